/*
 * Shows a payment-selection panel over a dimmed, full-screen backdrop and returns a result to its
 * caller. onCreate reads the product fields from intent extras and registers an "Activity_Close"
 * callback that sets the result and finishes. It then builds the Compose UI, where
 * PaymentSelectViewModel's uiVisible flag drives the enter and exit animations. Backdrop taps go
 * to onClose, and triggerFinalClose runs only after the exit animation has had time to play.
 * onDestroy unregisters the callback and clears the helper state.
 */
package com.galvano.platform.billing.ui.select

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.JoypleThemeType
import com.galvano.platform.account.ui.compose.theme.JoypleTheme
import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.billing.ui.select.model.PaymentProductInfo
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.JoypleLoadingManager
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MessageUtils
import kotlinx.coroutines.delay

class PaymentSelectActivity : ComponentActivity() {
    /**
     * Lets content draw behind the system bars and hides them, with bars able to reappear briefly
     * on a swipe. API 30+ uses WindowInsetsController, and nothing is hidden if it is null. Older
     * versions use the deprecated visibility flags, where IMMERSIVE_STICKY gives the same swipe
     * behaviour.
     */
    private fun setupFullScreenWindow(activity: Activity) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.systemBars())
                controller.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to DARK when there is no auth info or it carries no theme.
        val theme = JoypleGameInfoManager.GetInstance().joypleAuthInfo?.theme ?: JoypleThemeType.DARK
        val productName = intent.getStringExtra("product_name")

        // A missing extra becomes an empty string, so the screen always gets non-null text.
        val paymentProductInfo = PaymentProductInfo(
            productName = intent.getStringExtra("product_name") ?: "",
            productPrice = intent.getStringExtra("product_price") ?: "",
            externalBenefitBadge = intent.getStringExtra("external_benefit_badge") ?: "",
            externalBenefitDescription = intent.getStringExtra("external_benefit_description") ?: ""
        )

        // Only an ActivityData payload is acted on; its result code and intent go to setResult
        // before finish, and any other payload is ignored. onDestroy removes it under the same
        // key.
        CallbackManager.registerCallback("Activity_Close") {
            if (it is ActivityData) {
                setResult(it.resultCode, it.intent)
                finish()
            }
        }

        setContent {
            val viewModel: PaymentSelectViewModel = viewModel()
            val configuration = LocalConfiguration.current

            // A 600dp-smallest-width tablet centers the panel in both orientations. A 360dp phone
            // anchors it to the bottom in portrait and centers it in landscape.
            val contentAlignment =
                if (configuration.smallestScreenWidthDp >= 580) Alignment.Center
                else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                    Alignment.BottomCenter
                else Alignment.Center

            //초기 등장 애니메이션 시작
            LaunchedEffect(Unit) {
                viewModel.show()
            }

            //퇴장 애니메이션이 끝났는지 감시하고 최종 종료 실행
            LaunchedEffect(viewModel.uiVisible) {
                // The effect restarts whenever uiVisible changes. It waits only when the panel has
                // been hidden with resultData set, so hiding without a result never closes
                // anything. If uiVisible flips back to true during the 350 ms wait, the effect is
                // cancelled and triggerFinalClose is skipped.
                if (!viewModel.uiVisible && viewModel.resultData != null) {
                    delay(350)
                    viewModel.triggerFinalClose()
                }
            }

            JoypleTheme(type = theme) {
                // 바깥 영역 클릭 시 닫기
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Color(0x70000000))
                        .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) {
                            // A null indication means a backdrop tap shows no ripple.
                            viewModel.onClose()
                        }
                ) {
                    // The empty clickable consumes taps on the panel so they never reach the
                    // backdrop's onClose. The slide offsets equal the panel's own height, so it
                    // enters from just below its final place and leaves the same way.
                    AnimatedVisibility(
                        visible = viewModel.uiVisible,
                        modifier = Modifier
                            .align(contentAlignment)
                            .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) {},
                        enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
                        exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
                    ) {
                        PaymentSelectScreen(
                            modifier = Modifier,
                            viewModel = viewModel,
                            alignment = contentAlignment,
                            paymentProductInfo = paymentProductInfo
                        )
                    }
                }
            }
        }
        setupFullScreenWindow(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same key registered in onCreate, so a later "Activity_Close" no longer calls
        // setResult or finish on this destroyed instance.
        CallbackManager.unregisterCallback("Activity_Close")
        JoypleUtils.resetAsyncJoypleUI()
        MessageUtils.clear()
        JoypleLoadingManager.GetInstance().clear()
    }
}
