/*
 * Runs SDK work on a background thread from JoypleThreadManager and turns anything thrown into an
 * error-code callback, optionally showing a progress indicator around the work. runActivity adds a
 * single-screen guard: a synchronized flag is taken on the caller's thread, the proxy activity is
 * launched on the UI thread, and the flag is released here only when the launch fails. After a
 * successful launch the flag stays set until flagEndAsync or resetAsyncJoypleUI is called. The
 * remaining helpers build a dated push-consent message, mark policies as agreed and pass them to
 * the game info manager, fill placeholders in policy URLs, and read a test setting from shared
 * preferences.
 */
package com.galvano.platform.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.JoypleLoadingManager
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleThreadManager
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.policy.model.JoyplePolicyInfo
import com.galvano.platform.common.policy.model.JoypleUserPolicyInfo
import com.galvano.platform.common.policy.model.PolicyType
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object JoypleUtils {

    // Set while a Joyple UI activity is running, so only one is started at a time
    private var asyncJoypleUI = false
    private val asyncJoypleUILock = Object()

    /**
     * Runs block on the DEFAULT thread type. A JoypleException passes its own code and message to
     * onFail. Any other Exception or Error is printed and reported as -500 with its message, or an
     * empty string if it has none. Success produces no callback, so block must deliver its own
     * results.
     */
    fun runApi(activity: Activity? = null, block: () -> Unit, onFail: (errorCode: Int, errorMessage: String) -> Unit) {
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.DEFAULT) {
            try {
                activity?.let {
                    JoypleLoadingManager.GetInstance().showProgress(it)
                }
                block()
            } catch (e: JoypleException) {
                onFail(e.errorCode, e.errorMessage)
            } catch (e: Exception) {
                e.printStackTrace()
                onFail(-500, e.message ?: "")
            } catch (e: Error) {
                e.printStackTrace()
                onFail(-500, e.message ?: "")
            } finally {
                activity?.let {
                    JoypleLoadingManager.GetInstance().hideProgress(activity)
                }
            }
        }
    }

    /**
     * Same flow as runApi, but also forwards the exception's errorData. Failures that are not
     * JoypleExceptions pass null data.
     */
    fun runApiWithErrData(activity: Activity? = null, block: () -> Unit, onFail: (errorCode: Int, errorMessage: String, data: JSONObject?) -> Unit) {
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.DEFAULT) {
            try {
                activity?.let {
                    JoypleLoadingManager.GetInstance().showProgress(it)
                }
                block()
            } catch (e: JoypleException) {
                onFail(e.errorCode, e.errorMessage, e.errorData)
            } catch (e: Exception) {
                e.printStackTrace()
                onFail(-500, e.message ?: "", null)
            } catch (e: Error) {
                e.printStackTrace()
                onFail(-500, e.message ?: "", null)
            } finally {
                activity?.let {
                    JoypleLoadingManager.GetInstance().hideProgress(activity)
                }
            }
        }
    }

    /**
     * Block's return value is discarded and no progress is shown. Failures end in an empty onFail,
     * so only the stack traces that runApi prints for non-Joyple errors remain.
     */
    fun <T> asyncRunApi(block: () -> T?) {
        runApi(null, { block() }, { _, _ -> })
    }

    fun runActivity(activity: Activity, intentBlock: () -> Intent, activityResultBlock: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit, onFail: (errorCode: Int, errorMessage: String) -> Unit) {
        // The check runs on the caller's thread before anything is scheduled, so a second call
        // while a screen is up fails at once with -612.
        if (!flagStartAsync()) {
            onFail(-612, "Already running Joyple UI")
            return;
        }
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.DEFAULT) {
            try {
                // intentBlock runs on the background thread and may throw into the catches below.
                val intent = intentBlock()
                // Only failures before this post reach the catches below. The posted block runs
                // later on the UI thread, outside this try.
                activity.runOnUiThread {
                    JoypleLoadingManager.GetInstance().setRunJoypleUI(true)
                    JoypleProxyActivity.RunJoypleActivity(activity, intent) { requestCode, resultCode, data ->
                        activityResultBlock(requestCode, resultCode, data)
                    }
                }
            } catch (e: JoypleException) {
                e.printStackTrace()
                // the screen never opens, so the flag taken above is given back
                flagEndAsync()
                onFail(e.errorCode, e.errorMessage)
            } catch (e: Exception) {
                e.printStackTrace()
                flagEndAsync()
                onFail(-500, e.message ?: "")
            } catch (e: Error) {
                e.printStackTrace()
                flagEndAsync()
                onFail(-500, e.message ?: "")
            }
        }
    }

    /**
     * Turns a failed JoypleResult into a thrown JoypleException, which the run wrappers route to
     * onFail. A successful result is returned unchanged, so the call can be chained.
     */
    fun <T> throwException(result: JoypleResult<T>) : JoypleResult<T> {
        if (!result.isSuccess) {
            throw JoypleException(result.errorCode, result.errorMessage, result.errorData)
        }
        return result
    }

    fun getPushToastMessage(isNightPush: Boolean, company: String, enable: Boolean): String {
        val sb = StringBuilder()
            .append("[ ")
            .append(company)
            .append(" ] ")

        // Night-push texts come from the localized string table. The general consent texts are
        // fixed Korean literals whatever the language.
        val message = if (enable) {
            if (isNightPush) LanguageDataAdapter.GetInstance().getLocalizeString("ui_agree_night_push") else "광고성 정보 알림 수신 동의가 처리되었습니다."
        } else {
            if (isNightPush) LanguageDataAdapter.GetInstance().getLocalizeString("ui_disagree_night_push") else "광고성 정보 알림 수신 동의가 철회되었습니다."
        }

        // For "ru" the output is "[ company ] message(yyyy-MM-dd)". Every other language gives "[
        // company ] yyyy-MM-dd message".
        if (JoypleGameInfoManager.GetInstance().joypleLanguage == "ru") {
            sb.append(message).append("(").append(getCurrentTimeData()).append(")")
        } else {
            sb.append(getCurrentTimeData()).append(" ").append(message)
        }
        return sb.toString()
    }

    private fun getCurrentTimeData(): String {
        // The date is taken in UTC, not device time, so near midnight it can differ from the local
        // date.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(Date())
    }

    fun setImmediatePolicy(policyInfoList: List<JoyplePolicyInfo>): Unit {
        val userPolicyInfoList = ArrayList<JoypleUserPolicyInfo>()
        // Every policy, including NONE ones, gets isAgreePolicy set. NONE entries are only left
        // out of the forwarded list, and an empty input forwards an empty list.
        policyInfoList.forEach { policyInfo ->
            policyInfo.isAgreePolicy = true
            if (policyInfo.type == PolicyType.NONE)
                return@forEach
            userPolicyInfoList.add(JoypleUserPolicyInfo(policyInfo.jsonData))
        }

        JoypleGameInfoManager.GetInstance().setImmediatePolicyInfo(userPolicyInfoList)
    }

    fun replacePolicyUrl(country: String, url: String): String {
        // Both codes are upper-cased. For example, country "kr" with language "ko" turns
        // "/{country-code}/{language-code}" into "/KR/KO". A URL without the placeholders comes
        // back unchanged.
        return url.replace("{country-code}", country.uppercase()).replace("{language-code}", JoypleGameInfoManager.GetInstance().joypleLanguage.uppercase())
    }

    /**
     * Releases the single-screen guard under the same lock that flagStartAsync uses.
     */
    internal fun flagEndAsync() {
        synchronized(asyncJoypleUILock) {
            asyncJoypleUI = false
            JoypleLogger.d("Ending async Joyple UI")
        }
    }

    /**
     * Unlike flagEndAsync, this writes the flag without taking the lock and without logging.
     */
    fun resetAsyncJoypleUI() {
        asyncJoypleUI = false
    }

    /**
     * Test and set happen in one synchronized block, so two callers cannot both see false and both
     * start. Returns false when the flag is already set.
     */
    private fun flagStartAsync(): Boolean {
        synchronized(asyncJoypleUILock) {
            if (!asyncJoypleUI) {
                asyncJoypleUI = true
                JoypleLogger.d("Staring async Joyple UI")
                return true
            }
        }
        return false
    }

    /**
     * Returns the stored test type, or null when the key is absent. The preferences file is named
     * from the app's package plus a fixed suffix.
     */
    fun enablePolicyTest(context: Context): String? {
        val sharedPreferences = context.getSharedPreferences(context.packageName + ".v2.playerprefs", Context.MODE_PRIVATE)
        return sharedPreferences.getString("joyple_sdk_qa_policy_test_type", null)
    }
}
