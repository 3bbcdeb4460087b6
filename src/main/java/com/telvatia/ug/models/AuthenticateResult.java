/*
 * Maps an AuthenticateResult element to its SessionId child with Simple XML. Non-strict reading
 * skips unknown children, and a missing SessionId leaves the field null.
 */
package com.telvatia.ug.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * The TPGW namespace is declared here with no prefix.
 */
@NamespaceList({ @Namespace(reference = "http://xml.smilecoms.com/schema/TPGW") })
@Root(name = "AuthenticateResult", strict = false)
public class AuthenticateResult {

    public static final String ROOT_NAME = "AuthenticateResult";

    @Element(name = "SessionId", required = false)
    private String SessionId;

     public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String SessionId) {
        this.SessionId = SessionId;
    }

}
