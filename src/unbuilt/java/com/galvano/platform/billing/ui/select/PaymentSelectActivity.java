/*
 * Shows a full-screen Compose screen for choosing a payment. It builds a `PaymentProductInfo` from
 * four string extras, each defaulting to an empty string, and themes the screen from the default
 * config's account info, falling back to dark. While alive, it keeps an entry built from this
 * activity under `"Activity_Close"` in the shared `ScreenRegistry`. `onDestroy` removes only that
 * key, leaving `"Policy_Close"` untouched, then resets shared SDK state and releases resources.
 */
package com.galvano.platform.billing.ui.select;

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
import unnamed.PaymentProductInfo;
import unnamed.PaymentSelectLambda;
import unnamed.ResourceReleaser;
import unnamed.ScreenRegistry;
import unnamed.SdkCleanup;
import unnamed.SdkConstants;
import unnamed.SdkState;
import unnamed.ServerConfig;
import unnamed.StringUtil;
import unnamed.Theme;

public final class PaymentSelectActivity extends ComponentActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = ServerConfig.TAG;
        AccountStateInfo accountInfo = ConfigDefaults.DEFAULT_CONFIG.accountInfo;
        // With no account info, the screen uses the dark theme.
        Theme theme = accountInfo != null ? accountInfo.theme : Theme.DARK;
        this.getIntent().getStringExtra("product_name");
        String productName = this.getIntent().getStringExtra("product_name");
        // Each absent extra is replaced by an empty string, so `PaymentProductInfo` never receives
        // a null.
        if (productName == null) {
            productName = "";
        }
        String productPrice = this.getIntent().getStringExtra("product_price");
        if (productPrice == null) {
            productPrice = "";
        }
        String extBadge = this.getIntent().getStringExtra("external_benefit_badge");
        if (extBadge == null) {
            extBadge = "";
        }

        String extDesc = this.getIntent().getStringExtra("external_benefit_description");
        if (extDesc == null) {
            extDesc = "";
        }

        // Argument order is name, price, badge, description; swapping the strings would silently
        // mislabel the UI.
        PaymentProductInfo productInfo = new PaymentProductInfo(
                productName,
                productPrice,
                extBadge,
                extDesc
        );
        LinkedHashMap screens = ScreenRegistry.screens;
        DescriptorBuilderLambda closeCallback = new DescriptorBuilderLambda(this, 6);
        // Replaces any entry another activity left under this key, such as the one
        // `PaymentLimitActivity` registers.
        ScreenRegistry.screens.put("Activity_Close", closeCallback);
        ComposeContentSetter.setComposeContent(this, new ComposableLambda(1390160104, new PaymentSelectLambda(16, theme, productInfo), true));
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
        // Unlike `PaymentLimitActivity`, this does not remove `"Policy_Close"`.
        remove.remove(screenName);
        StringUtil.initialized = false;
        SdkCleanup.cleanup();
        String baseUrl = SdkConstants.key;
        ResourceReleaser.INSTANCE.release();
    }

}
