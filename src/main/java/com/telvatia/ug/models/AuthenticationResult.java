package com.telvatia.ug.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Maps the SOAP envelope, with the S prefix bound to the SOAP envelope namespace: S:Body holds the
 * AuthenticateResult element of the TPGW namespace, which holds the SessionId.
 */
@NamespaceList({ @Namespace(prefix = "S", reference = "http://schemas.xmlsoap.org/soap/envelope/") })
@Root(name = "Envelope", strict = false)
public class AuthenticationResult {

    @Path("Body/AuthenticateResult")
    @Element(name = "SessionId", required = false)
    private String SessionId;

    // The body and the result hold elements, not text, so neither is read as a string.
    private String body;

    private String AuthenticateResult;

    public String getAuthenticateResult() { return AuthenticateResult; }

    public void setAuthenticateResult(String AuthenticateResult) { this.AuthenticateResult = AuthenticateResult; }

    public String getSessionId() { return SessionId; }

    public void setSessionId(String SessionId) {
        this.SessionId = SessionId;
    }

    public String getBody() { return body; }

    public void setBody(String body) {
        this.body = body;
    }
}
