/*
 * Base for every ad unit: it copies identifiers from the ad data, builds a JSON summary, and
 * controls showing with one flag shared by the whole process. Subclasses call checkShowAd before a
 * show and endFlagIAAShowAsync when the show ends. If the flag is never cleared, it stops blocking
 * other shows after five seconds.
 */
package com.galvano.platform.iaa.ad

import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.iaa.AdFormatType
import com.galvano.platform.iaa.JoypleIAAErrorCode
import com.galvano.platform.iaa.model.JoypleIAAData
import org.json.JSONException
import org.json.JSONObject
import unnamed.ClassTagUtils

abstract class JoypleBaseAd(private val _joypleIAAData: JoypleIAAData) {
    // 자원 해제
    abstract fun release()
    abstract fun isGDPRDelay(): Boolean

    val joypleAdUniId: String = _joypleIAAData.joypleAdUnitId
    val adNetworkAdUnitId: String = _joypleIAAData.adNetworkAdUnitId
    val logId: String = _joypleIAAData.logId
    val adFormatType: AdFormatType = _joypleIAAData.adFormatType

    fun checkShowAd(callback: (JoypleResult<Void>) -> Unit) {
        if (JoypleGameInfoManager.GetInstance().iaaUserKey.isNullOrBlank()) {
            callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.NOT_USER_KEY, "userkey is null!!"))
            return
        }

        // The lock, flag and start time live in the companion object, so one ad that is showing
        // blocks every instance of every subclass.
        synchronized(_asyncJoypleIAAShowLock) {
            // Another ad is still showing and the lock has not timed out yet
            if (_asyncJoypleIAAShow && System.currentTimeMillis() - _lockStartTime < LOCK_TIME) {
                callback(JoypleResult.GetFailResult(JoypleIAAErrorCode.SHOWING_AD, "Ads are already showing."))
                return
            }

            _asyncJoypleIAAShow = true
            _lockStartTime = System.currentTimeMillis()
            JoypleLogger.debug(TAG + "Staring async Joyple IAA Show")

            // The success callback runs while the lock is still held, so the subclass show logic
            // starts inside this synchronized block.
            callback(JoypleResult.GetSuccessResult())
        }
    }

    fun endFlagIAAShowAsync() {
        synchronized(_asyncJoypleIAAShowLock) {
            JoypleLogger.debug(TAG + "Ending async Joyple IAA Show")
            _asyncJoypleIAAShow = false
            _lockStartTime = 0
        }
    }

    fun getIaaType(): String {
        // A default video reports "DEFAULT" whatever its network type is.
        if (_joypleIAAData.isDefaultVideo)
            return "DEFAULT"

        return _joypleIAAData.adNetworkType.name
    }

    /**
     * The object is rebuilt on each read, so isGDPRDelay is evaluated again every time. A
     * JSONException keeps only the fields put before it.
     */
    val infoJson: JSONObject
        get() =
            JSONObject().apply {
                try {
                    put("iaa_type", getIaaType())
                    put("log_id", logId)
                    put("joyple_ad_unit_id", joypleAdUniId)
                    put("ad_network_ad_unit_id", adNetworkAdUnitId)
                    put("is_gdpr_delay", isGDPRDelay())
                } catch (_: JSONException) {}
            }

    companion object {
        private const val LOCK_TIME = 5000L
        private val TAG = ClassTagUtils.tagFor(JoypleBaseAd::class.java)
        private val _asyncJoypleIAAShowLock = Any()
        private var _asyncJoypleIAAShow = false
        private var _lockStartTime: Long = 0
    }
}
