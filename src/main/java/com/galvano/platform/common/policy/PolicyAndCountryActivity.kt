/*
 * Shows a dimmed, full-screen Compose panel for policy and country screens, built from a policy
 * object and a screen-type string taken from the launching Intent. Closing goes through one
 * "Policy_Close" callback registered with CallbackManager, which sets the activity result and
 * finishes. The missing-data path in onCreate and the title's cancel action in MainScreens both
 * trigger that callback with result code 15022 and an error extra. When data is present, a view
 * model receives the type and data, and MainScreens sizes and colours the centred panel by screen
 * type and orientation. onDestroy unregisters the callback and calls the JoypleUtils and
 * MessageUtils clear-up helpers.
 */
package com.galvano.platform.common.policy

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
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
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.policy.model.JoyplePolicy
import com.galvano.platform.common.policy.ui.PolicyAndCountryViewModel
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MessageUtils
import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.common.policy.main.PolicyMainTitle
import com.galvano.platform.common.policy.ui.PolicyAndCountryMainScreen

class PolicyAndCountryActivity : ComponentActivity() {

    /**
     * Hides the status and navigation bars and lets content draw behind them, with bars
     * reappearing briefly on a swipe; API 30+ uses WindowInsetsController, older levels use the
     * deprecated flags, where IMMERSIVE_STICKY gives the swipe behaviour.
     */
    private fun setupFullScreenWindow(activity: Activity) {
        val window = activity.window

        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30 이상
            // insetsController can be null, in which case the ?. call skips hiding the bars.
            window.insetsController?.apply {
                hide(WindowInsets.Type.systemBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else { // API 29 이하
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to DARK when the auth info or its theme is null.
        val theme = JoypleGameInfoManager.GetInstance().joypleAuthInfo?.theme ?: JoypleThemeType.DARK
        // as? yields null for a missing extra or one of another type, which sends control to the
        // error branch below.
        val policyInfo = intent.getSerializableExtra("arrJoyplePolicyInfo") as? JoyplePolicy
        // A missing or unrecognised "type" becomes Policy (see toPolicyScreen).
        val type = toPolicyScreen(intent.getStringExtra("type"))

        // Registered before the branch below, because the error path triggers it synchronously
        // inside onCreate; results that are not ActivityData are ignored.
        CallbackManager.registerCallback("Policy_Close") { result ->
            if (result is ActivityData) {
                setResult(result.resultCode, result.intent)
                finish()
            }
        }

        // Needs both a non-null object and a non-empty policyInfo; otherwise the activity closes
        // itself with error -611.
        if ( policyInfo != null && policyInfo.policyInfo.isNotEmpty() ) {
            setContent {
                // The setters below run again each time this content recomposes, not just once.
                val viewModel: PolicyAndCountryViewModel = viewModel()
                viewModel.setPolicyType(type)
                viewModel.setPolicyInfo(policyInfo)

                // Swallow the back press so the screen can only be closed through its own UI
                BackHandler {
                }

                val focusManager = LocalFocusManager.current

                JoypleTheme(theme) {
                    Box(modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0x70000000))
                        .pointerInput(Unit) {
                            // A press on the dimmed backdrop clears focus from any focused field.
                            detectTapGestures(onPress = { focusManager.clearFocus() })
                        }
                    ) {
                        MainScreens(modifier = Modifier.align(Alignment.Center)
                            , viewModel
                        )
                    }
                }

            }
            // Runs after setContent, once the content view has been installed.
            setupFullScreenWindow(this)
        } else {
            val intent = Intent().apply {
                putExtra("error_code", -611)
                putExtra("error_msg", "Data is Null")
            }
            // Invokes the callback registered above, so the activity sets result 15022 with this
            // error and finishes without showing any content.
            CallbackManager.triggerCallback("Policy_Close", ActivityData(15022, intent))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback that captures this activity, so a later trigger cannot call finish
        // on a destroyed instance.
        CallbackManager.unregisterCallback("Policy_Close")
        JoypleUtils.resetAsyncJoypleUI()
        MessageUtils.clear()
    }
}

/**
 * Lays out the panel: a title bar with cancel, except on the Policy screen, above the main
 * content. Height, width and background depend on the screen type and orientation.
 */
@Composable
fun MainScreens(
    modifier: Modifier = Modifier,
    policyViewModel: PolicyAndCountryViewModel,
) {
    val density = LocalDensity.current
    val dimens = LocalAppDimensions.current
    val appColors = LocalAppColors.current

    // Leaves room for the title bar; Policy, which has no title, gets the full mainMinHeight
    // instead.
    var defaultHeight = dimens.directional.mainMinHeight - dimens.common.title.heightSize
    val width = dimens.common.policyMainSize
    val landscapeHeight = dimens.common.policyMainSize

    val defaultBackgroundColor = appColors.run { default.background }
    if (policyViewModel.policyType.value == PolicyAndCountryViewModel.PolicyScreen.Policy) defaultHeight =
        dimens.directional.mainMinHeight
    val backgroundColor =
        when (policyViewModel.policyType.value) {
            // Only ImmediatePolicy uses its own background colour; every other type uses the theme
            // default.
            PolicyAndCountryViewModel.PolicyScreen.ImmediatePolicy -> {
                appColors.policyAndCountryBackground
            }

            else -> {
                defaultBackgroundColor
            }
        }

    val mainHeightPx = remember { mutableStateOf(0) }
    // Content height never drops below the minimum content height
    val mainHeightDp by remember {
        // Converts the pixel height to dp and keeps the larger of it and defaultHeight, e.g. 0 px
        // gives defaultHeight.
        derivedStateOf {
            with(density) { mainHeightPx.value.toDp() }.let {
                if (defaultHeight >= it) defaultHeight else it
            }
        }
    }

    val configuration = LocalConfiguration.current
    // Landscape fixes the panel height at policyMainSize; portrait uses it only as a minimum, so
    // the column can grow taller.
    val isLandspace = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val motherModifier =
        when (isLandspace) {
            true -> {
                modifier.background(
                    backgroundColor,
                ).width(width)
                    .height(landscapeHeight)
            }

            else -> {
                modifier.background(
                    backgroundColor,
                ).width(width)
                    .defaultMinSize(minHeight = landscapeHeight)
            }
        }

    Column(
        modifier = motherModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (policyViewModel.policyType.value != PolicyAndCountryViewModel.PolicyScreen.Policy) {
            // The cancel action reports -501 "User canceled" through the same callback, so the
            // activity finishes with result 15022.
            PolicyMainTitle(policyViewModel.policyType.value) {
                val data = Intent()
                data.putExtra("error_code", -501)
                data.putExtra("error_msg", "User canceled")

                CallbackManager.triggerCallback(
                    "Policy_Close",
                    ActivityData(
                        15022,
                        data,
                    ),
                )
            }
        }
        // Called on every composition of this column with the current screen type.
        policyViewModel.ChangeScreen(policyViewModel.policyType.value)
        PolicyAndCountryMainScreen(
            Modifier.height(mainHeightDp).align(Alignment.CenterHorizontally),
            policyViewModel,
        )
    }
}

/**
 * Matches exact, case-sensitive names; null or any other string falls back to Policy, e.g.
 * "country" gives Policy.
 */
fun toPolicyScreen(name: String?): PolicyAndCountryViewModel.PolicyScreen =
    when (name) {
        "Policy" -> PolicyAndCountryViewModel.PolicyScreen.Policy
        "Country" -> PolicyAndCountryViewModel.PolicyScreen.Country
        "CountrySelect" -> PolicyAndCountryViewModel.PolicyScreen.CountrySelect
        "PolicyAndCountry" -> PolicyAndCountryViewModel.PolicyScreen.PolicyAndCountry
        "ImmediatePolicy" -> PolicyAndCountryViewModel.PolicyScreen.ImmediatePolicy
        else -> PolicyAndCountryViewModel.PolicyScreen.Policy
    }
