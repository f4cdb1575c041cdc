/*
 * Lists the account screens, pairing each with a MenuType of MAIN or LAYER and a BackType of
 * DEFAULT or PASS.
 */
package com.galvano.platform.account.ui.common

/**
 * The two properties are var, so changing one at run time alters that constant for every user of
 * the enum.
 */
enum class FragmentType(
    var menuType: MenuType,
    var backType: BackType
) {
    JOYPLE_LOGIN(MenuType.MAIN, BackType.DEFAULT),
    JOYPLE_ACCOUNT_SETTING(MenuType.MAIN, BackType.DEFAULT),
    JOYPLE_GUEST_ACCOUNT_LINK_UI(MenuType.MAIN, BackType.DEFAULT),
    JOYPLE_REGISTER(MenuType.LAYER, BackType.DEFAULT),
    JOYPLE_ENROLL(MenuType.LAYER, BackType.DEFAULT),
    JOYPLE_FIND_PASSWORD(MenuType.LAYER, BackType.DEFAULT),
    /**
     * This entry and JOYPLE_CHANGE_PASSWORD_CONFIRM are the only ones using BackType.PASS.
     */
    JOYPLE_FIND_PASSWROD_FINISHED(MenuType.LAYER, BackType.PASS),
    JOYPLE_DELETE_ACCOUNT(MenuType.LAYER, BackType.DEFAULT),
    JOYPLE_CHANGE_PASSWORD(MenuType.LAYER, BackType.DEFAULT),
    JOYPLE_CHANGE_PASSWORD_CONFIRM(MenuType.LAYER, BackType.PASS),
    JOYPLE_FACEBOOK_RESTRICTION(MenuType.MAIN, BackType.DEFAULT),
    JOYPLE_FACEBOOK_RESTRICTION_LINK(MenuType.MAIN, BackType.DEFAULT),
    ;


    enum class MenuType {
        MAIN, LAYER
    }

    enum class BackType {
        DEFAULT, PASS
    }
}
