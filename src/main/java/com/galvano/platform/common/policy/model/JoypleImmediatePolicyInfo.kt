/*
 * Builds the texts and links for an immediate policy prompt. Construction pulls four localized
 * strings from the LanguageDataAdapter singleton. getJsonData packs them with the two URLs into
 * one JSON object, which toString prints.
 */
package com.galvano.platform.common.policy.model

import com.galvano.platform.common.database.LanguageDataAdapter
import org.json.JSONException
import org.json.JSONObject

class JoypleImmediatePolicyInfo(val serviceUrl: String = "", val privacyUrl: String = "") {

    /* == [ Policy property 텍스트 ]
     * */
    var policyTitle: String = ""
    var policyDescription: String = ""
    var serviceText: String = ""
    var privacyText: String = ""

    /* == [ Initialize Zone ]
     * */
    init {
        // The texts are loaded once here, but since they are vars, later assignments replace them
        // and show up in the next getJsonData call.
        policyTitle = LanguageDataAdapter.GetInstance().getLocalizeString("ui_immediate_policy_title")
        policyDescription = LanguageDataAdapter.GetInstance().getLocalizeString("ui_immediate_policy_description")
        serviceText = LanguageDataAdapter.GetInstance().getLocalizeString("ui_immediate_policy_service")
        privacyText = LanguageDataAdapter.GetInstance().getLocalizeString("ui_immediate_policy_privacy")
    }

    /* == [ Accessor Zone ]
     * */
    fun getJsonData(): JSONObject {
        try{
            return JSONObject().apply {
                put("policyTitle", policyTitle)
                put("policyDescription", policyDescription)
                put("serviceText", serviceText)
                put("privacyText", privacyText)
                put("serviceUrl", serviceUrl)
                put("privacyUrl", privacyUrl)
            }

        }catch (e: JSONException){
            return JSONObject()
        }
    }

    override fun toString(): String {
        return """
                JoypleImmediatePolicyInfo
                {
                json=${getJsonData()}
                }
                
                """.trimIndent()
    }
}
