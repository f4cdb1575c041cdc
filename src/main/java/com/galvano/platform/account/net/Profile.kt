/*
 * Reads the locally stored profile from JoypleData on every call and exposes its services,
 * devices, user and games. Nothing is cached, so each getter reflects the profile held at that
 * moment. A missing profile or field yields null, an empty list or an empty key.
 */
package com.galvano.platform.account.net

import com.galvano.platform.account.model.JoypleDevice
import com.galvano.platform.account.model.JoypleGame
import com.galvano.platform.account.model.JoypleProfile
import com.galvano.platform.account.model.JoypleService
import com.galvano.platform.account.model.JoypleUser
import com.galvano.platform.account.model.local.JoypleData
import com.galvano.platform.common.core.AuthType

object Profile {

    @JvmStatic
    fun getServices(serviceCode: Int): JoypleService? {
        // Linear scan that returns the first service whose code matches, or null when none matches
        // or no profile is loaded.
        getServices().forEach {
            if (it.serviceCode == serviceCode)
                return it
        }
        return null
    }

    @JvmStatic
    fun getProfile(): JoypleProfile? {
        return JoypleData.getInstance().profile
    }

    @JvmStatic
    fun getServices(): List<JoypleService> {
        return getProfile()?.services ?: listOf()

    }

    @JvmStatic
    fun getDevice(): List<JoypleDevice> {
        return getProfile()?.devices ?: listOf()
    }

    @JvmStatic
    fun getLocalUser(): JoypleUser? {
        return getProfile()?.userInfo
    }

    @JvmStatic
    fun getLoginUserKey(): String {
        // Falls back to an empty string rather than null when no user is stored, so callers test
        // for emptiness.
        return getLocalUser()?.userKey ?: ""
    }

    @JvmStatic
    fun getGames(): List<JoypleGame> {
        return getProfile()?.games ?: listOf()
    }


    /**
     * service 정보 중 하나라도 매칭될 경우 True를 리턴한다.
     */
    @JvmStatic
    fun isMatchService(
        authType: AuthType,
        userId: String
    ): Boolean {
        // The service type is compared with the lowercased enum name. For example, GOOGLE becomes
        // google: a service with type google and thirdUserId equal to userId matches, but the same
        // type with another user id does not.
        if (getServices().isEmpty()) {
            return false
        }

        // The server sends service types in lower case (google, guest); the service must also
        // belong to userId.
        return getServices().any { it.serviceType == authType.name.lowercase() && it.thirdUserId == userId }
    }
}
