package com.telvatia.ug.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * Maps the SOAP envelope, with the S prefix bound to the SOAP envelope namespace.
 */
@NamespaceList({ @Namespace(prefix = "S", reference = "http://schemas.xmlsoap.org/soap/envelope/") })
@Root(name = "S:Envelope")
public class AuthenticationResult {

    // The Root annotation here sits on a field, not a type.
    @Root(name = "S:AuthenticateResult")
    @Element(name = "SessionId", required = false)
    private String SessionId;

    // The body is required, unlike the other two elements, so parsing fails when it is absent.
    @Element(name = "S:Body")
    private String body;


    // This element is optional and read as plain text in the TPGW namespace.
    @Element(name = "AuthenticateResult", required = false)
    @Namespace(reference = "http://xml.smilecoms.com/schema/TPGW")
    @Root(name = "S:Body")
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
