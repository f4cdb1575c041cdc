/*
 * Shows a full-screen Compose policy or country screen. Its data comes from a serialized
 * `PolicyList` extra `"arrJoyplePolicyInfo"`, and a `"type"` extra selects the `PolicyPageType`.
 * An entry built from this activity is stored under `"Policy_Close"` before the data is checked.
 * When the list is missing or empty, no content is set; instead an error intent (-611, `"Data is
 * Null"`) is sent through `ScreenResultSender` with 15022 and that key. `onDestroy` removes the
 * key and resets shared SDK state.
 */
package com.galvano.platform.common.policy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.activity.ComponentActivity;

import java.io.Serializable;
import java.util.LinkedHashMap;

import kotlin.Unit;

import unnamed.AccountStateInfo;
import unnamed.ComposableLambda;
import unnamed.ComposeContentSetter;
import unnamed.ConfigDefaults;
import unnamed.DescriptorBuilderLambda;
import unnamed.InsetsHelper;
import unnamed.PolicyContentLambda;
import unnamed.PolicyList;
import unnamed.PolicyPageType;
import unnamed.ScreenRegistry;
import unnamed.ScreenResultSender;
import unnamed.SdkCleanup;
import unnamed.SdkState;
import unnamed.ServerConfig;
import unnamed.StringUtil;
import unnamed.Theme;

public final class PolicyAndCountryActivity extends ComponentActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = ServerConfig.TAG;
        AccountStateInfo accountInfo = ConfigDefaults.DEFAULT_CONFIG.accountInfo;
        // With no account info, the screen uses the dark theme.
        Theme theme = accountInfo != null ? accountInfo.theme : Theme.DARK;
        Serializable policyExtra = this.getIntent().getSerializableExtra("arrJoyplePolicyInfo");
        PolicyList policyList;
        // `instanceof` is false for null, so an absent extra or one of another type both leave
        // `policyList` null.
        if (policyExtra instanceof PolicyList) {
            policyList = (PolicyList) policyExtra;
        } else {
            policyList = null;
        }

        String type = this.getIntent().getStringExtra("type");
        // `Policy` is the default, kept for a null type, for `"Policy"` itself, and for any
        // unrecognised string.
        PolicyPageType pageType = PolicyPageType.Policy;
        if (type != null) {
            // Cases switch on the string's hash, then confirm with `equals`. `"Country"` matches
            // its case and sets `Country`, while another string sharing that hash fails `equals`
            // and keeps `Policy`.
            switch (type.hashCode()) {
                case -1898802862:
                    type.equals("Policy");
                    break;
                case -1672482954:
                    if (!type.equals("Country")) {
                        break;
                    }
                    pageType = PolicyPageType.Country;
                    break;
                case -874242030:
                    if (!type.equals("CountrySelect")) {
                        break;
                    }
                    pageType = PolicyPageType.CountrySelect;
                    break;
                case -685411151:
                    if (!type.equals("PolicyAndCountry")) {
                        break;
                    }
                    pageType = PolicyPageType.PolicyAndCountry;
                    break;
                case 1794357283:
                    if (!type.equals("ImmediatePolicy")) {
                        break;
                    }
                    pageType = PolicyPageType.ImmediatePolicy;
                    break;
                default:
                    break;
            }
        }

        LinkedHashMap screens = ScreenRegistry.screens;
        DescriptorBuilderLambda closeCallback = new DescriptorBuilderLambda(this, 8);
        // Registered before the data check, so the entry exists under this key even when the error
        // result is sent.
        ScreenRegistry.screens.put("Policy_Close", closeCallback);
        // A null list and an empty list both take the error path below.
        if (policyList != null && !policyList.policies.isEmpty()) {
            ComposeContentSetter.setComposeContent(this, new ComposableLambda(-378089108, new PolicyContentLambda(pageType, policyList, theme, 11), true));
            Window window = getWindow();
            SdkState.setEdgeToEdge(window, false);
            // API 30 and above hide the system bars through `WindowInsetsController`; older
            // versions use the decor view's visibility flags.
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

            // Returning here keeps the error result from being sent after content was set.
            return;
        }

        // On this path no Compose content is set and the activity does not finish itself.
        Intent errorIntent = new Intent();
        errorIntent.putExtra("error_code", -611);
        errorIntent.putExtra("error_msg", "Data is Null");
        Unit done = Unit.INSTANCE;
        ScreenResultSender.sendResult(15022, "Policy_Close", errorIntent);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes only this activity's key; `"Activity_Close"` is left for the payment activities
        // to clear.
        ScreenRegistry.screens.remove("Policy_Close");
        StringUtil.initialized = false;
        SdkCleanup.cleanup();
    }

}
