/*
 * Holds the ad module's negative integer error codes, from -5000 down to -5200, so callers can
 * compare results against named constants.
 */
package com.galvano.platform.iaa

object JoypleIAAErrorCode {
    const val DEFAULT = -5000
    const val NOT_AD_UNIT_ID = -5001
    const val NOT_USER_KEY = -5002
    const val NOT_GAME_USER_INFO = -5003
    const val FAIL_LOAD_AD = -5004
    const val ALREADY_SHOW_AD = -5005
    const val FAIL_REWARD = -5006
    const val NOT_FOUND_AD_NETWORK_TYPE = -5007
    const val NOT_FOUND_JOYPLE_IAA_CORE = -5008
    const val NOT_FOUND_JOYPLE_IAA_ADMOB = -5009
    const val NOT_FOUND_ADMOB = -5010
    const val FAIL_OVERTIME_LOAD_AD = -5011
    const val NOT_INIT = -5012
    const val SHOWING_AD = -5013
    const val ANDROID_ON_PC = -5014
    /**
     * Values here are not in declaration order, so check the whole list for a free number before
     * adding one.
     */
    const val NOT_FOUND_MAX = -5016
    const val NOT_FOUND_JOYPLE_IAA_MAX = -5015
    const val DUPLICATGE_API = -5017
    const val ALREADY_LOAD_AD = -5018
    const val AD_DELETED = -5019
    /**
     * The -5100 block covers default-ad download, HTML and player failures, plus adapter and AdMob
     * errors.
     */
    const val DEFAULT_AD_DOWNLOAD_FAIL = -5100
    const val DEFAULT_AD_HTML_FAIL = -5102
    const val DEFAULT_HTML_DOWNLOAD_FAIL = -5101
    const val PLAYER_LOAD_FAIL = -5103
    const val NOT_FOUND_JOYPLE_IAA_ADAPTER = -5104
    const val ADMOB_GDPR_SHOW_FAIL = -5105
    const val ADMOB_EXCEPTION = -5106

    // 200번 대는 GDPR 쪽에서 사용
    const val GDPR_INIT = -5200
}
