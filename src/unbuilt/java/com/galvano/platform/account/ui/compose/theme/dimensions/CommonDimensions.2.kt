package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * Phone baseline for every screen's spacing and sizes. MobileExtraNarrowDimensions is built from
 * this value, so any change here also reaches it, except in the fields it overrides. Sizes are not
 * one uniform scale. For example, login.top stays at 24.dp on tablet while title.height goes from
 * 48.dp to 58.dp. Each field needs its own tablet counterpart set by hand in
 * TabletCommonDimensions.
 */
val MobileCommonDimensions =
    CommonDimensions(
        title = TitleDimensions(height = 48.dp, logoY = 45.dp),
        menu =
            MenuDimensions(
                height = 70.dp,
                topSize = 43.dp,
                menuSize = 16.dp,
                buttonMarginLeft = 6.dp,
                buttonMarginRight = 6.dp,
                fontMargin = 10.dp,
            ),
        login =
            LoginDimensions(
                top = 24.dp,
                size = 270.dp,
                margin = 54.dp,
                titleMargin = 3.dp,
            ),
        account =
            AccountDimensions(
                textFieldRadius = 9.dp,
                textFieldRadiusSmall = 6.dp,
                textFieldSize = 18.dp,
                logoPadding = 6.dp,
                headerMargin = 10.dp,
                layoutPadding = 14.dp,
                textTop = 6.dp,
                buttonTop = 6.dp,
                lineMargin = 13.dp,
                smileSize = 32.dp,
                animatedFontSize = 1.5.dp,
                animatedTop = 10.dp,
                titleTop = 44.dp,
                titleMargin = 6.dp,
                logoLeft = 104.dp,
                logoTop = 45.dp,
                headerLeft = 9.dp,
                headerTop = 57.dp,
                scrollTop = 16.dp,
                titleHeight = 24.dp,
                pinBoxTop = 16.dp,
                pinBoxHeight = 194.dp,
                layoutButtonMargin = 18.dp,
                layoutDataTop = 6.dp,
                layoutDataHeight = 99.dp,
                layoutLineMargin = 10.dp,
                layoutTextTop = 9.dp,
                menuSize = 40.dp,
                panelBoxOutside = 25.dp,
                rectangleRadius = 24.dp,
                menuPaddingHeight = 16.dp,
                buttonLayoutSize = DpSize(width = 285.dp, height = 40.dp),
                buttonRadius = 6.dp,
                eyeSize = DpSize(width = 68.dp, height = 29.dp),
            ),
        signUpByEmail =
            EmailDimensions(
                termsWidth = 340.dp,
                buttonTopMargin = 16.dp,
                openButtonTopMargin = 84.dp,
                textFieldMargin = 9.dp,
                middleButtonHeight = 16.dp,
                checkBoxSize = 45.dp,
                checkBoxTopMargin = 40.dp,
                titleMargin = 24.dp,
                wantToTextFieldMargin = 16.dp,
                initTextFieldMargin = 10.dp,
                initTextFieldWidth = 16.dp,
                allAgreeTextFieldMargin = 16.dp,
                allAgreeTitleMargin = 16.dp,
            ),
        signUpByEmailAgree =
            FacebookDimensions(
                ditherTotalTopMargin = 24.dp,
                ditherMargin = 8.dp,
                detailTitleMargin = 40.dp,
            ),
        dropdown =
            ComponentDimensions(
                textFieldHeight = 45.dp,
                textFieldMargin = 9.dp,
                textFieldEyeSize = 18.dp,
                textFieldErrorSize = 33.dp,
                botomContentsPadding = 12.dp,
                dropdownItemSize = 45.dp,
                dropdownItemHeaderPadding = 10.dp,
                dropdownItemPadding = 16.dp,
            ),
        paymentLimit =
            PaymentLimitDimensions(
                buttonGap = 9.dp,
                textFiledGap = 16.5.dp,
            ),
        exteralPayment =
            ExteralPaymentDimensions(
                extraSmall = 460.dp,
                animatedStatus = 35.dp,
                boxRadius = 16.dp,
                boxHeight = 9.dp,
                informationTop = 40.dp,
                informationHeight = 24.dp,
                informationBottom = 16.dp,
                informationLogoSize = 45.dp,
                informationLogoOffset = 0.dp,
            ),
        nicknameHeight = 45.dp,
        foreignerNationMaxWidth = 175.dp,
        sideSetSpacing = 5.dp,
        buttonHeight = 40.dp,
        menuItemIconSize = 16.dp,
        menuItemTextSize = 8.dp,
        menuItemTextHeight = 4.dp,
        infoWidth = 340.dp,
        viewerMaxSize = 190.dp,
        textSpacing = 20.dp,
    )

/**
 * Same as the phone baseline except for the exteralPayment group. Only the fields named here
 * change; every other group and field is read from MobileCommonDimensions when this value is
 * built, so this declaration stays below it. boxRadius is restated at 16.dp, the same as the
 * baseline. informationLogoOffset is not listed, so it stays 0.dp. extraSmall drops from 460.dp to
 * 420.dp and informationLogoSize from 45.dp to 40.dp. The nested copy is needed because copying
 * only the outer value would keep the phone exteralPayment unchanged.
 */
val MobileExtraNarrowDimensions =
    MobileCommonDimensions.copy(
        exteralPayment =
            MobileCommonDimensions.exteralPayment.copy(
                extraSmall = 420.dp,
                animatedStatus = 30.dp,
                boxRadius = 16.dp,
                boxHeight = 8.dp,
                informationTop = 35.dp,
                informationHeight = 20.dp,
                informationBottom = 14.dp,
                informationLogoSize = 40.dp,
            ),
    )

/**
 * Full tablet set, written out in full and sharing nothing with the phone values. Most sizes grow
 * by about a quarter: login.size goes from 270.dp to 336.dp and buttonLayoutSize from 285x40 to
 * 352x48. The menu item icon, text size and text height, and textSpacing, are equal on both
 * devices. informationLogoOffset is 13.dp here against 0.dp on phones.
 */
val TabletCommonDimensions =
    CommonDimensions(
        title = TitleDimensions(height = 58.dp, logoY = 56.dp),
        menu =
            MenuDimensions(
                height = 90.dp,
                topSize = 54.dp,
                menuSize = 18.dp,
                buttonMarginLeft = 8.dp,
                buttonMarginRight = 8.dp,
                fontMargin = 14.dp,
            ),
        login =
            LoginDimensions(
                top = 24.dp,
                size = 336.dp,
                margin = 68.dp,
                titleMargin = 6.dp,
            ),
        account =
            AccountDimensions(
                textFieldRadius = 10.dp,
                textFieldRadiusSmall = 9.dp,
                textFieldSize = 22.dp,
                logoPadding = 8.dp,
                headerMargin = 14.dp,
                layoutPadding = 18.dp,
                textTop = 8.dp,
                buttonTop = 8.dp,
                lineMargin = 13.dp,
                smileSize = 44.dp,
                animatedFontSize = 3.5.dp,
                animatedTop = 14.dp,
                titleTop = 54.dp,
                titleMargin = 8.dp,
                logoLeft = 126.dp,
                logoTop = 58.dp,
                headerLeft = 10.dp,
                headerTop = 67.dp,
                scrollTop = 20.5.dp,
                titleHeight = 34.dp,
                pinBoxTop = 20.dp,
                pinBoxHeight = 238.dp,
                layoutButtonMargin = 22.dp,
                layoutDataTop = 8.dp,
                layoutDataHeight = 124.dp,
                layoutLineMargin = 14.dp,
                layoutTextTop = 11.dp,
                menuSize = 48.dp,
                panelBoxOutside = 30.dp,
                rectangleRadius = 34.dp,
                menuPaddingHeight = 20.dp,
                buttonLayoutSize = DpSize(width = 352.dp, height = 48.dp),
                buttonRadius = 8.dp,
                eyeSize = DpSize(width = 88.dp, height = 37.dp),
            ),
        signUpByEmail =
            EmailDimensions(
                termsWidth = 420.dp,
                buttonTopMargin = 20.dp,
                openButtonTopMargin = 104.dp,
                textFieldMargin = 10.dp,
                middleButtonHeight = 20.dp,
                checkBoxSize = 56.dp,
                checkBoxTopMargin = 48.dp,
                titleMargin = 34.dp,
                wantToTextFieldMargin = 20.dp,
                initTextFieldMargin = 14.dp,
                initTextFieldWidth = 20.dp,
                allAgreeTextFieldMargin = 20.dp,
                allAgreeTitleMargin = 20.dp,
            ),
        signUpByEmailAgree =
            FacebookDimensions(
                ditherTotalTopMargin = 30.dp,
                ditherMargin = 10.dp,
                detailTitleMargin = 48.dp,
            ),
        dropdown =
            ComponentDimensions(
                textFieldHeight = 56.dp,
                textFieldMargin = 10.dp,
                textFieldEyeSize = 22.dp,
                textFieldErrorSize = 42.dp,
                botomContentsPadding = 10.dp,
                dropdownItemSize = 56.dp,
                dropdownItemHeaderPadding = 14.dp,
                dropdownItemPadding = 20.dp,
            ),
        paymentLimit =
            PaymentLimitDimensions(
                buttonGap = 10.dp,
                textFiledGap = 21.dp,
            ),
        exteralPayment =
            ExteralPaymentDimensions(
                extraSmall = 540.dp,
                animatedStatus = 45.dp,
                boxRadius = 20.dp,
                boxHeight = 10.dp,
                informationTop = 48.dp,
                informationHeight = 28.dp,
                informationBottom = 22.dp,
                informationLogoSize = 55.dp,
                informationLogoOffset = 13.dp,
            ),
        nicknameHeight = 55.dp,
        foreignerNationMaxWidth = 230.dp,
        sideSetSpacing = 10.dp,
        buttonHeight = 50.dp,
        menuItemIconSize = 16.dp,
        menuItemTextSize = 8.dp,
        menuItemTextHeight = 4.dp,
        infoWidth = 420.dp,
        viewerMaxSize = 230.dp,
        textSpacing = 20.dp,
    )
