/*
 * Hosts the account settings UI: a slide-out menu drawn beneath a content column that holds a
 * title bar and the sub-screen for the top of the view model's screen stack. The view model owns
 * the navigation state: the stack, the title text, the title background type and whether back is
 * enabled. These arrive as flows collected into Compose state, so any change recomposes this
 * screen. System back and the title back button both call screenBack. The drawer's open flag is
 * local to this composition and drives an animated offset of the content column.
 */
package com.galvano.platform.account.ui.compose.accountsetting

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.galvano.platform.account.ui.compose.MainTitle
import com.galvano.platform.account.ui.compose.TitleType
import com.galvano.platform.account.ui.compose.accountsetting.subscreen.AccountDeleteScreen
import com.galvano.platform.account.ui.compose.accountsetting.subscreen.AccountEmailJoinScreen
import com.galvano.platform.account.ui.compose.accountsetting.subscreen.AccountEmailPwChangeScreen
import com.galvano.platform.account.ui.compose.accountsetting.subscreen.AccountLinkerScreen
import com.galvano.platform.account.ui.compose.accountsetting.subscreen.AccountMenuScreen
import com.galvano.platform.account.ui.compose.accountsetting.subscreen.AccountSettingScreen
import com.galvano.platform.account.ui.compose.accountsetting.subscreen.EmailChangeData
import com.galvano.platform.account.ui.compose.accountsetting.subscreen.EmailChangeState
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager

@Composable
fun AccountMainScreen(
    modifier: Modifier = Modifier,
    model: AccountViewModel = viewModel(),
) {
    // System back is routed to the view model while this screen is composed, so it pops the screen
    // stack instead of using the default back behavior.
    BackHandler {
        model.screenBack()
    }

    val dims = LocalAppDimensions.current
    val colors = LocalAppColors.current

    val titleText by model.titleText.collectAsState()
    val accountTitleBgType by model.accountTitleBgType.collectAsState()
    val enableBack by model.enableBack.collectAsState()
    val backStack by model.screenStack.collectAsState()
    // An empty stack falls back to Main, so some sub-screen is always shown.
    val currentState = backStack.lastOrNull() ?: ScreenState.Main

    // The drawer flag lives only in this composition and the view model never sees it, so
    // navigating sub-screens leaves the drawer as it was.
    var isDrawerOpen by remember { mutableStateOf(false) }

    // The offset animates between 0 and the menu content width over 300 ms. Opening the drawer
    // slides the column right by that width and exposes the menu underneath.
    val menuOffset by animateDpAsState(
        targetValue = if (isDrawerOpen) dims.common.menu.contentSize else 0.dp,
        animationSpec = tween(300)
    )

    // Every sub-screen gets this same box. Its height is mainMinHeight minus the title height, so
    // the title and content together span mainMinHeight. Its width also uses mainMinHeight.
    val contentModifier = Modifier
        .size(
            width = dims.directional.mainMinHeight,
            height = dims.directional.mainMinHeight - dims.common.title.heightSize
        ).padding(
            start = dims.common.account.contentPadding,
            top = 0.dp,
            end = dims.common.account.contentPadding,
            bottom = dims.common.account.contentPadding,
        )

    // The background type sets three values at once. For example, SubContent gives the setting
    // title color, a visible divider and the sub-content background.
    val (mainColor, enableDivider, bgColor) = when(accountTitleBgType) {
        AccountTitleBgType.Main -> Triple(colors.title.background, false, colors.account.background)
        AccountTitleBgType.SubContent -> Triple(colors.title.settingBackground, true, colors.account.subContentBackground)
        AccountTitleBgType.OnlyTitleLine -> Triple(colors.title.settingBackground, true, colors.account.background)
    }

    Box(
        modifier = modifier
            .size(dims.common.email.contentWidthSize)
            .clipToBounds(),
        contentAlignment = Alignment.TopStart
    ) {
        // The menu is composed first, so the offset column covers it. Its clicks are enabled only
        // while the drawer is open.
        AccountMenuScreen(model = model, enableClick = isDrawerOpen)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .offset(x = menuOffset, y = 0.dp)
                .background(bgColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title shows a back button when the view model allows back and a menu toggle
            // otherwise. The close button sends a fixed code to the callback registered under
            // "Activity_Close".
            MainTitle(
                title = titleText,
                titleType = if (enableBack) TitleType.Back else TitleType.Menu,
                background = mainColor,
                isShowLine = enableDivider,
                onBackClick = {
                    model.screenBack()
                },
                onMenuClick = {
                    isDrawerOpen = !isDrawerOpen
                },
                onCloseClick = {
                    CallbackManager.triggerCallback("Activity_Close", ActivityData(15012, null))
                }
            )

            // Both password-change states use one screen: the first asks for the current password,
            // and the second also carries prePassword from the first. Any other state renders
            // nothing below the title.
            when(currentState) {
                is ScreenState.Main -> {
                    AccountSettingScreen(contentModifier, model)
                }

                is ScreenState.Delete -> {
                    AccountDeleteScreen(contentModifier)
                }

                is ScreenState.Linker -> {
                    AccountLinkerScreen(contentModifier, model)
                }

                is ScreenState.EmailJoin -> {
                    AccountEmailJoinScreen(contentModifier)
                }

                is ScreenState.EmailPwChange1 -> {
                    AccountEmailPwChangeScreen(contentModifier, model, EmailChangeData(EmailChangeState.CheckPw, currentState.email))
                }

                is ScreenState.EmailPwChange2 -> {
                    AccountEmailPwChangeScreen(contentModifier, model,
                        EmailChangeData(EmailChangeState.ChangePW, currentState.email, prePassword = currentState.prePassword)
                    )
                }

                else -> {}
            }
        }
    }
}
