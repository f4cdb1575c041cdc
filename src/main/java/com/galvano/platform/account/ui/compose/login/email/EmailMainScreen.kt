/*
 * Shows one step of the email sign-in, join or password-recovery flow, chosen by the screen state
 * the view model publishes. EmailScreen builds one sized, padded modifier from the theme
 * dimensions and collects model.currentScreen as Compose state. Each new emission recomposes the
 * Column into the matching sub-screen, which gets the same view model and, for most states, the
 * email the state carries.
 */
package com.galvano.platform.account.ui.compose.login.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions

/**
 * With the default argument, viewModel() returns the instance scoped to the nearest
 * ViewModelStoreOwner, so recomposition does not create a new EmailViewModel.
 */
@Composable
fun EmailScreen(
    modifier: Modifier = Modifier,
    model: EmailViewModel = viewModel()
) {
    val dimensions = LocalAppDimensions.current
    // Content height is the main area minus the title bar.
    val emailModifier = Modifier
        .size(
            width = dimensions.common.email.contentWidthSize,
            height = dimensions.directional.mainMinHeight - dimensions.common.title.heightSize
        )
        .padding(dimensions.common.email.contentPadding)

    // The caller's modifier styles only this Column; every sub-screen gets emailModifier, so all
    // of them share the same fixed size and padding.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // collectAsState keeps collecting while this composable is in composition, and reading the
        // delegated value triggers recomposition on each change.
        val screenState by model.currentScreen.collectAsState()

        when (screenState) {
            is ScreenState.Login1 -> {
                EmailLoginScreen1(
                    modifier = emailModifier,
                    model = model
                )
            }
            is ScreenState.Login2 -> {
                // The explicit cast is needed because screenState is a delegated property, so
                // Kotlin cannot smart-cast it after the is check.
                EmailLoginScreen2(
                    modifier = emailModifier,
                    model = model,
                    email = (screenState as ScreenState.Login2).email
                )
            }
            is ScreenState.JoinPassword1 -> {
                EmailJoinPasswordScreen1(
                    modifier = emailModifier,
                    viewModel = model,
                    email = (screenState as ScreenState.JoinPassword1).email
                )
            }
            is ScreenState.JoinPassword2 -> {
                EmailJoinPasswordScreen2(
                    modifier = emailModifier,
                    viewModel = model,
                    email = (screenState as ScreenState.JoinPassword2).email
                )
            }
            is ScreenState.Join -> {
                EmailJoinScreen(
                    modifier = emailModifier,
                    viewModel = model
                )
            }
            is ScreenState.FindPassword -> {
                EmailFindScreen(
                    modifier = emailModifier,
                    model = model,
                    email = (screenState as ScreenState.FindPassword).email
                )
            }
            is ScreenState.FindPasswordComplete -> {
                EmailFindCompleteScreen(
                    modifier = emailModifier,
                    model = model,
                    email = (screenState as ScreenState.FindPasswordComplete).email
                )
            }
        }
    }
}
