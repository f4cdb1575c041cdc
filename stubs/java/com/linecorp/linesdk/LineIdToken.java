// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: only the members the
// LINE sign-in client calls.
package com.linecorp.linesdk;

public class LineIdToken {
    private final String rawString;
    private final String nonce;

    public LineIdToken(String rawString, String nonce) {
        this.rawString = rawString;
        this.nonce = nonce;
    }

    public String getRawString() {
        return rawString;
    }

    public String getNonce() {
        return nonce;
    }
}
