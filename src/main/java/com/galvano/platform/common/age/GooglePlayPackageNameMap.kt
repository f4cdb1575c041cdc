/*
 * Maps a numeric game code to a Google Play package name, using the current game's code from
 * JoypleGameInfoManager when no code is passed.
 */
package com.galvano.platform.common.age

import com.galvano.platform.common.JoypleGameInfoManager

object GooglePlayPackageNameMap {
    private val GAME_CODE_TO_PACKAGE_NAME: Map<Int, String> = mapOf(
        67 to "com.example.game67",
        119 to "com.example.game119",
        123 to "com.example.game123",
        127 to "com.example.game127",
        129 to "com.example.game129",
        131 to "com.example.game131",
        133 to "com.example.game133",
        159 to "com.example.game159",
        160 to "com.example.game160",
        162 to "com.example.game162",
        1590 to "com.example.game1590",
        30007 to "com.example.game30007",
        8887 to DEFAULT_PACKAGE_NAME,
    )

    /**
     * A code missing from the table falls back to the default package, which is also the explicit
     * entry for 8887.
     */
    fun getPackageName(gameCode: Int = JoypleGameInfoManager.GetInstance().gameCode) =
        GAME_CODE_TO_PACKAGE_NAME[gameCode] ?: DEFAULT_PACKAGE_NAME

    private const val DEFAULT_PACKAGE_NAME = "com.example.game8887"
}
