/*
 * Shows the payment-limit screen as a translucent full-screen Compose overlay, with a
 * PaymentLimitViewModel built from the "user_key" intent extra. The UI talks back through named
 * CallbackManager callbacks. "Activity_Close" passes an ActivityData whose result code and intent
 * become this activity's result before it finishes. "Policy_Close" reloads the payment limit info
 * from the server, stores it in JoypleGameInfoManager and hands it to the view model. Both
 * callbacks are registered during onCreate and removed in onDestroy, which also clears shared UI,
 * message and loading state.
 */
package com.galvano.platform.billing.ui.limit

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
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.JoypleThemeType
import com.galvano.platform.account.ui.compose.theme.JoypleTheme
import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.billing.JoypleIabAPI
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.JoypleLoadingManager
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MessageUtils
import org.json.JSONObject

class PaymentLimitActivity : ComponentActivity() {

    /**
     * Hides the system bars. On API 30 and above the insets controller lets a swipe bring them
     * back for a moment. Older versions use the deprecated visibility flags with sticky immersive
     * mode.
     */
    private fun setupFullScreenWindow(activity: Activity) {
        val window = activity.window
        // Lets the content draw behind the system bars, so the dim background covers the whole
        // display.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            controller?.hide(WindowInsets.Type.systemBars())
            controller?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to DARK when the auth info or its theme is null.
        val themeType = JoypleGameInfoManager.GetInstance().joypleAuthInfo?.theme ?: JoypleThemeType.DARK
        // A missing extra becomes an empty string, which is still passed to the factory and to the
        // limit request.
        val userKey = intent.getStringExtra("user_key") ?: ""
        val languageData = LanguageDataAdapter.GetInstance()

        // Only an ActivityData payload sets the result and closes the activity; any other payload
        // is ignored.
        CallbackManager.registerCallback("Activity_Close") {
            if (it is ActivityData) {
                setResult(it.resultCode, it.intent)
                finish()
            }
        }

        setContent {
            val viewModel: PaymentLimitViewModel = viewModel(
                factory = PaymentLimitViewModelFactory(userKey)
            )
            val focusManager = LocalFocusManager.current

            JoypleTheme(themeType) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0x70000000))
                        .pointerInput(Unit) {
                            // A press anywhere on the overlay clears focus from whichever input
                            // holds it.
                            detectTapGestures(
                                onPress = { focusManager.clearFocus() }
                            )
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // Centered explicitly, even though the box's default alignment is TopStart.
                    PaymentMainScreen(
                        modifier = Modifier.align(Alignment.Center),
                        paymentViewModel = viewModel,
                    )
                }
            }

            // Registered inside setContent so the callback can use the composed view model.
            CallbackManager.registerCallback("Policy_Close") {
                JoypleIabAPI.requestPaymentLimitInfo(userKey) { loadResult ->

                    if (!loadResult.isSuccess) {
                        // On failure this shows the localized server-status message, or the
                        // built-in fallback text, and leaves the screen unchanged.
                        MessageUtils.toast(
                            this,
                            languageData.getString(
                                "joyple_alert_server_status",
                                "\uc11c\ubc84 \uc0c1\ud0dc\uac00 \uc88b\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc \ud6c4\uc5d0 \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694."
                            )
                        )
                        return@requestPaymentLimitInfo
                    }

                    // A successful result must carry a JSONObject, or this cast throws.
                    JoypleGameInfoManager.GetInstance().setPaymentLimitConfig(loadResult.content as JSONObject)

                    // Reads the config back from the manager, so the view model gets the stored
                    // form; screenBack then leaves the policy screen.
                    viewModel.setPaymentLimitConfig(JoypleGameInfoManager.GetInstance().paymentLimitConfig)
                    viewModel.screenBack()
                }
            }
        }

        setupFullScreenWindow(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Both names are removed here, so later calls cannot reach this finished activity.
        CallbackManager.unregisterCallback("Activity_Close")
        CallbackManager.unregisterCallback("Policy_Close")
        JoypleUtils.resetAsyncJoypleUI()
        MessageUtils.clear()
        JoypleLoadingManager.GetInstance().clear()
    }
}
