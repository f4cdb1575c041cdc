// Stand-in for the ONE store sign-in SDK (renamed package com.lanrania).
package com.lanrania.sdk.auth;

public interface OnAuthListener {
    void onResponse(SignInResult signInResult);
}
