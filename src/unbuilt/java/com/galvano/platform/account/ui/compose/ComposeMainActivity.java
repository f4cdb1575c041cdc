/*
 * Hosts the account screens in Compose. onCreate picks a login mode from the launch intent's
 * "joyple_main_ui_type" extra and registers a close action under "Activity_Close" in the static
 * screen registry. It then sets Compose content built from the theme, this activity and the launch
 * state, and hides the system bars. onDestroy removes that registry entry and clears static SDK
 * and session state, so the two methods pair up around shared state that outlives the activity.
 */
package com.galvano.platform.account.ui.compose;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.activity.ComponentActivity;

import com.galvano.platform.common.log.JoypleLogger;

import unnamed.AccountStateInfo;
import unnamed.CloseActivityAction;
import unnamed.ComposableLambda;
import unnamed.ComposeContentSetter;
import unnamed.ConfigDefaults;
import unnamed.InsetsHelper;
import unnamed.LaunchState;
import unnamed.LoginContentFactory;
import unnamed.LoginMode;
import unnamed.ScreenRegistry;
import unnamed.SdkCleanup;
import unnamed.SessionManager;
import unnamed.StringUtil;
import unnamed.ThemeMode;
import unnamed.WindowHelper;

public final class ComposeMainActivity extends ComponentActivity {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts as LOGIN_UI, so a launch without extras shows the login screen.
        final LaunchState launchState = new LaunchState(0);
        launchState.mode = LoginMode.LOGIN_UI;
        final ThemeMode themeMode = getThemeMode();

        final android.os.Bundle extras = getIntent().getExtras();
        if (extras != null) {
            final int n;
            // A missing key reads as 1, and any value outside 0 to 5, say 7, takes the default
            // branch, so both end at LOGIN_UI.
            n = extras.getInt("joyple_main_ui_type", 1);
            LoginMode mode = LoginMode.LOGIN_UI;
            switch (n) {
                default: {
                    break;
                }
                case 0: {
                    mode = LoginMode.AUTO_LOGIN;

                    break;
                }
                case 1: {
                    mode = LoginMode.LOGIN_UI;

                    break;
                }
                case 2: {
                    mode = LoginMode.SWITCH_ACCOUNT_UI;
                    break;
                }
                case 3: {
                    mode = LoginMode.ACCOUNT_SETTING_UI;
                    break;
                }
                case 4: {
                    mode = LoginMode.GUEST_ACCOUNT_LINK_UI;
                    break;
                }
                case 5: {
                    mode = LoginMode.FACEBOOK_RESTRICTION_LINK_UI;
                    break;
                }
            }
            launchState.mode = mode;
        }

        // Stored in a static map under a fixed key; onDestroy removes the same key, and the next
        // instance registers its own.
        ScreenRegistry.screens.put("Activity_Close", new CloseActivityAction(this, 10));

        ComposeContentSetter.setComposeContent(
                this,
                new ComposableLambda(
                        -740687580,
                        new LoginContentFactory(themeMode, this, launchState, 5),
                        true
                )
        );

        final Window window = getWindow();
        WindowHelper.applyWindowFlags(window, false);

        // 화면 구성 및 인셋 처리
        if (Build.VERSION.SDK_INT >= 30) {
            // On API 30 and above, the system bars are hidden through WindowInsetsController. When
            // the controller is null, onCreate returns before configureInsets runs.
            final WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.systemBars());
            }

            if (controller == null) {
                return;
            }

            InsetsHelper.configureInsets(controller);
        } else {
            // Android 11 미만 버전 대응 (Deprecated 메서드)
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }

    }

    /**
     * Falls back to DARK when no account state is configured.
     */
    private ThemeMode getThemeMode() {
        AccountStateInfo accountState = ConfigDefaults.instance.accountState;
        return accountState != null ? accountState.themeMode : ThemeMode.DARK;
    }

    @Override
    public final void onDestroy() {
        // Clears static registry entries, flags and the session singleton, since these live beyond
        // this activity.
        super.onDestroy();
        JoypleLogger.debug("LoginNewActivity onDestroy");
        ScreenRegistry.screens.remove("Activity_Close");
        StringUtil.active = false;
        SdkCleanup.cleanup();
        SessionManager.instance.clear();
    }
}
