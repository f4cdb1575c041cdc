/*
 * Holds one policy entry parsed from a JSON object. It can be written back out either as a full
 * record or as a reduced type/agreed update record, and its comment can be rendered as styled HTML
 * when the policy is required. The JSON constructor fills every field and keeps the input text in
 * rawData, while the primary constructor gives defaults. Instances sort by order through
 * compareTo.
 */
package com.galvano.platform.common.policy.model

import android.app.Activity
import android.text.Html

import com.galvano.platform.account.JoypleThemeType
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.log.JoypleLogger

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

data class JoyplePolicyInfo(
    var order: Int = 0,
    var type: PolicyType = PolicyType.NONE,
    var required: Boolean = false,
    var url: String = "",
    var comment: String = "",
    var company: String = "",
    var rawData: String = "",
    var isAgreePolicy: Boolean = false
): Serializable, Comparable<JoyplePolicyInfo> {
    constructor(jsonInfo: JSONObject): this() {
        rawData = jsonInfo.toString()

        order = jsonInfo.optInt("ordering")

        // An unknown or missing type string makes valueOf throw, so the entry falls back to NONE
        // and logs the error instead of failing the whole parse.
        type = try {
            PolicyType.valueOf(jsonInfo.optString("type"))
        } catch (e: Exception) {
            JoypleLogger.e("Not Found Policy Enum Type : " + e.message)
            PolicyType.NONE
        }

        // Required is read case-insensitively, so "y" and "Y" both count, and a missing key gives
        // false.
        required = jsonInfo.optString("required").uppercase() == "Y"
        url = jsonInfo.optString("url")
        comment = jsonInfo.optString("comment")
        company = jsonInfo.optString("company")
        // Agreed accepts either the exact string "Y" or a JSON boolean true.
        isAgreePolicy = jsonInfo.optString("agreed") == "Y" || jsonInfo.optBoolean("agreed")
    }

    fun getHtmlComment(activity: Activity): CharSequence {
        if (!required) {
            return comment
        }

        val nS = comment.indexOf("(", 0)
        val nE = comment.indexOf(")", 0)

        // Styling needs the comment to start with "(" and to have its first ")" at index 2 or
        // later, so that at least one character sits inside the parentheses; for example,
        // "(Required) Terms" splits into the header "(Required)" and the contents " Terms", while
        // "()x" is returned plain.
        if (nS != 0 || nE < 2) {
            return comment
        }

        val header = comment.substring(nS, nE + 1)
        var contents = comment.substring(nE + 1)
        contents = contents.replace("\n", "<br>")

        // Without auth info the DARK theme colours are used.
        val theme =
            if (JoypleGameInfoManager.GetInstance().joypleAuthInfo == null) JoypleThemeType.getThemeColors(JoypleThemeType.DARK, activity)
            else JoypleThemeType.getThemeColors(JoypleGameInfoManager.GetInstance().joypleAuthInfo.theme, activity)

        // The mask drops the alpha byte so exactly six hex digits are printed; for example,
        // 0xFFE53935 becomes "#E53935".
        val foregroundHex = String.format("#%06X", 0xFFFFFF and theme.policyRequiredTextColor)

        return Html.fromHtml("<font color=\"" + foregroundHex + "\">" + header + "</font>" + contents)
    }

    val jsonData: JSONObject
        get() {
            return try {
                JSONObject().apply {
                    put("ordering", order)
                    put("type", type.toString())
                    // The flags are written as "Y"/"N", which the JSON constructor reads back.
                    put("required", if (required) "Y" else "N")
                    put("url", url)
                    put("comment", comment)
                    put("company", company)
                    put("agreed", if (isAgreePolicy) "Y" else "N")
                }
            } catch (e: JSONException) {
                JSONObject()
            }
        }

    val updatePolicyJsonData: JSONObject
        get() {
            val updateJsonData = JSONObject()
            try {
                // This puts the enum value itself, whereas jsonData puts type.toString().
                updateJsonData.put("type", type)
                updateJsonData.put("agreed", if (isAgreePolicy) "Y" else "N")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return updateJsonData
        }

    override fun toString(): String {
        return """
            JoyplePolicyInfo{
                order=$order,
                type=$type,
                required=$required,
                url=$url,
                comment=$comment,
                raw=$rawData
            }
        """.trimIndent()
    }

    /**
     * Sorting is ascending by order, and entries with equal order compare as 0 whatever their
     * other fields hold.
     */
    override fun compareTo(other: JoyplePolicyInfo): Int {
        return if (this.order < other.order) -1 else if (this.order > other.order) 1 else 0
    }
}
