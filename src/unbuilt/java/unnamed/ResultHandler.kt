/*
 * Turns a raw result wrapper into an AdResultData for a downstream callback, with the mode fixed
 * at construction choosing how the payload is parsed. Modes 2 to 5 first dismiss the loading
 * dialog. On success, JSON payloads become notice, agreement or terms models sent through
 * AdCallbackUtils.deliver. Mode 0 shows a dialog for one error code, and mode 1 saves the
 * agreement status and forwards the raw result. Any other mode encrypts the user identity and
 * opens a web page whose outcome reaches the callback through an adapter.
 */
package unnamed

import android.app.Activity
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.log.JoypleLogger
import org.json.JSONObject
import java.util.Locale

/**
 * Each branch reports to callback directly once, except two paths. The -435 dialog hands callback
 * to DialogAction2, and the web-page path hands it to CallbackAdapter.
 */
class ResultHandler(
    val activity: Activity,
    val callback: ResultCallback,
    val mode: Int
) : ResultCallback {

    /**
     * intentFactory is ignored, and mode is fixed at 6, which falls into the else branch that
     * builds the web verification intent.
     */
    constructor(intentFactory: WebIntentFactory, callback: ResultCallback, activity: Activity) : this(activity, callback, 6)

    override fun onResult(result: AdResultWrapper) {
        // Used in modes 5 and above so that a null failure message is reported as an empty string.
        val emptyMessage = ""
        when (mode) {
            0 -> {
                if (!result.isSuccess) {
                    val code = result.code
                    // Only code -435 shows a dialog with two localized texts and both colors set
                    // to -1. The result goes to DialogAction2 together with the callback instead
                    // of to the callback itself.
                    if (code == -435) {
                        val config = LocalizationConfig.instance
                        val builder = AlertDialogBuilder(activity)
                        val title = LocalizedStrings.getString("alert_duplication_account_head_label_title")
                        builder.titleColor = -1
                        builder.title = title
                        val message = LocalizedStrings.getString("pay_limit_flex_exceeded_guide")
                        builder.messageColor = -1
                        builder.message = message
                        val positiveListener = DialogAction2(0, callback, result)
                        builder.checkboxText = null
                        builder.positiveListener = positiveListener
                        val dialog = builder.build()
                        dialog.show()
                    } else {
                        // Any other failure is wrapped with status 0 and the wrapper's code,
                        // message and details. It is passed straight to callback.onResult, not
                        // through deliver, and modes 2 to 4 follow the same pattern.
                        val apiResult = AdResultData()
                        apiResult.status = 0
                        val results = ArrayUtils.buildErrorResult(apiResult, code, result.message, result.details, apiResult)
                        callback.onResult(results)
                    }
                } else {
                    // On success the payload must be a JSONObject, and it is delivered unchanged
                    // as content.
                    val data = result.data as JSONObject
                    val apiResult = AdResultData()
                    apiResult.status = 1
                    apiResult.content = data
                    AdCallbackUtils.deliver(apiResult, callback)
                }
            }

            1 -> {
                if (result.isSuccess) {
                    val info = result.data as AgreementInfo
                    // Success stores the agreement status for the activity. The original wrapper
                    // is forwarded in both cases, without being converted to AdResultData.
                    LoginPrefs.setAgreementStatus(activity, info.status)
                }
                callback.onResult(result)
            }

            2 -> {
                LoadingDialog.tag
                // Modes 2 to 5 dismiss the loading dialog before looking at the result, so it
                // closes on both success and failure.
                LoadingDialogController.instance.dismiss(activity)
                if (!result.isSuccess) {
                    val apiResult = AdResultData()
                    apiResult.status = 0
                    val results = ArrayUtils.buildErrorResult(apiResult, result.code, result.message, result.details, apiResult)
                    callback.onResult(results)
                } else {
                    val data = result.data as JSONObject
                    val noticeInfos = NoticeInfos()
                    noticeInfos.raw = data
                    // Each of the four notice lists is parsed from its own key into its own class,
                    // and the raw JSON is kept beside them.
                    noticeInfos.notices = NoticeInfos.parseList(
                        data.optJSONArray("noticeList"),
                        PermissionCompat::class.java
                    )
                    noticeInfos.imageNotices = NoticeInfos.parseList(
                        data.optJSONArray("imageNoticeList"),
                        ImageNotice::class.java
                    )
                    noticeInfos.bannerNotices = NoticeInfos.parseList(
                        data.optJSONArray("bannerNoticeList"),
                        GameUtils::class.java
                    )
                    noticeInfos.webviewNotices = NoticeInfos.parseList(
                        data.optJSONArray("webviewNoticeList"),
                        DescriptorBuilders::class.java
                    )
                    val apiResult2 = AdResultData()
                    apiResult2.status = 1
                    apiResult2.content = noticeInfos
                    AdCallbackUtils.deliver(apiResult2, callback)
                }
            }

            3 -> {
                LoadingDialog.tag
                LoadingDialogController.instance.dismiss(activity)
                if (!result.isSuccess) {
                    val apiResult = AdResultData()
                    apiResult.status = 0
                    val results = ArrayUtils.buildErrorResult(apiResult, result.code, result.message, result.details, apiResult)
                    callback.onResult(results)
                } else {
                    // Mode 3 carries no content on success, only status 1.
                    val apiResult3 = AdResultData()
                    apiResult3.status = 1
                    AdCallbackUtils.deliver(apiResult3, callback)
                }
            }

            4 -> {
                LoadingDialog.tag
                LoadingDialogController.instance.dismiss(activity)
                if (!result.isSuccess) {
                    val apiResult = AdResultData()
                    apiResult.status = 0
                    val results = ArrayUtils.buildErrorResult(apiResult, result.code, result.message, result.details, apiResult)
                    callback.onResult(results)
                } else {
                    val data = result.data as JSONObject
                    val agreementInfo = AgreementInfo(data)
                    val apiResult4 = AdResultData()
                    apiResult4.status = 1
                    apiResult4.content = agreementInfo
                    AdCallbackUtils.deliver(apiResult4, callback)
                }
            }

            5 -> {
                LoadingDialog.tag
                LoadingDialogController.instance.dismiss(activity)
                if (!result.isSuccess) {
                    val code = result.code
                    val errMsg = result.message
                    val apiResult = AdResultData()
                    apiResult.status = 0
                    val msg = errMsg ?: emptyMessage
                    // Unlike modes 0 and 2 to 4, this failure sets code and message directly and
                    // goes through deliver. The details are not passed on.
                    apiResult.code = code
                    apiResult.message = msg
                    AdCallbackUtils.deliver(apiResult, callback)
                } else {
                    val data = result.data as JSONObject
                    val terms = TermsInfo()
                    val resultStr = data.toString()
                    terms.raw = resultStr
                    // Both URLs are set only when a link object is present; inside it, a missing
                    // key gives an empty string.
                    val link = data.optJSONObject("link")
                    if (link != null) {
                        terms.termsOfServiceUrl = link.optString("terms_of_service")
                        terms.privacyPolicyUrl = link.optString("privacy_policy")
                    }
                    val countriesArray = data.optJSONArray("supported_countries")
                    // Empty entries are dropped, so ["KR", "", "JP"] becomes ["KR", "JP"]. A
                    // missing or empty array gives an empty list.
                    val list = if (countriesArray != null && countriesArray.length() > 0) {
                        val countries = ArrayList<String>(countriesArray.length())
                        for (j in 0 until countriesArray.length()) {
                            countries.add(countriesArray.optString(j))
                        }
                        val filtered = ArrayList<String>()
                        for (str in countries) {
                            if (str.isNotEmpty()) filtered.add(str)
                        }
                        filtered
                    } else {
                        emptyList<String>()
                    }
                    terms.supportedCountries = list
                    val infos = ArrayList<PolicyInfo>()
                    val infoArray = data.optJSONArray("info")
                    // policies is assigned only when info is present; otherwise it keeps whatever
                    // value TermsInfo starts with.
                    if (infoArray != null) {
                        val length = infoArray.length()
                        var i = 0
                        while (i < length) {
                            val item = infoArray.optJSONObject(i)
                            val noneType = PolicyType.NONE
                            val policy = PolicyInfo(0, noneType, false, "", "", "", "", false)
                            policy.raw = item.toString()
                            policy.ordering = item.optInt("ordering")
                            // A missing or unknown type name makes valueOf throw. That is logged
                            // and mapped to NONE, and such entries are dropped below.
                            val policyType = try {
                                val typeName = item.optString("type")
                                PolicyType.valueOf(typeName)
                            } catch (e: Exception) {
                                JoypleLogger.c("Not Found Policy Enum Type : " + e.message)
                                noneType
                            }
                            policy.type = policyType
                            // required ignores case, so "y" counts. agreed accepts only the exact
                            // string "Y" or a JSON true, since optBoolean also reads the string
                            // "true" in any case but rejects "y".
                            policy.isRequired = item.optString("required").uppercase(Locale.ROOT) == "Y"
                            policy.url = item.optString("url")
                            policy.comment = item.optString("comment")
                            policy.company = item.optString("company")
                            policy.isAgreed = item.optString("agreed") == "Y" || item.optBoolean("agreed")
                            // Policies keep their array order; ordering is only stored, not used
                            // for sorting.
                            if (policyType != noneType) {
                                infos.add(policy)
                            }
                            i++
                        }
                        terms.policies = infos
                    }
                    val apiResult5 = AdResultData()
                    apiResult5.status = 1
                    apiResult5.content = terms
                    AdCallbackUtils.deliver(apiResult5, callback)
                }
            }

            else -> {
                if (!result.isSuccess) {
                    val code = result.code
                    val errMsg = result.message
                    val apiResult = AdResultData()
                    apiResult.status = 0
                    val msg = errMsg ?: emptyMessage
                    apiResult.code = code
                    apiResult.message = msg
                    AdCallbackUtils.deliver(apiResult, callback)
                } else {
                    try {
                        // The identity is encrypted with the key from LocaleUtil and sent as uid
                        // together with the game code to the account page. Any exception in this
                        // block, including a failed cast, reports code -610 instead.
                        val encrypted = StateFactory.encrypt(LocaleUtil.getCryptKey(), result.data as UserIdentity)
                        val baseUrl = ConfigStore.getInstance().getValue("account")
                        val verifyUrl = "$baseUrl/indentification/pcc/index"
                        val intentParams = HashMap<String, String>()
                        ServerConfig.TAG
                        intentParams["game_code"] = SdkSettings.config.gameCode.toString()
                        intentParams["uid"] = encrypted
                        val intent = WebIntentFactory.createIntent(activity, verifyUrl, 2, intentParams)
                        // The web page's outcome reaches callback through CallbackAdapter, not
                        // through this method.
                        JoypleProxyActivity.a(activity, intent, CallbackAdapter(callback, 2))
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                        val apiResult = AdResultData()
                        apiResult.status = 0
                        apiResult.code = -610
                        apiResult.message = "Crypt Fail!!"
                        AdCallbackUtils.deliver(apiResult, callback)
                    }
                }
            }
        }
    }
}
