package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.dp

/**
 * All four unit sizes are 24dp here, so swapping unitSmall for unitXLarge changes nothing in
 * portrait but does in landscape.
 */
val MobilePortraitDirectionalDimensions = DirectionalDimensions(
    dialogBgMaxWidth = 340.dp,
    bottomSheetDialogBgMaxWidth = 340.dp,

    logoSize = 24.dp,
    logoBottomPadding = 27.5.dp,
    logoTopPadding = 24.dp,
    snsBtnSizeMdpi = 32.dp,

    inputItemPadding = 48.dp,
    popupContentItemPadding = 48.dp,
    actionBtnPadding = 60.dp,
    dialogBodyBottomPadding = 60.dp,
    dialogSnsBottomPadding = 48.dp,
    snsSectionTopPadding = 24.dp,

    unitSmall = 24.dp,
    unitMedium = 24.dp,
    unitLarge = 24.dp,
    unitXLarge = 24.dp,
    bottomSheetDialogBodyPadding = 24.dp,

    howPopupSize = 285.dp,

    cancelBtnHeight = 45.dp,
    cancelBtnRadius = 9.dp,
    maintenanceImagePadding = 13.dp,
    okBtnHeight = 45.dp,
    errorPagePadding = 13.dp,
    errorPageMediumPadding = 13.dp,
    snsButtonTextPadding = 12.dp,
)

/**
 * Roughly the mobile portrait set scaled by 34/24, except errorPagePadding, which drops to 12dp
 * against mobile's 13dp.
 */
val TabletPortraitDirectionalDimensions = DirectionalDimensions(
    dialogBgMaxWidth = 420.dp,
    bottomSheetDialogBgMaxWidth = 420.dp,

    logoSize = 34.dp,
    logoBottomPadding = 34.dp,
    logoTopPadding = 34.dp,
    snsBtnSizeMdpi = 44.dp,

    inputItemPadding = 84.dp,
    popupContentItemPadding = 68.dp,
    actionBtnPadding = 84.dp,
    dialogBodyBottomPadding = 84.dp,
    dialogSnsBottomPadding = 68.dp,
    snsSectionTopPadding = 34.dp,

    unitSmall = 34.dp,
    unitMedium = 34.dp,
    unitLarge = 34.dp,
    unitXLarge = 34.dp,
    bottomSheetDialogBodyPadding = 34.dp,

    howPopupSize = 352.dp,

    cancelBtnHeight = 56.dp,
    cancelBtnRadius = 10.dp,
    maintenanceImagePadding = 18.dp,
    okBtnHeight = 56.dp,
    errorPagePadding = 12.dp,
    errorPageMediumPadding = 13.dp,
    snsButtonTextPadding = 12.dp,
)

/**
 * dialogBgMaxWidth widens to 632dp, while bottomSheetDialogBgMaxWidth keeps the portrait 340dp, so
 * bottom sheets stay phone-width. The unit sizes diverge here, from 24 to 48dp.
 */
val MobileLandscapeDirectionalDimensions = DirectionalDimensions(
    dialogBgMaxWidth = 632.dp,
    bottomSheetDialogBgMaxWidth = 340.dp,

    logoSize = 24.dp,
    logoBottomPadding = 41.5.dp,
    logoTopPadding = 24.dp,
    snsBtnSizeMdpi = 24.dp,

    inputItemPadding = 32.dp,
    popupContentItemPadding = 32.dp,
    actionBtnPadding = 80.dp,
    dialogBodyBottomPadding = 48.dp,
    dialogSnsBottomPadding = 32.dp,
    snsSectionTopPadding = 24.dp,

    unitSmall = 32.dp,
    unitMedium = 32.dp,
    unitLarge = 24.dp,
    unitXLarge = 48.dp,
    bottomSheetDialogBodyPadding = 32.dp,

    howPopupSize = 308.dp,

    cancelBtnHeight = 54.dp,
    cancelBtnRadius = 9.dp,
    maintenanceImagePadding = 10.dp,
    okBtnHeight = 54.dp,
    errorPagePadding = 9.dp,
    errorPageMediumPadding = 24.dp,
    snsButtonTextPadding = 24.dp,
)

/**
 * As on mobile, the bottom sheet keeps the portrait width (420dp) while dialogs widen to 784dp.
 */
val TabletLandscapeDirectionalDimensions = DirectionalDimensions(
    dialogBgMaxWidth = 784.dp,
    bottomSheetDialogBgMaxWidth = 420.dp,

    logoSize = 28.dp,
    logoBottomPadding = 51.dp,
    logoTopPadding = 34.dp,
    snsBtnSizeMdpi = 34.dp,

    inputItemPadding = 44.dp,
    popupContentItemPadding = 44.dp,
    actionBtnPadding = 80.dp,
    dialogBodyBottomPadding = 68.dp,
    dialogSnsBottomPadding = 44.dp,
    snsSectionTopPadding = 34.dp,

    unitSmall = 44.dp,
    unitMedium = 44.dp,
    unitLarge = 34.dp,
    unitXLarge = 68.dp,
    bottomSheetDialogBodyPadding = 44.dp,

    howPopupSize = 380.dp,

    cancelBtnHeight = 68.dp,
    cancelBtnRadius = 8.dp,
    maintenanceImagePadding = 10.dp,
    okBtnHeight = 68.dp,
    errorPagePadding = 10.dp,
    errorPageMediumPadding = 34.dp,
    snsButtonTextPadding = 34.dp,
)
