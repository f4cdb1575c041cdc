/*
 * Holds a point-account JSON object and copies its fields into properties at construction,
 * including an optional nested expiration entry; toString lists the fields one per line.
 */
package com.galvano.platform.billing.model

import org.json.JSONObject

class LoungePointInfo(val rawData: JSONObject) {
    class ExpirationPoint(val rawData: JSONObject) {
        val expirationDate: Long = rawData.optLong("expiration_date")
        val point: Double = rawData.optDouble("point")
    }

    /**
     * Missing string fields fall back to optString's default, game_code to 0 via optInt, and the
     * point totals to NaN.
     */
    val serviceUserId: String = rawData.optString("service_user_id")
    val userKey: String = rawData.optString("userkey")
    val gameCode: Int = rawData.optInt("game_code")
    val pointUserType: String = rawData.optString("point_user_type")
    val registrationDate: Long = rawData.optLong("registration_date")
    val totalPoint: Double = rawData.optDouble("total_point")
    val pendingPoint: Double = rawData.optDouble("pending_point")
    val expirationPoint: ExpirationPoint? = rawData.optJSONObject("expiration_point")?.let { ExpirationPoint(it) }

    override fun toString(): String {
        // The nested expiration entry prints as its compact raw JSON, or as null when absent.
        return "LoungePointInfo {\nservice_user_id = $serviceUserId\nuserkey = $userKey\ngame_code = $gameCode" +
            "\npoint_user_type = $pointUserType\nregistration_date = $registrationDate" +
            "\ntotal_point = $totalPoint\npending_point = $pendingPoint" +
            "\nexpiration_point = ${expirationPoint?.rawData?.toString() ?: "null"}\n"
    }
}
