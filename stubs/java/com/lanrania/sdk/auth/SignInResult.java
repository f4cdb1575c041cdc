// Stand-in for the ONE store sign-in SDK (renamed package com.lanrania): a sign-in outcome, 0 on
// success.
package com.lanrania.sdk.auth;

public class SignInResult {
    private final int mCode;

    public SignInResult(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
