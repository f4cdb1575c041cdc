/*
 * Hosts the account login flow as one composable. It reads the title, back flag and screen stack
 * from LoginViewModel state flows, then draws a title bar above whichever screen sits on top of
 * the stack. LoginViewModel is built through a factory that takes the same EmailViewModel passed
 * to EmailScreen, so both screens share that instance. The main login screen reports its measured
 * height, and the email and Facebook screens reuse that height.
 */
package com.galvano.platform.account.ui.compose.login

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.ui.compose.MainTitle
import com.galvano.platform.account.ui.compose.TitleType
import com.galvano.platform.account.ui.compose.login.email.EmailScreen
import com.galvano.platform.account.ui.compose.login.email.EmailViewModel
import com.galvano.platform.account.ui.compose.login.facebook.FacebookLoginScreen
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.common.log.JoypleLogger

/**
 * Both view models default to viewModel(), so they are scoped to the current ViewModelStoreOwner
 * and survive recomposition.
 */
@Composable
fun LoginMainScreen(
    modifier: Modifier = Modifier,
    emailViewModel: EmailViewModel = viewModel(),
    loginViewModel: LoginViewModel = viewModel(factory = LoginViewModelFactory(emailViewModel)),
) {

    // With enabled set to false, this handler does not intercept the system back press. Stepping
    // back inside the flow is done through the title bar's back button.
    BackHandler(enabled = false) {
        loginViewModel.screenBack()
    }

    // This activity is captured here and handed to the login calls in the click lambdas below.
    val activity = getActivitySafely()

    // density 및 dimensions 참조
    val density = LocalDensity.current
    val dimensions = LocalAppDimensions.current
    val colors = LocalAppColors.current

    // 상태값 정의
    val title by loginViewModel.titleText.collectAsState()
    // Holds a height in pixels, starting at 0 until the main screen reports its size. Because it
    // is remembered, the value is kept after switching to the email or Facebook screen.
    var containerHeight by remember { mutableIntStateOf(0) }
    val isBackEnabled by loginViewModel.enableBack.collectAsState()
    val screenStack by loginViewModel.screenStack.collectAsState()
    // If the stack is empty, the main screen is shown.
    val currentScreen = screenStack.lastOrNull() ?: LoginScreen.Main

    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Because remember has no keys, density and dimensions are captured once, while
    // containerHeight is re-read on each change. For example, if the minimum minus the title
    // height is 300dp and the container measured 900px at density 2.5 (360dp), the result is
    // 360dp. Before any measurement it stays at 300dp.
    val heightInDp by remember {
        derivedStateOf {
            maxOf(
                dimensions.directional.mainMinHeight - dimensions.common.title.heightSize,
                with(density) { containerHeight.toDp() }
            )
        }
    }

    // These logs run on every recomposition.
    JoypleLogger.d("LoginScreen containerHeight: $containerHeight")
    JoypleLogger.d("LoginScreen heightInDp: $heightInDp")

    // In landscape the height is fixed to the minimum, while in portrait the column may grow past
    // it.
    val finalModifier = if (isLandscape) {
        modifier
            .background(color = colors.default.background)
            .width(dimensions.directional.mainWidthSize)
            .height(dimensions.directional.mainMinHeight)
    } else {
        modifier
            .background(color = colors.default.background)
            .width(dimensions.directional.mainWidthSize)
            .defaultMinSize(minHeight = dimensions.directional.mainMinHeight)
    }

    Column(
        modifier = finalModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The back arrow appears only while enableBack is true, and both back paths call
        // screenBack.
        MainTitle(
            title = title,
            titleType = if (isBackEnabled) TitleType.Back else TitleType.None,
            background = colors.title.background,
            onBackClick = loginViewModel::screenBack,
            onCloseClick = { CallbackManager.triggerCallback("Activity_Close", ActivityData(15012, null)) },
        )

        // Any other LoginScreen value renders nothing below the title.
        when (currentScreen) {
            LoginScreen.Main -> {
                LoginScreen(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    model = loginViewModel,
                    onSizeChanged = { coordinates ->
                        containerHeight = coordinates.height
                    },
                    onClick = { type ->
                        loginViewModel.login(activity, type)
                    }
                )
            }

            LoginScreen.EmailLogin -> {
                // Giving the sub-screen heightInDp keeps it the same height as the main screen it
                // replaces.
                EmailScreen(
                    modifier = Modifier
                        .height(heightInDp)
                        .align(Alignment.CenterHorizontally),
                    model = emailViewModel
                )
            }

            LoginScreen.FacebookLogin -> {
                FacebookLoginScreen(
                    modifier = Modifier
                        .height(heightInDp)
                        .align(Alignment.CenterHorizontally),
                    onClick = { loginViewModel.loginWithFacebook(activity) }
                )
            }

            else -> {}
        }
    }
}
