/*
 * Base model for one ad entry parsed from server JSON. The constructor reads the shared fields
 * (format, fallback flags, default media URLs and reward delay), applying defaults where keys are
 * missing. Subclasses supply the network unit id, network type, reward and log payload. showAdType
 * becomes DEFAULT once isDefaultVideo is set, either directly or through setDefaultAdHtml. The
 * fallback HTML and local video path are filled from files after construction.
 */
package com.galvano.platform.iaa.model

import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.iaa.AdFormatType
import com.galvano.platform.iaa.AdNetworkType
import com.galvano.platform.iaa.AdType
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import org.json.JSONException
import org.json.JSONObject

abstract class JoypleIAAData(data: JSONObject) {
    val rawInfo: String = data.toString()
    val logId: String = data.optString("log_id")
    val joypleAdUnitId: String = data.optString("joyple_ad_unit_id")
    var _adFormatType: AdFormatType
    val adFormatType: AdFormatType
        get() = _adFormatType
    var isDefaultVideo: Boolean = false
    var isDefaultAdProvided: Boolean // fallback 허용 여부
    private var defaultAdTemplateHtml: String = ""
    var defaultAdVideoFilePath: String = ""
        private set
    val defaultAdVideoUrl: String
    val defaultAdHtmlUrl: String
    var isGDPRData = false

    abstract val adNetworkAdUnitId: String
    abstract val adNetworkType: AdNetworkType
    abstract val rewardItem: JoypleRewardItem

    var placement: String = ""

    /**
     * fallback 광고이면 DEFAULT, 자체 광고이면 JOYPLE_IN_HOUSE, 그 외에는 MEDIATION.
     * @see com.galvano.platform.iaa.AdType
     *
     */
    val showAdType: AdType
        get() = if (isDefaultVideo) {
            AdType.DEFAULT
        } else if (adNetworkType == AdNetworkType.JOYPLE) {
            AdType.JOYPLE_IN_HOUSE
        } else {
            AdType.MEDIATION
        }

    val defaultTimeToReward: Int

    init {
        // A missing key yields NONE. An unknown name makes valueOf throw, and that error is logged
        // and also mapped to NONE.
        _adFormatType = try {
            val t = data.optString("ad_format_type", "NONE")
            AdFormatType.valueOf(t)
        } catch (e: Exception) {
            JoypleLogger.e("JoypleIAAData init error : ${e.message}")
            AdFormatType.NONE
        }
        // Defaults to true when absent, which matches the factory's own reading of this key.
        isDefaultAdProvided = data.optBoolean("is_default_ad_provided", true)
        defaultAdVideoUrl = data.optString("default_video_url")
        defaultAdHtmlUrl = data.optString("default_video_html")

        // The reward delay defaults to 15 when the key is absent.
        defaultTimeToReward = data.optInt("default_ad_time_to_reward", 15)
    }

    @get:Throws(JSONException::class)
    abstract val logEventInfo: JSONObject
    abstract val isPersonalizedMediation: Boolean
    fun getDefaultAdTemplateHtml(): String = defaultAdTemplateHtml

    @Throws(Exception::class)
    fun setDefaultAdHtml(defaultHtmlFile: File?) {
        val builder = StringBuilder()
        BufferedReader(FileReader(defaultHtmlFile)).use { br ->
            br.lineSequence().forEach { line ->
                builder.append(line).append("\n")
            }
        }
        defaultAdTemplateHtml = builder.toString()
        isDefaultVideo = true
    }

    fun setDefaultLocalVideoPath(videoFile: File?) {
        JoypleLogger.d("setDefaultLocalVideoPath : ${videoFile?.absolutePath}")
        defaultAdVideoFilePath = videoFile?.absolutePath.toString()
    }

}
