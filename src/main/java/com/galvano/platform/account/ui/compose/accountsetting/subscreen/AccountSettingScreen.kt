/*
 * Builds the account settings screen in Compose. The screen shows a user key block, a linkage
 * header with a customer-service entry, and a rounded panel holding the current login, a grid of
 * link icons and a linkage button or linked email row. State comes from AccountViewModel flows
 * (linkMainIconDataList, isLinkedExist, linkedEmailData), which the icon grid and the sub layout
 * collect. User actions go back to the model through pushScreen, linkAuth and userKeyCopy.
 * AccountSettingScreen passes one click handler down through RenderLinkedAccountMain and
 * RenderLinkedIconLayout to every icon button, so the decision about what a tap does is made in
 * one place.
 */
package com.galvano.platform.account.ui.compose.accountsetting.subscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.Joyple
import com.galvano.platform.R
import com.galvano.platform.account.JoypleDisplayType
import com.galvano.platform.account.JoypleSession
import com.galvano.platform.account.net.Profile
import com.galvano.platform.account.ui.compose.accountsetting.AccountViewModel
import com.galvano.platform.account.ui.compose.accountsetting.ScreenState
import com.galvano.platform.account.ui.compose.components.CustomButton
import com.galvano.platform.account.ui.compose.components.EllipsisClickableText
import com.galvano.platform.account.ui.compose.model.AuthData
import com.galvano.platform.account.ui.compose.model.LinkAuthData
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MessageUtils

/**
 * Draws one link entry as a borderless-padding button whose icon image fills the whole size given
 * by the caller's modifier; the border comes from the entry's authData and is null (no border)
 * when authData is null.
 */
@Composable
fun AccountIconButton(
    modifier: Modifier = Modifier,
    linkAuthData: LinkAuthData,
    onClick: () -> Unit
) {
    val paddingValues = PaddingValues(0.dp)
    val shape = RoundedCornerShape(4.dp)
    // Transparent containers and Unspecified content colors keep Material from tinting or filling
    // behind the icon images, in both the enabled and disabled states.
    val colors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
        contentColor = Color.Unspecified,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = Color.Unspecified,
    )

    Button(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        colors = colors,
        border = linkAuthData.authData?.border,
        contentPadding = paddingValues
    ) {
        // The Box stacks its children in order, so the linked badge drawn second sits over the
        // brand icon at the same full size.
        Box(modifier = Modifier.fillMaxSize()) {
            //계정 연동 아이콘 & 연동되어있을때 연동됨 최상단에 출력
            Image(
                painter = painterResource(id = linkAuthData.getIconRes()),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )

            // Only entries flagged as linked get the overlay; unlinked ones show the bare icon.
            if (linkAuthData.isLinked) {
                Image(
                    painter = painterResource(id = R.drawable.logo_account_linked),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }

    }
}

/**
 * Root of the screen: lays out the account info, the linkage header and the linkage panel top to
 * bottom, and turns their callbacks into model calls.
 */
@Composable
fun AccountSettingScreen(
    modifier: Modifier = Modifier,
    model: AccountViewModel = viewModel()
) {
    val currentActivity = getActivitySafely()
    val languageData = LanguageDataAdapter.GetInstance()
    val dimensions = LocalAppDimensions.current
    // This runs in the composition body rather than in an effect, so the title callback fires
    // again on every recomposition of this screen.
    CallbackManager.triggerCallback(
        "TITLE_Text", //set titleText
        languageData.getString("ui_account_settings_title", "계정 설정")
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(dimensions.common.account.mainTopPadding))

        // Withdraw navigates to the Delete screen, and copy asks the model to copy the user key
        // using the current activity.
        RenderAccountInfo(
            Profile.getLoginUserKey(),
            true,
            onClickWithDraw = {
                model.pushScreen(ScreenState.Delete)
            },
            onClickCopy = {
                model.userKeyCopy(currentActivity)
            }
        )

        Spacer(modifier = Modifier.height(dimensions.common.account.subContentSpacing)) // 간격 조절용

        // Help resets the async UI state first, then opens customer service with the nickname,
        // server name and user-fields JSON held by the game info manager; the completion callback
        // does nothing.
        RenderLinkedAccountBase(
            onClickHelp = {
                JoypleUtils.resetAsyncJoypleUI()
                Joyple.Auth.ShowCustomerServiceByUI(
                    currentActivity,
                    JoypleGameInfoManager.GetInstance().customerGameNickName,
                    JoypleGameInfoManager.GetInstance().customerGameServerName,
                    JoypleGameInfoManager.GetInstance().customerUserFieldsJson,
                    { }
                )
            }
        )

        Spacer(modifier = Modifier.height(dimensions.common.account.subContentPadding)) // 간격 조절용

        // Settings-button entries and already linked entries open the Linker screen for
        // management; any other entry starts linking that provider directly through
        // model.linkAuth.
        RenderLinkedAccountMain(model = model, onClick = { linkData->
            if (linkData.isSettingBtn || linkData.isLinked) {
                model.pushScreen(ScreenState.Linker)
            } else {
                model.linkAuth(currentActivity, linkData)
            }
        })
    }
}

/**
 * Shows a row with the current login provider's icon, then a label, a colon and the provider's
 * brand text.
 */
@Composable
fun RenderCurrentLoginInfo(authType: AuthType) {
    val typography = LocalAppTypography.current
    val dimensions = LocalAppDimensions.current.common.account
    val colors = LocalAppColors.current.account
    //현재 로그인 출력
    val languageData = LanguageDataAdapter.GetInstance()
    val currentLoginText = languageData.getString("auth_current_login", "현재 로그인")
    val authData = AuthData(authType)

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(12.dp)) // 가로 간격 조절용
        Image(
            painter = painterResource(id = authData.getIconRes(JoypleDisplayType.ICON)),
            contentDescription = null,
            modifier = Modifier
                .clip(RoundedCornerShape(2.dp))
                .size(dimensions.currentLoginIconSize)
        )
        Spacer(modifier = Modifier.width(4.dp)) // 가로 간격 조절용
        // Only the brand part is styled, so the text reads as the plain label, then ": ", then the
        // brand name in bold brand color.
        Text(text = buildAnnotatedString {
            append(currentLoginText)
            append(": ")
            withStyle(style = SpanStyle(color = colors.currentLoginBrand, fontWeight = FontWeight.Bold)) {
                append(authData.brandText)
            }
        }, style = typography.accountCurrentLogin)
    }
}

/**
 * Header row with the linkage title at the left and a customer-service link at the right.
 */
@Composable
fun RenderLinkedAccountBase(
    onClickHelp: (() -> Unit)
) {
    val languageData = LanguageDataAdapter.GetInstance()
    val typography = LocalAppTypography.current
    val dimensions = LocalAppDimensions.current.common.account
    val colors = LocalAppColors.current.account

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = languageData.getString("auth_account_linkage_title", "계정 연동"),
            style = typography.accountContent
        )

        // The weighted spacer takes all leftover width, pushing the help group to the right edge.
        Spacer(modifier = Modifier.weight(1f))

        // The clickable is on this inner Row, so both the help icon and its label trigger
        // onClickHelp.
        Row(
            modifier = Modifier.clickable(onClick = onClickHelp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // help 이미지
            Image(
                painter = painterResource(id = R.drawable.account_help),
                contentDescription = null,
                modifier = Modifier
                    .size(dimensions.helpIconSize)
                    .align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(colors.helpIcon)
            )

            Spacer(modifier = Modifier.width(dimensions.iconPadding))

            Text(
                text = languageData.getString("ui_customer_title", "고객센터"),
                color = colors.helpIcon,
                style = typography.accountContent
            )
        }
    }
}

/**
 * Rounded background panel that stacks the current-login row, the icon grid and the sub layout; it
 * passes the model and the click handler through unchanged.
 */
@Composable
fun RenderLinkedAccountMain(
    model: AccountViewModel = viewModel(),
    onClick:(LinkAuthData) ->Unit = {}
) {
    val dimensions = LocalAppDimensions.current
    val colors = LocalAppColors.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.account.subContentBackground, RoundedCornerShape(4.dp))
    ) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(dimensions.common.account.linkContentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //현재 연동된 authData 출력
            JoypleSession.instance.getDisplayAuthType()?.let {
                // This row and its spacer appear only when the session reports a display auth
                // type; a null result skips both.
                RenderCurrentLoginInfo(it)
                Spacer(modifier = Modifier.height(dimensions.common.account.currentLoginRowSpacing))
            }

            // The grid is centered horizontally inside the padded column.
            RenderLinkedIconLayout(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                model = model,
                onClick = onClick
            )

            RenderSubLayout(model)
        }
    }
}

/**
 * Lays out the link icons in one or two rows, picking icon size, spacing and height from the count
 * and the link state.
 */
@Composable
fun RenderLinkedIconLayout(
    modifier: Modifier = Modifier,
    model: AccountViewModel = viewModel(),
    onClick:(LinkAuthData) ->Unit = {}
) {
    val dimensions = LocalAppDimensions.current.common.account
    val linkMainIconDataList = model.linkMainIconDataList.collectAsState()
    val isLinkedExist = model.isLinkedExist.collectAsState()
    val linkedEmailData = model.linkedEmailData.collectAsState()


    // Small icons are used when there are 9 or more entries, or 5 or more with nothing linked, or
    // 5 or more with a linked email. Otherwise icons are large. For example, 6 entries with
    // something linked but no email get large icons. The second value is the vertical gap between
    // rows.
    val (rowModifier, iconSize) = when {
        linkMainIconDataList.value.size >= 9 -> { //설정버튼 스몰 사이즈 고정
            Modifier.size(dimensions.linkIconSmaillSize) to dimensions.linkIconSmailColumnSpace
        }

        linkMainIconDataList.value.size >= 5 && !isLinkedExist.value -> { //미연동 상태에서 스몰사이즈
            Modifier.size(dimensions.linkIconSmaillSize) to dimensions.linkIconSmailColumnSpace
        }

        linkMainIconDataList.value.size >= 5 && linkedEmailData.value != null -> { //연동 상태에서 스몰사이즈
            Modifier.size(dimensions.linkIconSmaillSize) to dimensions.linkIconSmailColumnSpace
        }

        else -> {
            Modifier.size(dimensions.linkIconLargeSize) to dimensions.linkIconLargeColumnSpace
        }
    }

    // Horizontal gap between icons: the Row2 spacing applies only from 9 entries up, and every
    // smaller count uses Row1.
    val rowIconSpace: Dp = when {
        linkMainIconDataList.value.size >= 9 -> { //설정버튼 스몰 사이즈 고정
            dimensions.linkIconRow2Space
        }
        else -> {
            dimensions.linkIconRow1Space
        }
    }

    // When something is linked but there is no email row below, the grid fills the available
    // space. Otherwise it takes the fixed content height, leaving room for the sub layout.
    val modifierHeight = when {
        isLinkedExist.value && linkedEmailData.value == null -> { //연동은 했는데 이메일 데이터가 없으면 높이조절 안함
            modifier.fillMaxSize()
        }

        else -> {
            modifier.height(dimensions.linkIconContentHeight)
        }
    }

    // Splits the list into rows, plus the number of empty slots needed to pad the second row. With
    // 4 or fewer there is one row. With 5 it is 3 and 2, pad 1. With 7 it is 4 and 3, pad 1. With
    // 8 it is 4 and 4, pad 0. With 9 it is 5 and 4, pad 1. A zero or negative pad adds nothing
    // downstream.
    val (firstRowIcons, secondRowIcons, differenceSize) = when {
        linkMainIconDataList.value.size <= 4 -> { // 첫 번째 Row만 사용
            Triple(linkMainIconDataList.value, emptyList<LinkAuthData>(), 0)
        }
        linkMainIconDataList.value.size == 5 || linkMainIconDataList.value.size == 6 -> { // 3개 + 나머지
            val topiconList = linkMainIconDataList.value.take(3)
            val bottomiconList = linkMainIconDataList.value.drop(3)
            val difference = 3 - bottomiconList.size
            Triple(topiconList, bottomiconList, difference)
        }
        linkMainIconDataList.value.size >= 9 -> {  // 5개 + 나머지
            val topiconList = linkMainIconDataList.value.take(5)
            val bottomiconList = linkMainIconDataList.value.drop(5)
            val difference = 5 - bottomiconList.size
            Triple(topiconList, bottomiconList, difference)
        }
        else -> { // 4개로 맞추기
            val topiconList = linkMainIconDataList.value.take(4)
            val bottomiconList = linkMainIconDataList.value.drop(4)
            val difference = 4 - bottomiconList.size
            Triple(topiconList, bottomiconList, difference)
        }
    }

    // Rows are centered vertically in the chosen height and separated by the gap picked above.
    Column(
        modifier = modifierHeight,
        verticalArrangement = Arrangement.spacedBy(iconSize, Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start
    ) {
        //첫번째 행렬
        RenderRowIconButton(rowModifier, firstRowIcons, rowIconSpace,onClick = onClick)

        //남는 행렬은 빈값으로 차주기
        if (secondRowIcons.isNotEmpty()) {
            // Only the second row receives the pad count, so its trailing placeholders keep the
            // column count equal to the first row's.
            RenderRowIconButton(rowModifier, secondRowIcons, rowIconSpace, differenceSize,onClick = onClick)
        }
    }
}

/**
 * Renders one centered row of icon buttons, all sized by the shared modifier, followed by
 * differenceSize empty boxes of the same size.
 */
@Composable
fun RenderRowIconButton(
    modifier: Modifier,
    linkSettingDataList: List<LinkAuthData>,
    spaceSize: Dp,
    differenceSize:Int = 0,
    onClick:(LinkAuthData) ->Unit = {}
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spaceSize, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top
    ) {
        // Each button's lambda captures its own entry, so the parent handler learns which entry
        // was tapped.
        linkSettingDataList.forEach { linkSetting ->
            AccountIconButton(modifier, linkSetting,onClick = {
                onClick(linkSetting)
            })
        }
        // The empty boxes take real slots in the centered arrangement. For example, with 5 entries
        // the bottom row is 2 icons plus 1 box, the same width as the top row of 3, so the two
        // icons sit under the first two columns instead of being centered.
        if (differenceSize > 0) {
            repeat(differenceSize) {
                Box(modifier)
            }
        }
    }
}

/**
 * Shows what sits under the icon grid. The linkage button and the email row are checked
 * independently, so both, either or neither can render.
 */
@Composable
fun RenderSubLayout(model: AccountViewModel = viewModel()) {
    val currentActivity = getActivitySafely()
    val languageData = LanguageDataAdapter.GetInstance()
    val typography = LocalAppTypography.current
    val dimensions = LocalAppDimensions.current.common.account
    val colors = LocalAppColors.current.account

    val isLinkedExist =  model.isLinkedExist.collectAsState()
    val linkedEmailData = model.linkedEmailData.collectAsState()
    // Reading the state into a local val lets the null check below smart-cast it for use inside
    // the click lambdas.
    val linkedEmailDataValue = linkedEmailData.value
    // With no account linked yet, a full-size button leads to the Linker screen.
    if (!isLinkedExist.value) {
        // 연동을 하나라도 한적이 없는경우
        Spacer(modifier = Modifier.height(9.dp)) // 간격 조절용
        CustomButton(
            modifier = Modifier.fillMaxSize(),
            text = languageData.getString("auth_account_linkage_title", "계정 연동"),
            background = colors.bootomBtnBackground,
            style = typography.accountLinkBtn,
            onClick = {
                model.pushScreen(ScreenState.Linker)
            }
        )
    }
    // With a linked email, a row shows the email panel at the left and a password-change button at
    // the right.
    if (linkedEmailDataValue != null) {
        // 이메일 연동된 데이터가 있는경우
        Spacer(modifier = Modifier.height(9.dp)) // 간격 조절용
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Fixed-width panel holding the email icon and the address text, with equal spacing
            // before and after the icon.
            Row(
                modifier = Modifier.fillMaxHeight().width(dimensions.linkEmailLayoutWidth).background(colors.background),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.width(dimensions.linkEmailIconSpace)) // 가로 간격 조절용

                Image(
                    painter = painterResource(id = linkedEmailDataValue.getIconRes()),
                    contentDescription = null,
                    modifier = Modifier.size(dimensions.linkEmailIconSize).align(Alignment.CenterVertically)
                )

                Spacer(modifier = Modifier.width(dimensions.linkEmailIconSpace)) // 가로 간격 조절용

                // Tapping the address shows the full email text in a toast.
                EllipsisClickableText(
                    modifier = Modifier.fillMaxWidth().align(Alignment.CenterVertically),
                    text = linkedEmailDataValue.text,
                    style = typography.accountContent,
                    onClick = {
                        MessageUtils.toast(currentActivity, linkedEmailDataValue.text, true)
                    }
                )
            }

            // The weighted spacer pushes the password-change button to the far right of the row.
            Spacer(modifier = Modifier.weight(1f))

            // Opens the first password-change step, passing the linked email's service id, or an
            // empty string when it has no joypleService.
            CustomButton(
                modifier = Modifier.fillMaxHeight().width(dimensions.linkEmailChangeLayoutWidth),
                text = languageData.getString("ui_email_change_password", "비밀번호 변경"),
                background = colors.changePasswordBackground,
                style = typography.accountEmailChangePassword,
                onClick = {
                    val serviceId = linkedEmailDataValue.joypleService?.serviceId ?: ""
                    model.pushScreen(ScreenState.EmailPwChange1(serviceId))
                }
            )
        }
    }

}
