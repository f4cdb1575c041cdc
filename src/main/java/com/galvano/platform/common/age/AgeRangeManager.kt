/*
 * Decides whether the logged-in user may continue past an age check. It uses Google Play age
 * signals and, when that request fails, an age tag from the account server. getAgeSignal is the
 * central path: it picks a real or fake AgeSignalsManager, waits on a MutexLock until a success or
 * failure listener hands over an AgeRange, and then sends changed tags in the background.
 * checkAgeRestriction calls it and shows blocking dialogs for restricted states; the dialog
 * buttons report back through another MutexLock, and retries loop through retryMarketAgeCheck and
 * showAgeBlockDialog. Shared state lives in the object: the optional test config and the package
 * name the server last returned.
 */
package com.galvano.platform.common.age

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import com.galvano.platform.account.JoypleSession
import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.account.net.Profile
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.JoypleLoadingManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.Market
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.internal.JoypleDialog
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MessageUtils
import com.galvano.platform.common.utils.MutexLock
import org.json.JSONObject
import com.google.android.play.agesignals.model.AgeRangeSource
import com.google.android.play.agesignals.model.SignificantChangeStatus
import tuple.Quadruple

object AgeRangeManager{

    private const val TAG = "AgeRangeManager"
    /**
     * When non-null, getAgeSignal skips the enabled-feature check and getAgeRangeManager returns a
     * fake manager built from this config; it is set through setAgeRangeTestConfig.
     */
    private var ageRangeTestConfig: AgeRangeTestConfig? = null
    /**
     * Filled from the server response's package_name in getAgeSignal's failure path; while empty,
     * launchGooglePlayVersion falls back to GooglePlayPackageNameMap.
     */
    private var googlePlayPackageName: String = ""

    // Uses a fake manager with the configured result while a test config is set.
    private fun getAgeRangeManager(context: Context): AgeSignalsManager{
        ageRangeTestConfig.let {
            if(it != null){
                JoypleLogger.i("$TAG Test Age Mode : $it")
                // The builder gets the configured bounds, then setUserStatus encodes the state as
                // the integer codes that userStatus decodes. For example,
                // SUPERVISED_APPROVAL_PENDING becomes 2, which is TIER_B with PENDING, and reads
                // back as 2.
                val ageRangeResult = AgeSignalsResult.builder()
                    .setAgeLower(it.ageLower)
                    .setAgeUpper(it.ageUpper)
                when (it.userState) {
                    UserState.REQUIRED -> setUserStatus(ageRangeResult, 4)
                    UserState.SUPERVISED_APPROVAL_PENDING -> setUserStatus(ageRangeResult, 2)
                    UserState.SUPERVISED_APPROVAL_DENIED -> setUserStatus(ageRangeResult, 3)
                    // Both states leave the age range source null; MARKET_REQUIRED is handled
                    // below by failing the request instead.
                    UserState.UNKNOWN, UserState.MARKET_REQUIRED -> setUserStatus(ageRangeResult, null)
                    UserState.DECLARED -> setUserStatus(ageRangeResult, 5)
                    UserState.VERIFIED -> setUserStatus(ageRangeResult, 0)
                    UserState.SUPERVISED -> setUserStatus(ageRangeResult, 1)
                }
                val fakeManager = FakeAgeSignalsManager()
                // Returning here queues no result, so the fake only raises the exception and
                // getAgeSignal takes its failure path to the server tag.
                if (it.userState == UserState.MARKET_REQUIRED) {
                    // Simulate the age signals call failing
                    fakeManager.setNextAgeSignalsException(AgeSignalsException(-4))
                    return fakeManager
                }
                fakeManager.setNextAgeSignalsResult(ageRangeResult.build())
                return fakeManager
            }
            JoypleLogger.i("$TAG Google Age Mode")
            // Without a test config the real Play manager is used.
            return AgeSignalsManagerFactory.create(context)
        }
    }


    // The library reports the old user status (AgeSignalsVerificationStatus values) through the
    // age range source and the significant change status.
    private fun userStatus(result: AgeSignalsResult): Int? = when (result.ageRangeSource()) {
        AgeRangeSource.TIER_A -> 5
        AgeRangeSource.TIER_B -> when (result.significantChangeStatus()) {
            SignificantChangeStatus.PENDING -> 2
            SignificantChangeStatus.DECLINED -> 3
            else -> 1
        }
        AgeRangeSource.TIER_C, AgeRangeSource.TIER_D -> 0
        // A missing source yields null rather than 4, so UserState.fromInt receives null; any
        // other source, such as UNSPECIFIED, falls to 4.
        null -> null
        else -> 4
    }

    /**
     * Inverse of userStatus for the codes 0 to 5, used only to build fake results. Code 0 picks
     * TIER_C, one of the two sources that userStatus maps to 0; a null or unknown code clears the
     * source, which userStatus reads back as null.
     */
    private fun setUserStatus(builder: AgeSignalsResult.Builder, status: Int?): AgeSignalsResult.Builder = when (status) {
        0 -> builder.setAgeRangeSource(AgeRangeSource.TIER_C)
        1 -> builder.setAgeRangeSource(AgeRangeSource.TIER_B)
        2 -> builder.setAgeRangeSource(AgeRangeSource.TIER_B).setSignificantChangeStatus(SignificantChangeStatus.PENDING)
        3 -> builder.setAgeRangeSource(AgeRangeSource.TIER_B).setSignificantChangeStatus(SignificantChangeStatus.DECLINED)
        4 -> builder.setAgeRangeSource(AgeRangeSource.UNSPECIFIED)
        5 -> builder.setAgeRangeSource(AgeRangeSource.TIER_A)
        else -> builder.setAgeRangeSource(null)
    }

    private fun launchGooglePlayVersion(activity: Activity) {
        val pkgName = googlePlayPackageName.ifEmpty { GooglePlayPackageNameMap.getPackageName() }
        val launchIntent = activity.packageManager.getLaunchIntentForPackage(pkgName)
        if (launchIntent != null) {
            activity.startActivity(launchIntent)
        } else {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkgName")))
            } catch (e: Exception) {
                activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$pkgName")))
            }
        }
    }

    /**
     * Re-reads the age signal through runApi, then on the UI thread either shows a new blocking
     * dialog or releases mutexLock with PASSED. Without the Play button, the verify text is reused
     * and its fourth slot is toasted. With the button, an unchanged state shows the not-found text
     * and a changed state shows the market blocking text for the new state.
     */
    private fun retryMarketAgeCheck(activity: Activity, previousState: UserState, mutexLock: MutexLock<DialogExitAction>, showPlayStoreButton: Boolean) {
        val languageAdapter = LanguageDataAdapter.GetInstance()
        JoypleUtils.runApi(activity, {
            val ageRange = getAgeSignal(activity, Profile.getLoginUserKey())
            JoypleLogger.i("$TAG retryMarketAgeCheck: $previousState -> ${ageRange.userState}")
            val isBlocked = BLOCKED_STATES.contains(ageRange.userState)
            activity.runOnUiThread {
                if (isBlocked) {
                    val params = if (!showPlayStoreButton) {
                        AgeRangeUtil.getAgeVerifyDialogParams(ageRange.userState, languageAdapter, activity)
                    } else if (ageRange.userState == previousState) {
                        AgeRangeUtil.getPlayStoreNotFoundDialogParams(languageAdapter)
                    } else {
                        AgeRangeUtil.getMarketBlockingDialogParams(ageRange.userState, languageAdapter, activity)
                    }
                    if (!showPlayStoreButton) {
                        MessageUtils.toast(activity, params.fourth())
                    }
                    // Passes the new state as previousState, so the next retry compares against
                    // the latest reading.
                    showAgeBlockDialog(activity, params, ageRange.userState, mutexLock, showPlayStoreButton)
                } else {
                    mutexLock.unlockWithContent(DialogExitAction.PASSED)
                }
            }
        }, { _, errMsg ->
            JoypleLogger.e("$TAG retryMarketAgeCheck failed: $errMsg")
            // A failed re-read also releases the waiting caller with PASSED, so
            // showAgeVerifyDialog returns without throwing.
            mutexLock.unlockWithContent(DialogExitAction.PASSED)
        })
    }

    /**
     * Shows the blocking dialog for a restricted age state; the chosen action is handed back through [mutexLock].
     */
    internal fun showAgeBlockDialog(activity: Activity, dialogParams: Quadruple<String, CharSequence, String, String>, previousState: UserState, mutexLock: MutexLock<DialogExitAction>, showPlayStoreButton: Boolean) {
        // dialogParams holds the title, main text and sub text in its first three slots; the
        // fourth is read only by retryMarketAgeCheck as toast text.
        val title = dialogParams.first()
        val mainContent = dialogParams.second()
        val subContent = dialogParams.third()
        val languageAdapter = LanguageDataAdapter.GetInstance()
        // Retry does not release the lock; it starts another check that ends in a new dialog or a
        // release. The thread waiting in showAgeVerifyDialog therefore stays blocked across any
        // number of retries.
        JoypleDialog.Builder(activity)
            .setTitle(title)
            .setMainContent(mainContent)
            .setSubContent(subContent)
            .setBlockingStyle()
            .setPositiveButton(languageAdapter.getString("age_verify_btn_retry_login")) { dialog, _ ->
                dialog.dismiss()
                retryMarketAgeCheck(activity, previousState, mutexLock, showPlayStoreButton)
            }
            .setLinkText(languageAdapter.getString("age_switch_account")) { dialog, _ ->
                dialog.dismiss()
                mutexLock.unlockWithContent(DialogExitAction.SWITCH_ACCOUNT)
            }
            .setCloseButton { dialog, _ ->
                dialog.dismiss()
                mutexLock.unlockWithContent(DialogExitAction.USER_CANCELED)
            }.apply {
                if (showPlayStoreButton) {
                    // This button neither dismisses the dialog itself nor releases the lock, so
                    // the waiting caller keeps waiting while the store is opened.
                    this.setNegativeButton(languageAdapter.getString("age_verify_btn_launch_play_store")){ _, _ ->
                        launchGooglePlayVersion(activity)
                    }
                }
            }
            .create().show()
    }

    /**
     * Shows the age verification dialog and waits for the user's choice.
     * @param showPlayStoreButton whether the dialog offers to open Google Play
     */
    @Throws(JoypleException::class)
    private fun showAgeVerifyDialog(activity: Activity, state: UserState, data: JSONObject, showPlayStoreButton: Boolean) {
        // The code and message come from the state, so the exception thrown when the UI is
        // disabled tells callers which restriction applied.
        val (errorCode, errorMessage) = AgeRangeUtil.errorCodeAndMessage(state)
        // Without the verification UI the error is thrown right away
        if (!JoypleGameInfoManager.GetInstance().isAgeVerificationUIEnabled()) {
            throw JoypleException(errorCode, errorMessage, data)
        }
        val languageAdapter = LanguageDataAdapter.GetInstance()
        val params = if (showPlayStoreButton) {
            AgeRangeUtil.getMarketBlockingDialogParams(state, languageAdapter, activity)
        } else {
            AgeRangeUtil.getAgeVerifyDialogParams(state, languageAdapter, activity)
        }
        // Created before the dialog so that every button path, including later retries, releases
        // this same lock.
        val mutexLock = MutexLock.CreateLock<DialogExitAction>()
        showAgeBlockDialog(activity, params, state, mutexLock, showPlayStoreButton)
        // Waits until a button or a retry result releases the lock; the stored content then
        // decides the outcome.
        mutexLock.lock()
        when (mutexLock.getContent()) {
            // Switching accounts and closing map to the fixed codes -561 and -562 with data
            // attached. PASSED or no content returns normally, which lets checkAgeRestriction
            // return.
            DialogExitAction.SWITCH_ACCOUNT -> throw JoypleException(-561, "User requested to switch account", data)
            DialogExitAction.USER_CANCELED -> throw JoypleException(-562, "USER_LOGIN_CANCELED", data)
            DialogExitAction.PASSED -> {}
            null -> {}
        }
    }

    /**
     * Throws JoypleException when the user must not continue and returns normally otherwise.
     * jsonInfo carries the age info plus the user key and access token into every exception thrown
     * from here.
     */
    @Throws(JoypleException::class)
    fun checkAgeRestriction(activity: Activity) {
        val languageAdapter = LanguageDataAdapter.GetInstance()
        val ageRange = getAgeSignal(activity, Profile.getLoginUserKey())
        val jsonInfo = ageRange.getInfoJson(true)
        jsonInfo.put("user_key", Profile.getLoginUserKey())
        jsonInfo.put("access_token", JoypleSession.instance.getAccessToken())

        // Outside Google Play, when Google services are unavailable only the blocked states are handled
        if (JoypleGameInfoManager.GetInstance().getMarket() != Market.GOOGLE && ageRange.isGoogleServiceUnavailable) {
            if (BLOCKED_STATES.contains(ageRange.userState)) {
                showAgeVerifyDialog(activity, ageRange.userState, jsonInfo, true)
                return
            }
        } else {
            // On Google Play, or when the services are available, DECLARED gets a separate notice
            // instead of the verify dialog; states outside this list, such as VERIFIED, pass.
            when (ageRange.userState) {
                UserState.REQUIRED, UserState.SUPERVISED_APPROVAL_PENDING,
                UserState.SUPERVISED_APPROVAL_DENIED, UserState.MARKET_REQUIRED ->
                    showAgeVerifyDialog(activity, ageRange.userState, jsonInfo, false)
                UserState.DECLARED -> {
                    val (errorCode, errorMessage) = AgeRangeUtil.errorCodeAndMessage(UserState.DECLARED)
                    if (!JoypleGameInfoManager.GetInstance().isAgeVerificationUIEnabled()) {
                        throw JoypleException(errorCode, errorMessage, jsonInfo)
                    }

                    // Show the notice, wait until it is confirmed, then fail the check
                    val mutexLock = MutexLock.CreateLock<Any>()
                    JoypleDialog.Builder(activity)
                        .setTitle(languageAdapter.getString("age_verify_popup_restriction_notice"))
                        .setHeaderLine(true)
                        .setMainContent(languageAdapter.getString("age_verify_notice_18"))
                        .setPositiveButton(languageAdapter.getString("ui_common_confirm_btn_title")) { _, _ ->
                            mutexLock.unlockWithContent(null)
                        }
                        .create().show()
                    // The confirm button's unlock is the only release; once lock returns, the
                    // DECLARED error is thrown.
                    mutexLock.lock()
                    throw JoypleException(errorCode, errorMessage, jsonInfo)
                }
                else -> {}
            }
        }
    }

    /**
     * Reads the age signals of the user; falls back to the server tags when the Play request fails.
     */
    fun getAgeSignal(context: Context, userKey: String): AgeRange {
        // With the feature off and no test config, an empty AgeRange is returned and Play is never
        // queried; a test config forces the check even when the feature is off.
        if (!JoypleGameInfoManager.GetInstance().isAgeVerificationEnable() && ageRangeTestConfig == null) {
            JoypleLogger.d("${TAG}isAgeVerificationEnable : ${JoypleGameInfoManager.GetInstance().isAgeVerificationEnable()}")
            return AgeRange() 
        }
        val googleManager = getAgeRangeManager(context)
        // Both listeners publish their AgeRange through this lock, and the calling thread waits at
        // lock() below.
        val mutexLock = MutexLock.CreateLock<AgeRange>()
        val ageRangeResultTask = googleManager.checkAgeSignals(AgeSignalsRequest.builder().build())
        ageRangeResultTask
            .addOnSuccessListener { ageRangeResponse ->
                JoypleLogger.i("$TAG AgeSignalsResponse : $ageRangeResponse")
                // Code 5 (TIER_A) is split by the lower bound: ageLower 20 gives VERIFIED, while
                // 15 or a missing bound gives DECLARED. Other codes go through UserState.fromInt,
                // and missing bounds are stored as -1.
                val ageRange = if (userStatus(ageRangeResponse) == 5) {
                    // Declared ages of 18 or more count as verified
                    val userState = when {
                        ageRangeResponse.ageLower()?.let{age -> age >= 18} ?: false -> UserState.VERIFIED
                        else -> UserState.DECLARED
                    }
                    AgeRange(
                        userState,
                        ageRangeResponse.ageLower() ?: -1,
                        ageRangeResponse.ageUpper() ?: -1,
                        ageRangeResponse.significantChangeApprovalDate(),
                        ageRangeResponse.installId()
                    )
                } else {
                    AgeRange(
                        UserState.fromInt(userStatus(ageRangeResponse)),
                        ageRangeResponse.ageLower() ?: -1,
                        ageRangeResponse.ageUpper() ?: -1,
                        ageRangeResponse.significantChangeApprovalDate(),
                        ageRangeResponse.installId()
                    )
                }.run { mutexLock.unlockWithContent(this) }

            }
            .addOnFailureListener { exception ->
                JoypleLogger.e("$TAG AgeSignalsResponse Error : ${exception.message}")
                // The UI flag is set before the server call and cleared on both outcomes below.
                JoypleLoadingManager.GetInstance().setRunJoypleUI(true)
                // A context that is not an Activity is passed on as null.
                val legacyContext = context as? Activity
                JoypleUtils.runApi(legacyContext, {
                    val requestTagResponse = JoypleAccountAPINew.requestAgeRestriction(userKey)
                    val responseJson = JoypleUtils.throwException(requestTagResponse).content as JSONObject?
                    val ageRange = responseJson?.let {
                        // Stores the package name for launchGooglePlayVersion as a side effect of
                        // parsing.
                        googlePlayPackageName = it.optString("package_name")
                        AgeRangeUtil.parseAgeRangeFromTag(it)
                    }
                    JoypleLoadingManager.GetInstance().setRunJoypleUI(false)
                    // A missing response body yields an empty AgeRange, so the waiting thread is
                    // released on this path too.
                    ageRange.run { mutexLock.unlockWithContent(this ?: AgeRange()) }
                }, { _, errMsg ->
                    JoypleLogger.e("$TAG requestTag(age_range_state) failed: $errMsg")
                    JoypleLoadingManager.GetInstance().setRunJoypleUI(false)
                    mutexLock.unlockWithContent(AgeRange())
                })
            }
        mutexLock.lock()
        // On timeout the empty AgeRange is returned and no tags are sent.
        if (mutexLock.isTimeout) {
            JoypleLogger.e("$TAG AgeSignalsResponse Timeout")
            return AgeRange()
        }
        val ageRange = mutexLock.getContent() as AgeRange

        // Sends the changed tags to the server in the background
        JoypleUtils.asyncRunApi {
            val sendTags = AgeRangeUtil.getSendTags(context, ageRange, userKey)
            if (sendTags.isEmpty()) return@asyncRunApi
            val response = JoypleAccountAPINew.registerTagsBulk(userKey, sendTags)
            if (response.isSuccess) {
                AgeRangeUtil.saveSendTagsCache(context, userKey, sendTags)
            }
        }
        return ageRange
    }

    /**
     * Reads the age signals of the logged-in user in the background and reports them to [callback].
     */
    fun getAgeSignalAsync(context: Context, callback: (JoypleResult<AgeRange>) -> Unit) {
        // Reads the login user key at call time.
        getAgeSignalAsync(context, Profile.getLoginUserKey(), callback)
    }

    /**
     * Reads the age signals of [userKey] in the background and reports them to [callback].
     */
    fun getAgeSignalAsync(context: Context, userKey: String, callback: (JoypleResult<AgeRange>) -> Unit) {
        // Failures reported by runApi reach the callback through JoypleResult.onError instead of a
        // success result.
        JoypleUtils.runApi(block = {
            val ageRange = getAgeSignal(context, userKey)
            callback(JoypleResult.GetSuccessResult(ageRange))
        }, onFail = { errorCode, msg ->
            JoypleResult.onError(callback, errorCode, msg)
        })
    }

    /**
     * Passing null returns to the real Play manager and restores the enabled-feature check.
     */
    fun setAgeRangeTestConfig(config: AgeRangeTestConfig?) {
        ageRangeTestConfig = config
    }

    /**
     * Outcomes of the blocking dialog, read by showAgeVerifyDialog to decide between throwing and
     * returning.
     */
    internal enum class DialogExitAction { SWITCH_ACCOUNT, USER_CANCELED, PASSED }

    /**
     * The states that retryMarketAgeCheck and the non-Google branch of checkAgeRestriction treat
     * as blocking; they match the five states that checkAgeRestriction sends to dialogs on Google
     * Play.
     */
    @JvmField
    internal val BLOCKED_STATES = setOf(
        UserState.REQUIRED, UserState.DECLARED,
        UserState.SUPERVISED_APPROVAL_PENDING, UserState.SUPERVISED_APPROVAL_DENIED,
        UserState.MARKET_REQUIRED
    )
}
