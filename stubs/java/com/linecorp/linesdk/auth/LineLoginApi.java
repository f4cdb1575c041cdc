// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: only the members the
// LINE sign-in client calls.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import java.util.ArrayList;

public class LineLoginApi {

    /** Opens LINE's login screen (the stand-in host activity) for the channel. */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope s : params.scopes) scopes.add(s.getCode());
        return new Intent(context, LineAuthenticationActivity.class)
                .putExtra("channel_id", channelId)
                .putStringArrayListExtra("scopes", scopes);
    }

    /** Reads the host's answer: no answer is a cancel, an "error" is an error, else the user. */
    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra("user_id")) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("canceled"));
        }
        if (data.hasExtra("error")) {
            return new LineLoginResult(LineApiResponseCode.SERVER_ERROR, null, null, new LineApiError(data.getStringExtra("error")));
        }
        LineIdToken token = data.hasExtra("id_token")
                ? new LineIdToken(data.getStringExtra("id_token"), data.getStringExtra("nonce")) : null;
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineProfile(data.getStringExtra("user_id"), data.getStringExtra("display_name")), token, null);
    }
}
