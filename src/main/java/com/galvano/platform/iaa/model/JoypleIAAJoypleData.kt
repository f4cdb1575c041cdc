/*
 * In-house ad entry. It reads the campaign ids, template, landing and video URLs and reward from
 * the server JSON. The network type is fixed to JOYPLE and the network unit id is empty.
 */
package com.galvano.platform.iaa.model

import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.iaa.AdNetworkType
import org.json.JSONObject

class JoypleIAAJoypleData(data: JSONObject) : JoypleIAAData(data) {
    private val campaignId: String = data.optString("campaign_id")
    private val campaignAdId: String = data.optString("campaign_ad_id")
    val adTemplateHtml: String = data.optString("ad_template_html")
    val landingUrl: String = data.optString("landing_url")
    val videoUrl: String = data.optString("video_url")
    val timeToReward: Int = data.optInt("time_to_reward", 15)

    /**
     * A missing reward object gives an item with an empty id and count 0.
     */
    override val rewardItem = data.optJSONObject("reward")?.let { rewardMap ->
        JoypleRewardItem(
            itemId = rewardMap.optString("item_id"),
            count = rewardMap.optInt("count"),
        )
    } ?: JoypleRewardItem("", 0)

    override val logEventInfo: JSONObject
        get() = JSONObject().apply {
            try {
                put("campaign_id", campaignId)
                put("campaign_ad_id", campaignAdId)
                put("userkey", JoypleGameInfoManager.GetInstance().getIAAUserKey())
                put("log_id", logId)
                put("ad_network_type", adNetworkType.typeValue)
                put("ad_type", showAdType.typeValue)
                put("ad_format_type", adFormatType.name)
                put("placement", placement)
            } catch (_: Exception) {
            }
        }

    override val adNetworkAdUnitId: String = ""
    override val adNetworkType: AdNetworkType = AdNetworkType.JOYPLE
    override val isPersonalizedMediation: Boolean = false
}
