/*
 * Labels a list of Google input actions and can be built directly or from JSON holding
 * "group_label" and "input_actions".
 */
package com.galvano.platform.playgame

import org.json.JSONObject

class GoogleInputGroup(
    val groupLabel: String,
    googleInputActions: List<GoogleInputAction>
) {
    val inputActions: List<GoogleInputAction> = googleInputActions

    /**
     * A missing "input_actions" array gives an empty list, and each array element is handed to
     * GoogleInputAction by index, in order.
     */
    constructor(jsonData: JSONObject): this(
        groupLabel = jsonData.optString("group_label"),
        googleInputActions = jsonData.optJSONArray("input_actions")?.let { inputActionArray ->
            List(inputActionArray.length()) { index -> GoogleInputAction(inputActionArray.optJSONObject(index)) }
        }?: listOf()
    )
}
