// Stand-in for Google Mobile Ads (its served versions lack these classes): the full-screen page
// that shows an ad, or the ad inspector. An ad page names the ad, its unit, the app volume and
// whether it is personalized (limited where GDPR applies and the IAB TCF consent string, written
// by the consent SDK, refuses purpose 1), counts down the seconds left to the reward, and has a
// Close button; tapping the ad counts as a click.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain text about an ad registered through register is shown here, instead of ad content fetched
 * and rendered from the network as in the Google Mobile Ads activity of this name. Its callbacks,
 * the paid event and the reward all fire locally: showed and impression fire on open, the reward
 * fires after a one-second countdown, and dismissal fires on Close or back.
 */
public class AdActivity extends Activity {
    static final String AD = "ad";
    static final String INSPECTOR = "inspector";
    private static final Map<String, FullScreenAd> ADS = new ConcurrentHashMap<>();
    private static final List<String> SHOWN = new ArrayList<>();
    static OnAdInspectorClosedListener inspectorListener;

    private FullScreenAd ad;
    private Timer timer;
    private int left;
    private boolean dismissed;

    static String register(FullScreenAd ad) {
        String key = Integer.toHexString(System.identityHashCode(ad));
        ADS.put(key, ad);
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout text = new LinearLayout(this);
        text.setOrientation(LinearLayout.VERTICAL);
        text.setGravity(Gravity.CENTER);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(38, 50, 56));
        root.addView(text, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> close());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);

        if (getIntent().getBooleanExtra(INSPECTOR, false)) {
            line(text, "Ad Inspector", 28);
            line(text, "SDK initialized: " + (MobileAds.initialized ? "yes" : "no"), 18);
            line(text, "App volume: " + Math.round(MobileAds.appVolume * 100) + "%", 18);
            synchronized (SHOWN) {
                line(text, "Ads shown: " + (SHOWN.isEmpty() ? "none" : String.join(", ", SHOWN)), 18);
            }
            return;
        }
        ad = ADS.remove(String.valueOf(getIntent().getStringExtra(AD)));
        if (ad == null) {
            finish();
            return;
        }
        synchronized (SHOWN) {
            SHOWN.add(ad.adUnitId);
        }
        line(text, "Test Ad", 36);
        line(text, ad.format() + " ad", 22);
        line(text, ad.adUnitId, 16);
        line(text, "Sound: " + Math.round(MobileAds.appVolume * 100) + "%", 16);
        android.content.SharedPreferences tcf = PreferenceManager.getDefaultSharedPreferences(this);
        boolean limited = tcf.getInt("IABTCF_gdprApplies", 0) == 1
                && !tcf.getString("IABTCF_PurposeConsents", "").startsWith("1");
        line(text, limited ? "Limited ad (no consent)" : "Personalized ad", 16);
        TextView status = line(text, "", 20);
        text.setOnClickListener(v -> {
            if (ad.getFullScreenContentCallback() != null) ad.getFullScreenContentCallback().onAdClicked();
        });
        FullScreenContentCallback callback = ad.getFullScreenContentCallback();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (ad.getOnPaidEventListener() != null) ad.getOnPaidEventListener().onPaidEvent(ad.paidValue());
        left = ad.viewSeconds();
        if (left > 0) {
            status.setText("Reward in " + left + " s");
            Handler main = new Handler(Looper.getMainLooper());
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    main.post(() -> tick(status));
                }
            }, 1000, 1000);
        }
    }

    private void tick(TextView status) {
        if (dismissed || left <= 0) return;
        left--;
        if (left > 0) {
            status.setText("Reward in " + left + " s");
            return;
        }
        timer.cancel();
        status.setText("Reward earned");
        ad.earned();
    }

    private TextView line(LinearLayout parent, String s, int sp) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        parent.addView(t);
        return t;
    }

    private void close() {
        if (dismissed) return;
        dismissed = true;
        if (timer != null) timer.cancel();
        finish();
        if (ad == null) {
            if (inspectorListener != null) inspectorListener.onAdInspectorClosed(null);
            inspectorListener = null;
        } else if (ad.getFullScreenContentCallback() != null) {
            ad.getFullScreenContentCallback().onAdDismissedFullScreenContent();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
