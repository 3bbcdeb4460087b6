/*
 * Maps the prefixed tpgw:Authenticate element and its Username and Password children through
 * Simple XML annotations; both children are optional, and unknown children are skipped on read.
 */
package com.telvatia.ug.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "tpgw:Authenticate", strict = false)
public class Authenticate {

    public static final String ROOT_NAME = "tpgw:Authenticate";

    @Element(name = "tpgw:Password", required = false)
    private String Password;

    @Element(name = "tpgw:Username", required = false)
    private String Username;

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }
}
