/*
 * Shows a full-screen Compose payment-limit screen. Its theme comes from the default config's
 * account info, falling back to dark, and a `"user_key"` extra is handed to the UI lambda. While
 * alive, it keeps an entry built from this activity under `"Activity_Close"` in the shared
 * `ScreenRegistry` map. `onDestroy` removes that entry and `"Policy_Close"`, then resets shared
 * SDK state and releases resources.
 */
package com.galvano.platform.billing.ui.limit;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.activity.ComponentActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AccountStateInfo;
import unnamed.ComposableLambda;
import unnamed.ComposeContentSetter;
import unnamed.ConfigDefaults;
import unnamed.DescriptorBuilderLambda;
import unnamed.InsetsHelper;
import unnamed.LocalizationConfig;
import unnamed.LocalizedStrings;
import unnamed.PaymentUiLambda;
import unnamed.ResourceReleaser;
import unnamed.ScreenRegistry;
import unnamed.SdkCleanup;
import unnamed.SdkConstants;
import unnamed.SdkState;
import unnamed.ServerConfig;
import unnamed.StringUtil;
import unnamed.Theme;

public final class PaymentLimitActivity extends ComponentActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = ServerConfig.TAG;
        AccountStateInfo accountInfo = ConfigDefaults.DEFAULT_CONFIG.accountInfo;
        // With no account info, the screen uses the dark theme.
        Theme theme = accountInfo != null ? accountInfo.theme : Theme.DARK;

        String baseFlag = this.getIntent().getStringExtra("user_key");
        // A missing extra becomes an empty string, so the UI lambda always receives a non-null
        // value.
        if (baseFlag == null) {
            baseFlag = "";
        }

        LocalizedStrings localizedStrings = LocalizationConfig.current;
        LinkedHashMap screens = ScreenRegistry.screens;
        DescriptorBuilderLambda closeCallback = new DescriptorBuilderLambda(this, 4);
        // The key is shared with `PaymentSelectActivity`. A later `put` replaces this entry, and
        // either activity's `onDestroy` removes whatever is stored under it.
        ScreenRegistry.screens.put("Activity_Close", closeCallback);
        ComposeContentSetter.setComposeContent(this, new ComposableLambda(23893197, new PaymentUiLambda(2, theme, baseFlag, this, localizedStrings), true));
        Window window = getWindow();
        SdkState.setEdgeToEdge(window, false);
        // API 30 and above hide the system bars through `WindowInsetsController`; older versions
        // use the decor view's visibility flags.
        if (Build.VERSION.SDK_INT >= 30) {

            WindowInsetsController controller = window.getInsetsController();
            // `getInsetsController` may return null, so both steps are guarded.
            if (controller != null) {
                controller.hide(WindowInsets.Type.systemBars());
            }
            if (controller != null) {
                InsetsHelper.apply(controller);
            }
        } else {
            // Immersive sticky fullscreen with hidden navigation bar
            window.getDecorView().setSystemUiVisibility(4102);
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        String screenName = "Activity_Close";
        Map remove = ScreenRegistry.screens;
        remove.remove(screenName);
        screenName = "Policy_Close";
        remove = ScreenRegistry.screens;
        // Also clears the key that `PolicyAndCountryActivity` registers, not only this activity's
        // own.
        remove.remove(screenName);
        StringUtil.initialized = false;
        SdkCleanup.cleanup();
        String baseUrl = SdkConstants.key;
        ResourceReleaser.INSTANCE.release();
    }
}
