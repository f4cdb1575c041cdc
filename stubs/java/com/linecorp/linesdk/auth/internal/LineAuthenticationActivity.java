// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: only the members the
// LINE sign-in client calls.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.util.List;
import java.util.UUID;

/**
 * LINE's login screen, as a host: it answers at once with the LINE user of this device for the
 * channel (an id computed from the channel and the device), and an ID token when "openid" was
 * asked.
 */
public class LineAuthenticationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channel = getIntent().getStringExtra("channel_id");
        if (channel == null || channel.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra("user_id", "").putExtra("error", "channel id is empty"));
            finish();
            return;
        }
        String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = "U" + UUID.nameUUIDFromBytes((channel + ":" + device).getBytes()).toString().replace("-", "");
        Intent data = new Intent().putExtra("user_id", userId).putExtra("display_name", "LINE " + userId.substring(1, 7));
        List<String> scopes = getIntent().getStringArrayListExtra("scopes");
        if (scopes != null && scopes.contains("openid")) {
            String nonce = UUID.randomUUID().toString();
            data.putExtra("id_token", "tok." + userId + "." + nonce.hashCode()).putExtra("nonce", nonce);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
