// Stand-in for Play Games Services v2 (com.google.android.gms.games), which is not served: the
// members the Play Games sign-in and game service call. Play Games is a host: it answers with the
// player of this device, computed from the device and the app.
package com.google.android.gms.games.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** Play Games' achievements and leaderboards screen: shows what it lists; back closes it. */
public class GamesUiActivity extends Activity {
    public static Intent intent(Context context, String title, String body) {
        return new Intent(context, GamesUiActivity.class)
                .putExtra("title", title).putExtra("body", body);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("title") + "\n" + getIntent().getStringExtra("body"));
        setContentView(view);
        setResult(RESULT_CANCELED);
    }
}
