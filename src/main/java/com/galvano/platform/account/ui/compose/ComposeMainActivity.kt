/*
 * Shows either the login screen or the account-settings screen in a full-screen, translucent
 * Compose window, chosen by the integer extra "joyple_main_ui_type". onCreate registers an
 * "Activity_Close" callback with CallbackManager so the Compose screens can hand back a result
 * code and intent and close the activity. onDestroy removes that callback and clears the shared
 * UI, message and loading state. The system bars are hidden after the content is set.
 */
package com.galvano.platform.account.ui.compose

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.core.view.WindowCompat
import com.galvano.platform.account.JoypleThemeType
import com.galvano.platform.account.JoypleUIType
import com.galvano.platform.account.ui.compose.accountsetting.AccountMainScreen
import com.galvano.platform.account.ui.compose.login.LoginMainScreen
import com.galvano.platform.account.ui.compose.theme.JoypleTheme
import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.customImePadding
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.JoypleLoadingManager
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MessageUtils

/**
 * Compose UI를 사용하는 로그인 메인 액티비티
 *
 * @see LoginMainScreen 로그인 화면
 * @see AccountMainScreen 계정 설정 화면
 *
 */
class ComposeMainActivity : ComponentActivity() {

    /**
     * Lets content draw behind the system bars and hides them. On API 30 and up it uses
     * WindowInsetsController, so a swipe shows the bars briefly. Older versions use the deprecated
     * immersive-sticky flags.
     */
    private fun setupFullScreenWindow(activity: Activity) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = window.insetsController
            insetsController?.hide(WindowInsets.Type.systemBars())
            insetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 로그인 메인 UI인지, 계정설정 메인 UI인지
        // joyple_main_ui_type 정보가 없으면 로그인 메인 UI, 있으면 해당 값 사용
        var uiType = JoypleUIType.LOGIN_UI
        // Falls back to DARK when there is no auth info or it has no theme.
        val theme = JoypleGameInfoManager.GetInstance().joypleAuthInfo?.theme ?: JoypleThemeType.DARK
        val bundle = intent.extras
        if (bundle != null) {
            // A missing key defaults to the login value, so a bundle without the key still selects
            // LOGIN_UI.
            val loginUIType = bundle.getInt("joyple_main_ui_type", JoypleUIType.LOGIN_UI.loginUIType)
            uiType = JoypleUIType.valueOf(loginUIType)
        }
        // The key is fixed and must match the unregister call in onDestroy. Payloads that are not
        // ActivityData are ignored, and the activity stays open.
        CallbackManager.registerCallback("Activity_Close") { data ->
            if( data is ActivityData ) {
                setResult(data.resultCode, data.intent)
                finish()
            }
        }

        setContent {
            val focusManager = LocalFocusManager.current
            JoypleTheme(type = theme) {
                // Covers the whole screen with black at alpha 0x70 (about 44% opacity), so the
                // dialog-like screens sit over a dimmed backdrop.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0x70000000))
                        .customImePadding(this@ComposeMainActivity)
                        // 화면을 누르면 포커스 해제
                        .pointerInput(Unit) {
                            // onPress fires when the press begins, so focus, and with it the
                            // keyboard, is dropped before the tap completes.
                            detectTapGestures(onPress = {
                                focusManager.clearFocus()
                            })
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // Every type other than LOGIN_UI falls through to the account-settings screen.
                    when (uiType) {
                        JoypleUIType.LOGIN_UI -> {
                            LoginMainScreen(modifier = Modifier.align(Alignment.Center))
                        }

                        else -> {
                            AccountMainScreen(modifier = Modifier.align(Alignment.Center))
                        }
                    }

                }
            }
        }
        setupFullScreenWindow(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        JoypleLogger.d("LoginNewActivity onDestroy")

        // Pairs with the registration in onCreate, so the callback no longer refers to this
        // destroyed activity.
        CallbackManager.unregisterCallback("Activity_Close")
        // Resets process-wide UI, message and loading state so that the next launch starts fresh.
        JoypleUtils.resetAsyncJoypleUI()
        MessageUtils.clear()
        JoypleLoadingManager.GetInstance().clear()
    }
}
