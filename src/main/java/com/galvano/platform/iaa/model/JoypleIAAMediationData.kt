/*
 * Mediation entry for one network from the ad_networks array. The shared JSON supplies the common
 * fields and the reward. The network object supplies the unit id, network type and personalization
 * flag. The reward and the unit id can both be replaced after construction, and the log payload
 * reads the current unit id.
 */
package com.galvano.platform.iaa.model

import com.galvano.platform.iaa.AdNetworkType
import org.json.JSONObject

class JoypleIAAMediationData(
    data: JSONObject,
    adNetworkData: JSONObject,
) : JoypleIAAData(data) {
    private var rewardItemOrNull: JoypleRewardItem? =
        data.optJSONObject("reward")?.let { JoypleRewardItem(it.optString("item_id"), it.optInt("count")) }
    /**
     * Empty when the network object lacks the key, as with the empty object the factory passes for
     * an empty network list.
     */
    private var _adNetworkAdUnitId: String = adNetworkData.optString("ad_network_ad_unit_id")
    override val adNetworkAdUnitId: String
        get() = _adNetworkAdUnitId
    override val adNetworkType =
        AdNetworkType.fromInt(adNetworkData.optInt("ad_network_type", -1))
    override val isPersonalizedMediation: Boolean =
        adNetworkData.optBoolean("is_personalized_mediation", false)

    fun setRewardInfo(itemId: String, count: Int) {
        rewardItemOrNull = JoypleRewardItem(itemId = itemId, count = count)
    }

    fun setFireBaseRemoteAdUnitId(adUnitId: String) {
        // 파베 리모트 콘피그에 있는 키 값
        _adNetworkAdUnitId = adUnitId
    }

    override val logEventInfo: JSONObject
        get() = JSONObject().apply {
            try {
                put("log_id", logId)
                put("ad_network_type", adNetworkType.typeValue)
                put("ad_type", showAdType.typeValue)
                put("ad_format_type", adFormatType.name)
                put("placement", placement)
                put("ad_network_ad_unit_id", _adNetworkAdUnitId)
            } catch (_: Exception) {
            }
        }

    override val rewardItem: JoypleRewardItem
        get() {
            // Until setRewardInfo is called (never for the default video), the unit's reward from
            // the server, else an item with an empty id and count 0.
            return rewardItemOrNull ?: JoypleRewardItem("", 0)
        }
}
