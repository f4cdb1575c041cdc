// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: only the members the
// LINE sign-in client calls.
package com.linecorp.linesdk;

/** A permission asked at login. */
public class Scope {
    public static final Scope PROFILE = new Scope("profile");
    public static final Scope OPENID_CONNECT = new Scope("openid");
    public static final Scope OC_EMAIL = new Scope("email");

    private final String code;

    public Scope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
