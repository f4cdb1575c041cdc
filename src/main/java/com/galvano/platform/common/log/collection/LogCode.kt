/*
 * Integer log codes passed as logCode to JoypleLogManager. The pay codes run from 13010 to 13130
 * in steps of 10 and are grouped by stage: initialize, item info, purchase and restore.
 */
package com.galvano.platform.common.log.collection

object LogCode {
    // Initialize 에러
    const val JOYPLE_LOG_PAY_INITIALIZE_ERROR_NOT_USERKEY: Int = 13010
    const val JOYPLE_LOG_PAY_INITIALIZE_ERROR_MARKET_SERVICE: Int = 13020
    const val JOYPLE_LOG_PAY_INITIALIZE_ERROR_MARKET_INFO: Int = 13030

    // Get Item 에러
    const val JOYPLE_LOG_PAY_GET_ITME_INFO_ERROR: Int = 13040

    // 구매 에러
    const val JOYPLE_LOG_PAY_PURCHASE_ERROR_INITIALIZE: Int = 13050
    const val JOYPLE_LOG_PAY_PURCHASE_ERROR_NOT_USERKEY: Int = 13060
    const val JOYPLE_LOG_PAY_PURCHASE_ERROR_CREATE_INAPP: Int = 13070
    const val JOYPLE_LOG_PAY_PURCHASE_ERROR_FAIL: Int = 13080

    // 복구 에러
    const val JOYPLE_LOG_PAY_RESTORE_ERROR_INITIALIZE: Int = 13090
    const val JOYPLE_LOG_PAY_RESTORE_ERROR_NOT_USERKEY: Int = 13100
    const val JOYPLE_LOG_PAY_RESTORE_ERROR_CONSUME: Int = 13110
    const val JOYPLE_LOG_PAY_RESTORE_ERROR_JOYPLE: Int = 13120
    const val JOYPLE_LOG_PAY_RESTORE_ERROR_MARKEY: Int = 13130

    /**
     * sendCrashLog uses this code for records built from an uncaught throwable.
     */
    const val JOYPLE_LOG_CRASH: Int = 99999
}
