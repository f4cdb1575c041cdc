/*
 * Reads QA test switches from the app's private SharedPreferences file, named after the package
 * name plus PRE_NAME. The switches force the default ad, simulate init failure per ad network, or
 * supply a test MCC that is handed to DeviceUtilsManager. Each call reopens the file and reads the
 * value afresh, so changes apply on the next call.
 */
package com.galvano.platform.iaa

import android.content.Context
import android.content.SharedPreferences
import com.galvano.platform.common.utils.DeviceUtilsManager

object JoypleIAAUtils {
    private const val DEFAULT_AD = "joyple_sdk_qa_iaa_default_ad"
    private const val INIT_FAIL_ADMOB = "joyple_sdk_qa_iaa_test_init_fail_admob"
    private const val INIT_FAIL_MAX = "joyple_sdk_qa_iaa_test_init_fail_max"
    private const val TEST_MCC = "joyple_sdk_qa_iaa_country_mcc"
    private const val PRE_NAME = ".v2.playerprefs"

    fun enableDefaultAdTest(context: Context): Boolean {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(context.packageName + PRE_NAME, Context.MODE_PRIVATE)

        // Only the exact string "true" enables the test. A missing key falls back to the default
        // and gives false.
        return sharedPreferences.getString(DEFAULT_AD, "").equals("true")
    }

    fun enalbeTestInitFail(context: Context, adNetworkType: AdNetworkType): Boolean {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(context.packageName + PRE_NAME, Context.MODE_PRIVATE)

        // Any network other than MAX reads the AdMob key.
        val key = if (adNetworkType == AdNetworkType.MAX) {
            INIT_FAIL_MAX
        } else {
            INIT_FAIL_ADMOB
        }

        return sharedPreferences.getString(key, "").equals("true")
    }

    fun settingTestMcc(context: Context) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(context.packageName + PRE_NAME, Context.MODE_PRIVATE)

        // When the key is absent, the getString default is still passed on, so setTestMcc runs on
        // every call.
        val mcc = sharedPreferences.getString(TEST_MCC, "")
        DeviceUtilsManager.GetInstance().setTestMcc(mcc)
    }
}
