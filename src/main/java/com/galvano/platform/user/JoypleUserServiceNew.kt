/*
 * Fetches the signed-in user's profile from the account server and applies it locally.
 * requestProfileSync sends a GET with a fixed scope and the device id. On success it stores the
 * profile, takes the guest flag and login email from the stored services, and registers the ad id
 * and push token for the login user key. requestProfile runs the same work through
 * JoypleUtils.runApi and sends its error code and message to the callback. getLocalUser and
 * getProfile read back through Profile.
 */
package com.galvano.platform.user

import android.app.Activity
import android.content.Context
import com.galvano.platform.account.model.JoypleProfile
import com.galvano.platform.account.model.JoypleUser
import com.galvano.platform.account.model.local.JoypleData
import com.galvano.platform.account.net.JoypleAccountAPI
import com.galvano.platform.account.net.Profile
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.internal.net.JoypleHttpCallNew
import com.galvano.platform.common.internal.net.JoypleHttpRequest
import com.galvano.platform.common.internal.net.SyncResponseWithJoypleObject
import com.galvano.platform.common.internal.net.http.HttpMethod
import com.galvano.platform.common.internal.net.http.HttpRequestType
import com.galvano.platform.common.utils.DeviceUtilsManager
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.message.JoypleMessageService

/**
 * The profile of the signed-in user: requestProfileSync is JoypleUserService.requestProfile on the
 * caller's thread (the same scope, the same side effects), requestProfile runs it off the UI.
 */
class JoypleUserServiceNew private constructor() {

    companion object {
        /**
         * Comma-separated sections asked of the profile endpoint, sent together as one scope
         * parameter.
         */
        private const val PROFILE_SCOPE = "user_info,services,devices,games,grade,user_grades,ad_information_policy,pcc_info"
        /**
         * by lazy uses Kotlin's default synchronized mode, so concurrent first calls share one
         * instance.
         */
        private val theInstance: JoypleUserServiceNew by lazy { JoypleUserServiceNew() }

        @JvmStatic
        fun getInstance(): JoypleUserServiceNew = theInstance
    }

    fun getLocalUser(): JoypleUser? = Profile.getLocalUser()

    fun getProfile(): JoypleProfile? = Profile.getProfile()

    fun requestProfile(activity: Activity, callback: (JoypleResult<JoypleProfile>) -> Unit) {
        JoypleUtils.runApi(activity, { callback(requestProfileSync(activity)) }, { code, message ->
            JoypleResult.onError(callback, code, message)
        })
    }

    /**
     * On success the profile is stored first; the guest flag and login email are read back from
     * it, and with a user key the ad id and the push token are registered.
     */
    fun requestProfileSync(activity: Activity): JoypleResult<JoypleProfile> {
        val request = JoypleHttpRequest.Builder(JoypleAccountAPI.PROFILE_URI)
            .method(HttpMethod.GET)
            .requestType(HttpRequestType.API)
            .addParameter("scope", PROFILE_SCOPE)
            .addParameter("udid", DeviceUtilsManager.GetInstance().deviceId)
            .build()
        val result = JoypleHttpCallNew.get(request) { SyncResponseWithJoypleObject(JoypleProfile::class.java, it) }.joypleResult
        // A failed result is returned untouched, so nothing is stored or registered.
        if (!result.isSuccess) return result

        // Stored before saveIsGuestAndEmail and getLoginUserKey run, because both read through
        // Profile and not from result.content.
        JoypleData.getInstance().castAndStoreJoypleObject(result.content)
        saveIsGuestAndEmail(activity)
        val userKey = Profile.getLoginUserKey()
        // An empty key skips both registrations. The empty callback means the push request's
        // result is never looked at.
        if (userKey.isNotEmpty()) {
            JoypleGameInfoManager.GetInstance().settingGoogleAdid(userKey)
            JoypleMessageService.Instance.requestRegisterPushToken(activity, userKey) { }
        }
        return result
    }

    private fun saveIsGuestAndEmail(context: Context) {
        val services = Profile.getServices()
        // Starts as guest, and any connected service whose type is not guest clears the flag.
        // Example: a connected guest service plus a connected joyple service gives false, while a
        // connected guest service alone gives true.
        var isGuest = true
        for (service in services) {
            if (service.isConnected() == 1 && service.serviceType != "guest") isGuest = false
            // A joyple service sets the login email to its service id whether or not it is
            // connected. If there are several, the last one wins.
            if (service.serviceType == "joyple") JoypleSharedPreferenceManager.setLoginEmail(context, service.serviceId)
        }
        // With no profile or no services list, the user is not marked guest even though isGuest
        // stayed true. An empty list still counts as guest.
        JoypleSharedPreferenceManager.setIsGuest(context, Profile.getProfile()?.services != null && isGuest)
    }
}
