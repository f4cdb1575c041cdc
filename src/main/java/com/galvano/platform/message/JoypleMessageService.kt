/*
 * Connects the app to Firebase Cloud Messaging and the push server, and schedules local
 * notifications through AlarmManager. The shared singleton must be initialized first: initialize
 * checks that Play services and FCM are usable, then fetches a token into the registration id.
 * Later calls read that id, or a custom or login user key, to register tokens and to read or
 * update push status. For Korean-language games with no custom key, push settings go through user
 * policies; otherwise they go through the push status endpoints. Local pushes are sent at once or
 * scheduled, and their event ids are kept in shared preferences so that cancelAllLocalPush can
 * find them.
 */
package com.galvano.platform.message

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.galvano.platform.account.net.Profile
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.internal.net.JoypleHttpCall
import com.galvano.platform.common.internal.net.JoypleHttpRequest
import com.galvano.platform.common.internal.net.ServerResponseHandler
import com.galvano.platform.common.internal.net.http.HttpMethod
import com.galvano.platform.common.internal.net.http.HttpRequestType
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.policy.JoyplePolicyManager
import com.galvano.platform.common.policy.model.JoypleCheckUserPolicyResult
import com.galvano.platform.common.policy.model.JoypleUserPolicyInfo
import com.galvano.platform.common.policy.model.PolicyType
import com.galvano.android.utils.ApplicationUtils
import com.galvano.platform.common.utils.DeviceUtilsManager
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.common.utils.MessageUtils
import com.galvano.platform.common.utils.ObjectUtils
import com.galvano.platform.message.internal.JoypleNotificationHandler
import com.galvano.platform.message.internal.RegistrationResultReceiver
import com.galvano.platform.message.local.JoypleLocalPushReceiver
import com.galvano.platform.message.model.AdPushInfo
import com.galvano.platform.message.model.JoyplePushMessage
import com.galvano.platform.message.model.PushSettingInfo
import com.galvano.platform.message.model.PushStatus
import com.galvano.platform.message.model.PushStatusInfo
import com.galvano.platform.message.model.PushType
import com.galvano.platform.message.model.RegistrationID
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Doubles as the callback target for its RegistrationResultReceiver, so registration ids can
 * arrive through onReceiveResult as well as from the token listener in startFCMService.
 */
class JoypleMessageService : RegistrationResultReceiver.IRegistrationReceiver {
	
	private var _pushAvailable = false
	/**
	 * Set through setPushUserKey; when it is non-empty it takes priority over the login user key,
	 * and it also turns the push setting methods away from the policy branch.
	 */
	private var _customUserKey: String? = null
	/**
	 * Guards initialize so that the receiver and FCM setup run only once, unless startFCMService
	 * resets it after finding FCM unavailable.
	 */
	private var _receiverRegistered = false
	private var _receiver: RegistrationResultReceiver? = null
	/**
	 * Holds the current FCM token; empty until the token task or onReceiveResult fills it, and
	 * whichever of the two writes last wins.
	 */
	private var _registrationId: String =""

	val receiver: RegistrationResultReceiver?
		get() = _receiver
	
	companion object {
		@JvmStatic
		val Instance: JoypleMessageService by lazy { JoypleMessageService() } //NOSONAR
		/**
		 * Bundle key that onReceiveResult reads the registration id from.
		 */
		const val PROPERTY_REG_ID = "registration_id"
        const val PROPERTY_SERVICE_TAG = "service_tag"
        /**
         * Shared preference key under which pushInfoClear removes the stored JSON push info.
         */
        private const val PUSH_INFO = "push_info"
		private val TAG = JoypleUtil.GetClassTagName(JoypleMessageService::class.java)
	}
	/***
	 * Init service                                 <br />
	 */
	fun initialize(activity: Activity) {
		// A second call after a successful setup does nothing, so the receiver and the token
		// request are not created twice.
		if (!_receiverRegistered) {
			// The receiver is built around a main-looper Handler before FCM starts, so it exists
			// before any registration result can be delivered.
			_receiver =  RegistrationResultReceiver(Handler(Looper.getMainLooper()))
			_receiver!!.setReceiver(this)
			_receiverRegistered = true
			startFCMService(activity)
		}
	}
	
	// Check push status
	fun requestPushStatus(callback : (JoypleResult<PushStatus>) -> Unit) {
		// Example: custom key "" or null with login key "u1" gives "u1"; custom key "c9" gives
		// "c9" no matter what the login key is.
		val usrKey = when{
			_customUserKey.isNullOrEmpty() -> Profile.getLoginUserKey()
			else -> _customUserKey
		}
        if (!usrKey.isNullOrEmpty()) {
            requestPushStatus(usrKey, callback)
        } else {
            // No request is sent; the callback fails at once when neither key is available.
            JoypleResult.onError(callback, -540, "UserKey is null!!!")
        }
	}
	
	/**
	 * Returns the status through the callback only; nothing is cached on the service.
	 */
	fun requestPushStatus(userKey: String?, callback : (JoypleResult<PushStatus>) -> Unit) {
		JoypleHttpCall.call(
                JoypleHttpRequest.Builder(JoypleMessageAPI.GALVANO_PUSH_STATUS_API)
                        .method(HttpMethod.GET).addParameter("userkey", userKey)
                        .addParameter("game_code", JoypleGameInfoManager.GetInstance().gameCode)
                        .build(),
                ServerResponseHandler(TAG + " requestPushStatus"
                ) { result ->
                    //CHECK ERROR
                    if (!result.isSuccess) {
                        JoypleResult.onError(callback, result)
                        return@ServerResponseHandler
                    }
                    //PARSING CONTENT
                    val content = result.content as JSONObject?
                    val rawStatus = content?.optInt("status")
                    // A status of 2 maps to ShowAndDeactive; any other value, including a missing
                    // content object where rawStatus is null, maps to ShowAndActive.
                    val status = when(rawStatus){
                        2-> PushStatus.ShowAndDeactive
                        else-> PushStatus.ShowAndActive
                    }
                    //RETURN SUCCESSFULLY
                    JoypleResult.onSuccess(callback, status)
                })
	}
	
	// Request to galvano server that register push
	fun requestRegisterPushToken(activity: Activity
	                             , userKey: String?
	                             , callback: (JoypleResult<Void>) -> Unit) {
		// The flag is cleared again below when no token is available yet.
		_pushAvailable = true
		// Fails with -500 if called before the asynchronous token fetch from initialize has
		// finished or if FCM was unavailable, so callers must wait for a token.
		if (TextUtils.isEmpty(_registrationId)) {
			JoypleLogger.d(TAG + "%s", "FCM RegId is NULL!")
			JoypleResult.onError(callback, -500, "FCM RegId is NULL!")
			_pushAvailable = false
		} else {
			requestRegisterPushToken(activity, userKey, _registrationId, callback)
		}
	}
	/**
	 * The caller passes the token directly, so this overload needs no prior token fetch; the
	 * activity is only used to read the MCC.
	 */
	fun requestRegisterPushToken(activity: Activity
	                             , userKey: String?
	                             , pushToken: String?
	                             , callback: (JoypleResult<Void>) -> Unit) {
        JoypleHttpCall.call(
                JoypleHttpRequest.Builder(JoypleMessageAPI.GALVANO_PUSH_SETTING_API)
                        .method(HttpMethod.POST).addParameter("userkey", userKey)
                        .addParameter("game_code", JoypleGameInfoManager.GetInstance().gameCode)
                        .addParameter("market", JoypleGameInfoManager.GetInstance().market.getMarketCode(false))
                        .addParameter("token", pushToken)
                        .addParameter("mcc", DeviceUtilsManager.getMcc(activity))
                        .addParameter("lan", JoypleGameInfoManager.GetInstance().joypleLanguage)
                        .build(),
                ServerResponseHandler(TAG + " RequestRegisterPushToken"
                ) { result -> //CHECK ERROR
                    if (!result.isSuccess) {
                        JoypleResult.onError(callback, result)
                        return@ServerResponseHandler
                    }
                    //RETURN SUCCESSFULLY
                    JoypleResult.onSuccess(callback)
                })
	}

	/**
	 * Passing null or an empty string makes later status calls fall back to the login user key.
	 */
	fun setPushUserKey(userKey: String?) {
		this._customUserKey = userKey
	}

	// Get Saved Registration ID
	fun getRegistrationID() : RegistrationID? {
		// Null until a token has been stored, so callers can tell "not registered yet" apart from
		// a real id.
		if (ObjectUtils.isEmpty(_registrationId)) {
			return null
		}
        val registrationID = RegistrationID(RegistrationID.TYPE.FCM, _registrationId)
        return registrationID
	}
	
	/**
	 * Uses the same key resolution as requestPushStatus: the custom key first, then the login key.
	 */
	fun updatePushStatus(pushStatus: PushStatus, callback: (JoypleResult<Void>) -> Unit) {
		val usrKey = when{
			_customUserKey.isNullOrEmpty() -> Profile.getLoginUserKey()
			else -> _customUserKey
		}
		if (!usrKey.isNullOrEmpty()) {
			updatePushStatus(usrKey, pushStatus, callback)
		} else {
			JoypleResult.onError(callback, -540, "UserKey is null!!!")
		}
	}
	
	
	// add or modify push status info
	fun updatePushStatus(userKey: String?,
                         pushStatus: PushStatus,
                         callback: (JoypleResult<Void>) -> Unit) {
        JoypleHttpCall.call(
                JoypleHttpRequest.Builder(JoypleMessageAPI.GALVANO_PUSH_UPDATED_STATUS_API)
                        .method(HttpMethod.POST).addParameter("userkey", userKey)
                        .addParameter("game_code", JoypleGameInfoManager.GetInstance().gameCode)
                        .addParameter("status", pushStatus.value)
                        .build(),
                ServerResponseHandler(TAG + " UpdatePushStatus"
                ) { result -> //CHECK ERROR
                    if (!result.isSuccess) {
                        JoypleResult.onError(callback, result)
                        return@ServerResponseHandler
                    }
                    //RETURN SUCCESSFULLY
                    JoypleResult.onSuccess(callback)
                })
	}
	
	// add or modify push status info with logout
	fun updatePushStatusWithLogout(userKey: String?
	                               , callback: (JoypleResult<Void>) -> Unit) {
        // Sends a fixed status value of 1 for an explicitly given key instead of a PushStatus
        // value, so it does not depend on the current login or custom key.
        JoypleHttpCall.call(
                JoypleHttpRequest.Builder(JoypleMessageAPI.GALVANO_PUSH_UPDATED_STATUS_API)
                        .method(HttpMethod.POST).addParameter("userkey", userKey)
                        .addParameter("game_code", JoypleGameInfoManager.GetInstance().gameCode)
                        .addParameter("status", 1)
                        .build(),
                ServerResponseHandler(TAG + " UpdatePushStatusWithLogout"
                ) { result ->
                    //CHECK ERROR
                    if (!result.isSuccess) {
                        JoypleResult.onError(callback, result)
                        return@ServerResponseHandler
                    }
                    //RETURN SUCCESSFULLY
                    JoypleResult.onSuccess(callback)
                })
	}
	
	// Request to galvano push server galvano send message
	fun requestSendMessage(userKey: String?
	                       , title: String?
	                       , message: String?
	                       , callback: (JoypleResult<Void>) -> Unit) {

        // The single user key is sent as the userkey_list parameter.
        JoypleHttpCall.call(
                JoypleHttpRequest.Builder(JoypleMessageAPI.GALVANO_PUSH_EACH_SEND_API)
                        .method(HttpMethod.POST).addParameter("userkey_list", userKey)
                        .addParameter("game_code", JoypleGameInfoManager.GetInstance().gameCode)
                        .addParameter("title", title)
                        .addParameter("body", message)
                        .build(),
                ServerResponseHandler(TAG + " requestSendMessage"
                ) { result ->
                    //CHECK ERROR
                    if (!result.isSuccess) {
                        JoypleResult.onError(callback, result)
                        return@ServerResponseHandler
                    }
                    //RETURN SUCCESSFULLY
                    JoypleResult.onSuccess(callback)
                })
	}
	
	/** 광고성 푸시 수신 상태 업데이트  */
	// add or modify push status info
	fun updateAdPushStatus(activity: Activity, isShowToast: Boolean, pushStatus: PushStatus, callback: (JoypleResult<AdPushInfo>) -> Unit) {
		// Only the login key is checked, not the custom key, because this request uses
		// authorization-type auth instead of a userkey parameter.
		if ( TextUtils.isEmpty(Profile.getLoginUserKey()) ) {
			JoypleLogger.d(TAG + "UserKey is null")
			JoypleResult.onError(callback, -540, "UserKey is null!!!")
			return
		}
        JoypleHttpCall.call(
                JoypleHttpRequest.Builder(JoypleMessageAPI.GALVANO_AD_PUSH_UPDATED_STATUS_API)
                        .method(HttpMethod.POST)
                        .requestType(HttpRequestType.AUTHORIZATION)
                        .addParameter("status", if(pushStatus == PushStatus.ShowAndActive) "on" else "off")  // on or off
                        .addParameter("time_type", "ad")
                        .addParameter("location_type", "in_game_action")
                        .build(),
                ServerResponseHandler(TAG + " requestSendMessage"
                ) { result ->
                    //CHECK ERROR
                    if (!result.isSuccess) {
                        JoypleResult.onError(callback, result)
                        return@ServerResponseHandler
                    }

                    val content = result.content as JSONObject?
                    val adPushInfo = if (content != null) AdPushInfo(content) else null

                    if(isShowToast && adPushInfo != null) {
                        // The toast must be built on the UI thread because the response handler
                        // may run elsewhere; it shows one of two fixed messages, chosen by the
                        // requested status, with the server's change time formatted by
                        // timeStampToDate.
                        activity.runOnUiThread {
                            val builder = StringBuilder()
                            if (pushStatus == PushStatus.ShowAndActive) {
                                builder.append("광고성 정보 알림 수신 동의가 처리되었습니다.\n").append("(").append(timeStampToDate(adPushInfo.changedTime)).append(")")
                            } else {
                                builder.append("광고성 정보 알림 수신 동의가 철회되었습니다.\n").append("(").append(timeStampToDate(adPushInfo.changedTime)).append(")")
                            }
                            MessageUtils.toast(activity, builder.toString())
                        }
                    }

                    // Mirrors the new status to the general push status using the custom or login
                    // key; its result is ignored, and the callback below does not wait for it.
                    updatePushStatus(pushStatus) { }

                    //RETURN SUCCESSFULLY
                    JoypleResult.onSuccess(callback, adPushInfo)
                })
	}

	/** 광고성 정보 푸시 수신 진입시 상태 업데이트  */
	fun updateAdPushStatusByRegularly() {
		if ( TextUtils.isEmpty(Profile.getLoginUserKey()) ) {
			JoypleLogger.d(TAG + " UserKey is null")
			return
		}

        // Sends "on" with location "regularly" and an empty handler, so neither success nor
        // failure is reported.
        JoypleHttpCall.call(
                JoypleHttpRequest.Builder(JoypleMessageAPI.GALVANO_AD_PUSH_UPDATED_STATUS_API)
                        .method(HttpMethod.POST)
                        .requestType(HttpRequestType.AUTHORIZATION)
                        .addParameter("status", "on")  // on or off
                        .addParameter("time_type", "ad")
                        .addParameter("location_type", "regularly")
                        .build(),
                ServerResponseHandler(TAG + " requestSendMessage"
                ) { })
	}

    /**
     * 팝업 푸시 수신을 위한 푸시설정 정보 조회<br />
     * 현재는 광고성과 야간광고성이 들어옴.
     * @param activity
     */
    @JvmOverloads
	fun requestPushSettingInfo(activity : Activity, callback: (JoypleResult<PushStatusInfo>) -> Unit) {
        val language = JoypleGameInfoManager.GetInstance().joypleLanguage

        // Korean games with no custom key read settings from user policies; all other cases read
        // the server push status, where the night status is always Hide.
        if (language.equals("ko", ignoreCase = true) && ObjectUtils.isEmpty(_customUserKey)) {

            val policyCompletionCall = { policyListResult: JoypleResult<JoypleCheckUserPolicyResult?> ->
                if (!policyListResult.isSuccess) {
                    JoypleResult.onError(callback, policyListResult)
                }
                else {
                    val policyList = policyListResult.content?.joypleUserPolicyInfoList
                    // With no policy list, ad push reports as deactive and night push as hidden.
                    if(policyList == null) {
                        JoypleResult.onSuccess(callback, PushStatusInfo(adPushStatus = PushStatus.ShowAndDeactive,
                                                                        nightPushStatus = PushStatus.Hide))
                    }
                    else {
                        val adPolicy =  policyList.firstOrNull {
                            it.type == PolicyType.AD
                        }

                        val nightPolicy = policyList.firstOrNull {
                            it.type == PolicyType.NIGHT_PUSH
                        }

                        var adStatus = PushStatus.ShowAndDeactive
                        // An ad policy that is missing or not agreed both give ShowAndDeactive.
                        if (adPolicy != null && adPolicy.isAgreePolicy) {
                            adStatus = PushStatus.ShowAndActive
                        }

                        // Night push is Hide only when no NIGHT_PUSH policy exists; an existing
                        // policy gives active or deactive depending on agreement.
                        var nightStatus = PushStatus.Hide
                        if (nightPolicy != null) {
                            nightStatus = when (nightPolicy.isAgreePolicy) {
                                true -> PushStatus.ShowAndActive
                                false -> PushStatus.ShowAndDeactive
                            }
                        }

                        // Reading settings also writes the ad status back to the server without a
                        // toast, which in turn updates the general push status; both results are
                        // ignored.
                        updateAdPushStatus(activity, false, adStatus) { }
                        JoypleResult.onSuccess(callback, PushStatusInfo(adPushStatus = adStatus,
                                                                        nightPushStatus = nightStatus))
                    }
                }
            }

            JoyplePolicyManager.GetInstance().checkUserPolicy(activity, policyCompletionCall)
        }
        else {
            val paymentCompletionCall: (JoypleResult<PushStatus>) -> Unit = { result ->
                if (!result.isSuccess) {
                    JoypleResult.onError(callback, result)
                }
                else {
                    // A success without content is reported as ShowAndDeactive.
                    val status = when(result.content){
                        null-> PushStatus.ShowAndDeactive
                        else-> result.content!!
                    }
                    JoypleResult.onSuccess(callback, PushStatusInfo(adPushStatus = status,
                            nightPushStatus = PushStatus.Hide))
                }
            }

            requestPushStatus(paymentCompletionCall)
        }
	}

    /**
     * 푸시설정 정보 변경<br />
     * 현재는 광고성 정보만 변경함.
     * @param activity
     * @param pushSettingInfoList 변경할 푸시설정목록
     */
    fun updatePushSettingInfo(activity: Activity, pushSettingInfoList: List<PushSettingInfo>, callback: (JoypleResult<Void>) -> Unit) {
        val language = JoypleGameInfoManager.GetInstance().joypleLanguage

        // Uses the same branch condition as requestPushSettingInfo, so reads and writes use the
        // same store for a given language and key setup.
        if (language.equals("ko", ignoreCase = true) && ObjectUtils.isEmpty(_customUserKey)) {

            var policies = pushSettingInfoList.map {
                // Every push type other than AD is sent as the NIGHT_PUSH policy.
                var type = when(it.pushType){
                    PushType.AD -> PolicyType.AD
                    else -> PolicyType.NIGHT_PUSH
                }

                JoypleUserPolicyInfo(type = type,
                                     agreePolicy = it.isPushEnabled)
            }

            val policyCompletionCall = { result : JoypleResult<Void> ->
                if (!result.isSuccess) {
                    JoypleResult.onError(callback, result)
                }
                else {
                    // Only the first AD entry is mirrored to the ad push status; night entries are
                    // stored only as policies.
                    val agreePushSetting = pushSettingInfoList.firstOrNull {
                        it.pushType == PushType.AD
                    }

                    if (agreePushSetting != null) {
                        var pushStatus = if (agreePushSetting.isPushEnabled) PushStatus.ShowAndActive else PushStatus.ShowAndDeactive
                        val updateAdPushStatusCompletionCall: (JoypleResult<AdPushInfo>) -> Unit = { updatePushResult ->
                            when(updatePushResult.isSuccess){
                                true-> JoypleResult.onSuccess(callback)
                                else-> JoypleResult.onError(callback, updatePushResult)
                            }
                        }

                        // The caller's callback finishes only after the ad status request
                        // completes; the entry's toast flag decides whether a toast is shown.
                        updateAdPushStatus(activity, agreePushSetting.isToastEnabled, pushStatus, updateAdPushStatusCompletionCall)
                    }
                    else {
                        JoypleResult.onSuccess(callback)
                    }
                }
            }

            JoyplePolicyManager.GetInstance().updateUserPolicy(activity, policies, policyCompletionCall)
        }
        else {
            // Outside the policy branch only the first AD entry has any effect; other entries are
            // dropped, and a list with no AD entry succeeds without any request.
            val agreePushSetting = pushSettingInfoList.firstOrNull {
                it.pushType == PushType.AD
            }

            if (agreePushSetting != null) {
                val pushStatus = if (agreePushSetting.isPushEnabled) PushStatus.ShowAndActive else PushStatus.ShowAndDeactive
                val updatePushStatusCompletionCall: (JoypleResult<Void>) -> Unit = { updatePushResult ->
                    when(updatePushResult.isSuccess){
                        true-> JoypleResult.onSuccess(callback)
                        else-> JoypleResult.onError(callback, updatePushResult)
                    }
                }
                updatePushStatus(pushStatus, updatePushStatusCompletionCall)
            } else {
                JoypleResult.onSuccess(callback)
            }
        }
	}

	/**
	 * Takes seconds since the epoch; for example 60 becomes 60000 ms before formatting in a Korean
	 * year-month-day pattern.
	 */
	private fun timeStampToDate(timeStamp: Long): String {
		val simpleDateFormat = SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA)
		val date = Date(timeStamp * 1000)
		return simpleDateFormat.format(date)
	}

	// firebase messaging registration
	// google service, google firebase lib available
	private fun isFCMAvailableServices(context: Context): Boolean{
		// Stops early when either the Google or the FCM library is missing from the app.
		if(!ApplicationUtils.existsGoogleLib() || !ApplicationUtils.existsFCMLib()) return false
		val googleApi = GoogleApiAvailabilityLight.getInstance()
		// Any Play services state other than SUCCESS, such as missing or needing an update, makes
		// FCM unavailable.
		if (googleApi.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) return false
		//  permission "com.google.android.c2dm.permission.RECEIVE" check
		val packageManager = context.packageManager
		val permissionList: MutableList<String?> = ArrayList()
		permissionList.add("com.google.android.c2dm.permission.RECEIVE")
		// The app must hold the FCM receive permission, or setup stops here.
		val check = DeviceUtilsManager.isValidPermissions(context, permissionList)
		JoypleLogger.d("$TAG CheckPermissionsResult : $check")
		if (!check) return false
		// Check intent service
		val intent = Intent("com.google.firebase.MESSAGING_EVENT")
		// Adds the app's own package as a category, so only services set up for FCM messaging
		// events are counted.
		intent.addCategory(context.packageName)
		val resolveInfos = packageManager.queryIntentServices(intent, 0)
		if (!resolveInfos.isEmpty()) {
			// A single matching service is accepted as is; only when several exist is each name
			// checked.
			if (resolveInfos.size > 1) {
				JoypleLogger.d("$TAG Multiple FCM Intent Service is set.!!!!!!!!")
				for (info in resolveInfos) {
					val serviceName = info.serviceInfo.name
					val remove = serviceName.contains("push.fcm")
					if (remove) {
						val errStr = ("JoypleSDK does not allow " + info.serviceInfo.name
								+ ". Delete that value from AndroidManifest.xml")
						JoypleLogger.d(TAG + errStr)
						// Setup stops with an exception instead of returning false as soon as any
						// of the services has a name containing "push.fcm".
						throw RuntimeException(errStr)
					}
				}
			}
		} else {
			JoypleLogger.d("$TAG FCM Intent Service not set. : $intent")
            // No messaging service means tokens could not be handled, so FCM counts as
            // unavailable.
            return false
		}
		return true
	}

	// Save Push Info to Shared Preferences
	private fun savePushInfo(context: Context, userkey: String?, pushToken: String?) {
        try {
            val sh = JoypleSharedPreferenceManager.getCommonPreferences(context)
            val pushInfJson = JSONObject()
            pushInfJson.put("userkey", userkey)
            pushInfJson.put("push_token", pushToken)
            val editor = sh.edit()
            val info = pushInfJson.toString()
            editor.putString(PUSH_INFO, info)
            editor.apply()
        } catch (e: Exception) {
		}
	}

	// remove Push Info from Shared Preferences
	fun pushInfoClear(context: Context) {
        // Removes the stored push info; any failure from preferences is swallowed.
        try {
            val sh = JoypleSharedPreferenceManager.getCommonPreferences(context)
            val editor = sh.edit()
            editor.remove(PUSH_INFO)
            editor.apply()
        } catch (e: Exception) {
		}
	}

    private fun isDuplicatePushInfo(context: Context, userkey: String?, pushToken: String?): Boolean {
        try {
            val sh = JoypleSharedPreferenceManager.getCommonPreferences(context)
            val commonPushInfo = sh.getString(PUSH_INFO, "")
            // nothing saved >> not duplicate
            if (TextUtils.isEmpty(commonPushInfo)) {
                return false
            }
            val commonPushInfoJson = JSONObject(commonPushInfo.toString())
            val savedUserKey = commonPushInfoJson.optString("userkey")
            val savedPushToken = commonPushInfoJson.optString("push_token")
            // same >> duplicate
            return (TextUtils.equals(userkey, savedUserKey)
                    && TextUtils.equals(pushToken, savedPushToken))
        } catch (e: Exception) {
        }
        return false
    }

	private fun startFCMService(context: Context) {
		if (!isFCMAvailableServices(context)) {
			JoypleLogger.d(TAG + " FCM service is not available!")
			// Resetting the flag lets a later initialize call retry the whole setup.
			_receiverRegistered = false
			return
		}
		var isInit = false
		try {
			val apps = FirebaseApp.getApps(context)
			// Looks for the default Firebase app so that initializeApp runs only if no default app
			// exists yet.
			if (!apps.isEmpty()) {
				for (app in apps) {
					if (app.name == FirebaseApp.DEFAULT_APP_NAME) isInit = true
				}
			}
			if (!isInit) {
				FirebaseApp.initializeApp(context)
			}
			// The token arrives asynchronously, so _registrationId stays empty until this listener
			// runs; a failed task is only logged.
			FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
				if (!task.isSuccessful) {
					JoypleLogger.d(TAG + task.exception)
					return@addOnCompleteListener
				}
				val token = task.result
				// An empty token is ignored and any earlier id is kept.
				if (!ObjectUtils.isEmpty(token)) {
					_registrationId = token
					JoypleLogger.d("FCM Token : $token")
				}
			}
		} catch (e: Exception) {
			// Init failures are logged but not rethrown, and _receiverRegistered stays true, so
			// initialize will not retry.
			JoypleLogger.d(TAG + " FirebaseApp init failed!!!")
			e.printStackTrace()
		}
	}

	override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
		// Ignores results until initialize has created the receiver.
		if (_receiver == null) return
		when (resultCode) {
			Activity.RESULT_OK -> {
				JoypleLogger.d(TAG + " Registration is RESULT_OK")
				val regId = resultData.getString(PROPERTY_REG_ID)
				// A RESULT_OK bundle without an id leaves the current id unchanged.
				if (regId != null) {
					_registrationId = regId
				}
			}
			Activity.RESULT_CANCELED -> JoypleLogger.d(TAG + " Registration from FCM RESULT_CANCELED.")
			// registration finished with an empty result
			1 -> JoypleLogger.d(
					TAG + " Registration from FCM was null or empty.")
			else -> {
			}
		}
    }

    /**
     * 로컬 푸시 설정하기
     *
     * @param context
     * @param eventID 로컬 푸시 이벤트 ID
     * @param alwaysIsShown true는 어플리케이션 동작 시 푸시를 보여줌. false는 어플리케이션이 동작 시 푸시를 보여주지 않음.
     * @param delaySeconds 푸시가 전송되기까지의 지연 시간(초). 0 이하이면 바로 보여줌
     * @param title 푸시 제목
     * @param content 푸시 내용
     */
    fun sendLocalPush(context: Context, eventID: Int, alwaysIsShown: Boolean, delaySeconds: Long, title: String?, content: String?) {
        // If delay <= 0 then show local push
        val data = Bundle()
        // The display type written here is 1 when alwaysIsShown is true and 2 otherwise; the
        // notification side reads it under DISPLAY_TYPE_TAG.
        if(alwaysIsShown){
            data.putInt(JoyplePushMessage.DISPLAY_TYPE_TAG, 1)
        }else{
            data.putInt(JoyplePushMessage.DISPLAY_TYPE_TAG, 2)
        }
        data.putString(JoyplePushMessage.TITLE_TAG, title)
        data.putString(JoyplePushMessage.MESSAGE_TAG, content)
        // The event id travels in the extras and is also the PendingIntent request code below,
        // which keeps alarms with different ids apart.
        data.putInt("local_push_event_id", eventID)
        // Immediate pushes go straight to the notification handler and return before the event id
        // is recorded, so they are never tracked for cancellation.
        if(delaySeconds <= 0){
            val msg = JoyplePushMessage(context, data)
            JoypleNotificationHandler.GetInstance().onReceive(context, msg)
            return
        }
        val intent = Intent(context, JoypleLocalPushReceiver::class.java)
        intent.putExtras(data)
        // FLAG_UPDATE_CURRENT makes a second call with the same event id replace the earlier
        // extras and alarm instead of adding a second one.
        val pendingIntent = PendingIntent.getBroadcast(context, eventID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // A null AlarmManager skips scheduling, but the event id below is still recorded.
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        if (null != am) {
            try {
                val now = System.currentTimeMillis()
                val nowForElapsedReal = now
                // RTC_WAKEUP uses wall-clock time, so changing the device clock shifts the firing.
                // For example, a 30 s delay fires at now + 30000 ms. If exact alarms are not
                // permitted, an inexact alarm is set instead; other exceptions are only printed.
                am.setExact(AlarmManager.RTC_WAKEUP, nowForElapsedReal + delaySeconds*1000, pendingIntent)
            } catch (e: SecurityException) {
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds*1000, pendingIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The id is recorded after every scheduling attempt, whether it succeeded or not, so
        // cancelAllLocalPush can later reach it.
        JoypleSharedPreferenceManager.addLocalPushEventID(context, eventID)
    }

    /**
     * 로컬 푸시 취소하기
     *
     * @param context
     */
    fun cancelLocalPush(context: Context, eventId: Int) {
        // must match the intent scheduled in sendLocalPush
        val intent = Intent()
        // PendingIntent matching ignores extras, so an intent with only the same receiver class
        // and the same request code finds the alarm set in sendLocalPush.
        intent.setClass(context, JoypleLocalPushReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(context, eventId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        if (am != null)
            am.cancel(pendingIntent)
        // The id is removed from storage even when no AlarmManager is available or no alarm
        // existed.
        JoypleSharedPreferenceManager.removeLocalPushEventID(context, eventId)
    }

    /**
     * 기 요청한 모든 로컬푸시의 예약을 취소함.
     */
    fun cancelAllLocalPush(context: Context)
    {
        // Only ids recorded by sendLocalPush for delayed pushes are found here; each one goes
        // through cancelLocalPush, which also removes it from storage.
        val eventIDs = JoypleSharedPreferenceManager.getLocalPushEventIDs(context)
        for(id in eventIDs){
            cancelLocalPush(context, id)
        }
    }

    /**
     * 알림 아이콘 이름 설정하기
     *
     * @param context
     * @param smallIcon 작은 아이콘 이름
     * @param largeIcon 큰 아이콘 이름
     */
    fun setNotificationIconStyle(context: Context, smallIcon: String?, largeIcon: String?) {
        // Stores both icon names in shared preferences; null names are passed through unchanged.
        JoypleSharedPreferenceManager.setNotificationIconName(context, smallIcon, largeIcon)
    }
}
