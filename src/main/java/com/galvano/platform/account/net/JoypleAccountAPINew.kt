/*
 * Wraps the platform's account, login, tag, real-name and profile endpoints, one function per
 * request. Every function joins a base URL from JoypleServer with a path constant and fills a
 * JoypleHttpRequest builder with a method, a request type and parameters. It then passes the
 * request to JoypleHttpCallNew.get and returns the joypleResult of the response wrapper built in
 * the lambda, rather than reporting through a callback. User keys and personal values are passed
 * through CryptoUtil.AesEncryptWithCryptoInfo with the game's cryptoInfo before they are sent.
 * Game, device and login state is read from the JoypleGameInfoManager, DeviceUtilsManager and
 * Profile singletons each time a function runs.
 */
package com.galvano.platform.account.net

import com.galvano.platform.account.model.JoypleToken
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.internal.net.JoypleHttpCallNew
import com.galvano.platform.common.internal.net.JoypleHttpMultipartRequest
import com.galvano.platform.common.internal.net.JoypleHttpRequest
import com.galvano.platform.common.internal.net.SyncResponse
import com.galvano.platform.common.internal.net.SyncResponseWithErrData
import com.galvano.platform.common.internal.net.SyncResponseWithJoypleObject
import com.galvano.platform.common.internal.net.http.HttpContentType
import com.galvano.platform.common.internal.net.http.HttpMethod
import com.galvano.platform.common.internal.net.http.HttpRequestType
import com.galvano.platform.common.server.JoypleServer
import com.galvano.platform.common.utils.CryptoUtil
import com.galvano.platform.common.utils.DeviceUtilsManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.File
import java.util.Locale

/**
 * Holds no mutable state of its own, only path constants, so the functions can be called in any
 * order. Functions that read Profile.getLoginUserKey either send an empty uid or fail early when
 * no key is stored.
 */
internal object JoypleAccountAPINew {

    /**
     * Each path is appended to the base URL exactly as written, so it must begin with a slash.
     * Some paths carry a version prefix and some do not, and the base URL picked in each function
     * decides the full route.
     */
    private const val JOIN_URI = "/v2/users/join"

    private const val AUTHENTICATION_URI = "/v2/login"
    private const val REISSUED_URI = "/v2/auto-login"
    private const val WITHDRAW_URI = "/v2/users/deactivate"
    private const val REVOKE_WITHDRAWAL_URL = "/v2/users/reactivate"
    private const val PASSWORD_CHANGE_URI = "/v2/users/pw/change"
    private const val FIND_PW_URI = "/v2/users/pw/find"
    private const val GET_TAG_URL = "/v1/tags"
    /**
     * This is the same path as GET_TAG_URL. Reading and writing a tag differ only because
     * requestTag appends the tag name as an extra segment; both are sent as POST.
     */
    private const val REGISTER_TAG_URL = "/v1/tags"
    private const val REGISTER_TAGS_BULK_URL = "/v1/tags/bulk"
    private const val PASSWORD_CHECK_URI = "/v2/users/pw/check"
    private const val ACCOUNT_LINK_URI = "/v2/thirdparty/link"
    private const val ACCOUNT_UN_LINK_URI = "/v2/thirdparty/unlink"
    private const val MERGE_ACCOUNT = "/v2/thirdparty/change"
    private const val ACCOUNT_CHECK_URI = "/v2/thirdparty/check"
    private const val VERIFY_ACCOUNT = "/v2/thirdparty/verify"
    /**
     * Shared by checkDuplicateExistChineseIDNumber and checkExistChineseRealName, which differ
     * only in whether an idnumber parameter is sent.
     */
    private const val CHECK_EXIST_CHINESE_REALNAME = "/users/realname/exists"
    private const val ADD_CHINESE_REALNAME = "/users/realname/add"
    private const val GUEST_RESET_URI =
        "/v2/session/reset-guest-userkey"
    private const val LOGOUT_URI = "/session/logout"
    private const val PROFILE_IMG_CHANGE_URI = "/users/profileImage/change"
    private const val EXIST_REAL_NAME_URL = "/users/realname/check"
    private const val GET_PGS_USER_KEY_URI = "/v2/thirdparty/pgs/get-users"
    private const val GET_USER_AGE_RESTRICTION = "/v2/users/user-age-restriction"
    private const val REQUEST_PCC_URL = "/indentification/pcc/get"
    private const val REQUEST_PCC_INFO_BY_GAME_LOCAL_MODE_URL = "/indentification/pcc"

    private const val EXIST_USER_URI =
        "/user/services"

    /**
     * Only this constant and the next one are visible outside the object; every other constant is
     * private.
     */
    const val ANIPLEX_ONLINE_URI = "/v2/aniplex-online/link/status"
    const val JOYPLE_GAMES_URI = "http://games.example/?platform=Y"


    /**
     * 재입력된 패스워드값 체크
     */
    fun requestCheckPassword(password: String?): JoypleResult<JSONObject> {
        // The password is sent as the pw parameter on a GET with the API request type.
        // SyncResponse wraps the reply, and its joypleResult is returned to the caller as is.
        val url = JoypleServer.getInstance().accountServerUrl + PASSWORD_CHECK_URI

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            requestType(HttpRequestType.API)

            addParameter("pw", password)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 패스워드값 변경
     */
    fun requestEditPassword(password: String?): JoypleResult<JSONObject> {
        // Sends the new password under the same pw key as requestCheckPassword, but as a POST.
        val url = JoypleServer.getInstance().accountServerUrl + PASSWORD_CHANGE_URI

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.API)

            addParameter("pw", password)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 자동 로그인 요청
     */
    fun requestAutoJoypleAuth(accountInfo: MutableMap<String, Any?>): JoypleResult<JoypleToken> {
        // mcc and market are written into the caller's own map before it becomes the parameter
        // set. The caller therefore sees these keys after the call, and any values it already held
        // under them are replaced.
        val url = JoypleServer.getInstance().accountServerUrl + REISSUED_URI

        val mcc = DeviceUtilsManager.GetInstance().mcc

        accountInfo["mcc"] = mcc
        accountInfo["market"] = JoypleGameInfoManager.GetInstance().market.getMarketCode(false)

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            requestType(HttpRequestType.AUTHORIZATION)
            parameters(accountInfo)
        }.build()

        // SyncResponseWithJoypleObject is given the JoypleToken class. This is why the three login
        // and join functions return a token result instead of raw JSON.
        return JoypleHttpCallNew.get(request) { SyncResponseWithJoypleObject(JoypleToken::class.java, it) }.joypleResult
    }

    /**
     * Joyple ID 회원가입 요청
     */
    fun requestJoypleJoin(accountInfo: MutableMap<String, Any?>): JoypleResult<JoypleToken> {
        val url = JoypleServer.getInstance().accountServerUrl + JOIN_URI
        val mcc = DeviceUtilsManager.GetInstance().mcc

        accountInfo["mcc"] = mcc
        accountInfo["market"] = JoypleGameInfoManager.GetInstance().market.getMarketCode(false)
        // Join is the only one of the three token requests that also adds the lan key, taken from
        // the game's joypleLanguage.
        accountInfo["lan"] = JoypleGameInfoManager.GetInstance().joypleLanguage

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.AUTHORIZATION)
            parameters(accountInfo)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponseWithJoypleObject(JoypleToken::class.java, it) }.joypleResult
    }

    /**
     * Joyple ID 로그인 요청
     */
    fun requestJoypleAuth(accountInfo: MutableMap<String, Any?>): JoypleResult<JoypleToken> {
        val url = JoypleServer.getInstance().accountServerUrl + AUTHENTICATION_URI

        val mcc = DeviceUtilsManager.GetInstance().mcc

        accountInfo["mcc"] = mcc
        accountInfo["market"] = JoypleGameInfoManager.GetInstance().market.getMarketCode(false)

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            // Plain login uses COMMON, while auto-login and join use AUTHORIZATION. The type goes
            // to the builder unchanged, so changing it changes how the HTTP layer handles this
            // call.
            requestType(HttpRequestType.COMMON)
            parameters(accountInfo)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponseWithJoypleObject(JoypleToken::class.java, it) }.joypleResult
    }

    /**
     * 계정 연동
     */
    fun reqeustLink(accountInfo: MutableMap<String, Any?>): JoypleResult<JSONObject> {
        // Unlike the login functions, this one adds no mcc or market keys; the caller's map is
        // sent exactly as given.
        val url = JoypleServer.getInstance().accountServerUrl + ACCOUNT_LINK_URI

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.API)
            parameters(accountInfo)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 계정 인증
     */
    fun requestVerityAccount(accountInfo: MutableMap<String, Any?>): JoypleResult<JSONObject> {
        val url = JoypleServer.getInstance().accountServerUrl + VERIFY_ACCOUNT

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.API)
            parameters(accountInfo)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 계정 연동 해지
     */
    fun requestUnLink(authType: AuthType): JoypleResult<JSONObject> {
        // Only the login_type of the given AuthType is sent.
        val url = JoypleServer.getInstance().accountServerUrl + ACCOUNT_UN_LINK_URI

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.AUTHORIZATION)

            addParameter("login_type", authType.loginType)
        }.build()

        // This is the only JSON call here that wraps the reply in SyncResponseWithErrData instead
        // of SyncResponse.
        return JoypleHttpCallNew.get(request) { SyncResponseWithErrData(it) }.joypleResult
    }


    /**
     * 계정 Merge
     */
    @Throws(Exception::class)
    fun requestMergeAccount(
        authType: AuthType,
        selectedUserKey: String,
        verifiedUserkey: String
    ): JoypleResult<JSONObject> {
        // Declared @Throws(Exception::class) because the encryption calls below are not wrapped.
        // Any exception they raise reaches the caller before a request is built.
        val url = JoypleServer.getInstance().accountServerUrl + MERGE_ACCOUNT

        val cryptoInfo = JoypleGameInfoManager.GetInstance().cryptoInfo

        val params = HashMap<String, Any>().apply {
            put("login_type", authType.loginType)
            // cryptoInfo is read once, and both user keys are encrypted with it before being
            // placed next to the plain login_type.
            put("selected_userkey", CryptoUtil.AesEncryptWithCryptoInfo(selectedUserKey, cryptoInfo))
            put("verified_userkey", CryptoUtil.AesEncryptWithCryptoInfo(verifiedUserkey, cryptoInfo))
        }

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.API)
            parameters(params)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }


    /**
     * game별 환경구분 값(PCC mode) 조회
     */
    fun requestPccInfoByGameLocalMode(): JoypleResult<JSONObject> {
        val gameCode = JoypleGameInfoManager.GetInstance().gameCode
        // The game code becomes a path segment. For example, a game code of 123 gives
        // accountServerUrl + "/indentification/pcc/123/get".
        val url = JoypleServer.getInstance().accountServerUrl + REQUEST_PCC_INFO_BY_GAME_LOCAL_MODE_URL + "/$gameCode/get"

        val userKey = Profile.getLoginUserKey()
        // With no stored user key, uid is sent as an empty string instead of stopping the request.
        val token =
            if (userKey.isNotEmpty()) CryptoUtil.AesEncryptWithCryptoInfo(
                userKey,
                JoypleGameInfoManager.GetInstance().cryptoInfo
            ) else ""

        val params = HashMap<String, Any>().apply {
            put("uid", token)
        }

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            requestType(HttpRequestType.AUTHORIZATION)
            parameters(params)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * PCC 신청 페이지 url 요청
     */
    fun requestPccUrl(
        isGameLocalMode: Boolean,
        isBypassAdultCheck: Boolean,
        redirectUrl: String
    ): JoypleResult<JSONObject> {

        val gameCode = JoypleGameInfoManager.GetInstance().gameCode
        // Builds the same kind of game-code route as the previous function, ending in /url; for
        // code 123 the path is "/indentification/pcc/123/url".
        val url = JoypleServer.getInstance().accountServerUrl + REQUEST_PCC_URL + "/$gameCode/url"

        val token = Profile.getLoginUserKey()

        // The null-safe check also covers a null key, and that case falls through to an empty uid.
        val uid = if (token?.isNotEmpty() == true) {
            CryptoUtil.AesEncryptWithCryptoInfo(
                token,
                JoypleGameInfoManager.GetInstance().cryptoInfo
            )
        } else {
            ""
        }

        val params = HashMap<String, Any>().apply {
            put("uid", uid)
            put("game_code", gameCode)
            // bypass_adult_check is always sent as a Boolean value, whether it is true or false.
            put("bypass_adult_check", isBypassAdultCheck)
            // mode is added only in game local mode, and its value is the game code itself.
            if (isGameLocalMode) put("mode", gameCode)
            // redirect_uri is left out completely when the URL is empty, rather than being sent as
            // an empty value.
            if (!redirectUrl.isNullOrEmpty()) put("redirect_uri", redirectUrl)
        }


        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            requestType(HttpRequestType.AUTHORIZATION)
            parameters(params)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult


    }

    /**
     * 회원 탈퇴 요청
     */
    fun requestWithdraw(): JoypleResult<JSONObject> {
        // No parameters are added here, so the request carries only what the API request type and
        // the HTTP layer supply.
        val url = JoypleServer.getInstance().accountServerUrl + WITHDRAW_URI

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            requestType(HttpRequestType.API)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    fun requestRevokeWithdrawal(uid: String): JoypleResult<JSONObject> {

        val url = JoypleServer.getInstance().accountServerUrl + REVOKE_WITHDRAWAL_URL

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.AUTHORIZATION)
            // The uid is sent exactly as passed in, while other functions here encrypt the user
            // key before sending it as uid.
            addParameter("uid", uid)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }



    /**
     * 프로필 이미지 변경
     */
    fun requestUpdateProfileImage(file: File): JoypleResult<JSONObject> {
        // This is the only function that uses the content server base URL.
        val url = JoypleServer.getInstance().contentServerUrl + PROFILE_IMG_CHANGE_URI

        // The type is chosen by whether "png" appears anywhere in the lowercased file name. For
        // example, avatar.PNG gives image/png, while photo.webp and a file with no extension both
        // give image/jpeg.
        val mimeType = if (file.name.lowercase(Locale.ROOT).contains("png")) {
            "image/png"
        } else {
            "image/jpeg"
        }

        val mediaType = mimeType.toMediaType()
        val requestFile = file.asRequestBody(mediaType)

        // No HTTP method is set on the multipart builder, so its own default applies.
        val request = JoypleHttpMultipartRequest.Builder(url).apply {
            requestType(HttpRequestType.API)

            // The form part is named file, and the full absolute path is used as its file name.
            // The file is streamed from disk by asRequestBody when the request is sent.
            addFormDataPart("file", file.absolutePath, requestFile)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 비밀번호 찾기 요청
     */
    fun requestFindPassword(email: String?): JoypleResult<JSONObject> {
        val url = JoypleServer.getInstance().accountServerUrl + FIND_PW_URI

        val params = HashMap<String, Any>().apply {
            // A null email is sent as an empty string instead of leaving out the key.
            put("email", email ?: "")
            put("mcc", DeviceUtilsManager.GetInstance().mcc)
            put("lan", JoypleGameInfoManager.GetInstance().joypleLanguage)
        }

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            requestType(HttpRequestType.AUTHORIZATION)
            parameters(params)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 실명인증 여부 확인
     */
    fun requestExistRealName(countryCode: String): JoypleResult<JSONObject> {
        val url = JoypleServer.getInstance().accountServerUrl + EXIST_REAL_NAME_URL

        // The same encrypt-or-empty rule as the PCC functions applies: an empty login key yields
        // an empty uid, and the request is still sent.
        val userKey = Profile.getLoginUserKey()

        val token =
            if (userKey.isNotEmpty()) CryptoUtil.AesEncryptWithCryptoInfo(
                userKey,
                JoypleGameInfoManager.GetInstance().cryptoInfo
            ) else ""

        val params = HashMap<String, Any>().apply {
            put("uid", token)
            put("country", countryCode)
        }

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.AUTHORIZATION)
            parameters(params)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 계정 정보 체크
     */
    fun requestCheckAccount(requestType: HttpRequestType, accountInfo: Map<String, Any?>): JoypleResult<JSONObject> {
        // The caller chooses the request type, so the same endpoint can be called with or without
        // authorization, depending on the type passed in.
        val url = JoypleServer.getInstance().accountServerUrl + ACCOUNT_CHECK_URI

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(requestType)
            parameters(accountInfo)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * Uses the same endpoint as requestCheckAccount, but with the request type fixed to COMMON and
     * the login_type fixed to the guest value.
     */
    fun requestCheckExistGuest(): JoypleResult<JSONObject> {
        val url = JoypleServer.getInstance().accountServerUrl + ACCOUNT_CHECK_URI

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.COMMON)
            addParameter("login_type", AuthType.GUEST.loginType)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 중국 실명인증
     */
    fun addChineseRealName(realName: String, idNumber: String): JoypleResult<JSONObject> {
        val url = JoypleServer.getInstance().accountServerUrl + ADD_CHINESE_REALNAME

        val cryptoInfo = JoypleGameInfoManager.GetInstance().cryptoInfo

        val params = HashMap<String, Any>().apply {
            // The name and ID number are both encrypted with the same cryptoInfo, which is fetched
            // once above.
            put("name", CryptoUtil.AesEncryptWithCryptoInfo(realName, cryptoInfo))
            put("idnumber", CryptoUtil.AesEncryptWithCryptoInfo(idNumber, cryptoInfo))
        }

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.AUTHORIZATION)
            parameters(params)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 중국 idnumber 중복 체크
     */
    fun checkDuplicateExistChineseIDNumber(idNumber: String): JoypleResult<JSONObject> {
        val url = JoypleServer.getInstance().accountServerUrl + CHECK_EXIST_CHINESE_REALNAME

        val cryptoInfo = JoypleGameInfoManager.GetInstance().cryptoInfo

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            requestType(HttpRequestType.AUTHORIZATION)
            // Encrypts the ID number the same way as addChineseRealName, so the server receives
            // the value in the same form both calls use.
            addParameter("idnumber", CryptoUtil.AesEncryptWithCryptoInfo(idNumber, cryptoInfo))
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 중국 실명인증 여부 체크
     */
    fun checkExistChineseRealName(): JoypleResult<JSONObject> {
        // The same URL as the duplicate check, but with no idnumber parameter.
        val url = JoypleServer.getInstance().accountServerUrl + CHECK_EXIST_CHINESE_REALNAME

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            requestType(HttpRequestType.AUTHORIZATION)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 게스트 초기화
     */
    fun requesResetGuest(): JoypleResult<JSONObject> {
        val url = JoypleServer.getInstance().accountServerUrl + GUEST_RESET_URI

        val request = JoypleHttpRequest.Builder(url).apply {
            // This is a POST with no parameters; the request carries only what the AUTHORIZATION
            // type adds.
            method(HttpMethod.POST)
            requestType(HttpRequestType.AUTHORIZATION)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * jdid로 유저 존재 여부 체크
     */
    fun requestcheckExistUserWithJdid(): JoypleResult<JSONObject> {
        // Uses the common server base URL, not the account one, with a path that has no version
        // prefix.
        val url = JoypleServer.getInstance().commonServerUrl + EXIST_USER_URI

        val params = HashMap<String, Any>().apply {
            put("gcode", JoypleGameInfoManager.GetInstance().gameCode)
            put("jdid", DeviceUtilsManager.GetInstance().deviceId)
        }

        // No request type is set, so the builder's default applies.
        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            parameters(params)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 로그아웃 요청
     */
    fun requestLogout(): JoypleResult<JSONObject> {
        val url = JoypleServer.getInstance().accountServerUrl + LOGOUT_URI

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.GET)
            requestType(HttpRequestType.API)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 인증 유저 나이별 차단 제한
     * @param userKey 확인할 유저의 userKey
     */
    fun requestAgeRestriction(userKey: String): JoypleResult<JSONObject> {
        val url = JoypleServer.getInstance().accountServerUrl + GET_USER_AGE_RESTRICTION
        // An empty user key is sent as an empty encrypted_userkey instead of failing early as
        // registerTag does.
        val encryptUserKey = if (userKey?.isNotEmpty() == true) {
            CryptoUtil.AesEncryptWithCryptoInfo(
                userKey,
                JoypleGameInfoManager.GetInstance().cryptoInfo
            )
        } else {
            ""
        }

        val params = HashMap<String, Any>().apply {
            put("client_secret", JoypleGameInfoManager.GetInstance().clientSecret)
            put("encrypted_userkey", encryptUserKey)
        }

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.API)
            // Marks the body as JSON, so the two keys below are sent in that form rather than as
            // plain parameters; the tag functions do the same.
            contentType(HttpContentType.JSON)
            parameters(params)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 태그값 조회 (현재 유저의 태그값 조회)
     */
    fun requestTag(tag: String): JoypleResult<JSONObject> {
        // Uses the logged-in user's key, so an empty stored key passes through to the empty
        // encrypted_userkey case below.
        return requestTag(tag, Profile.getLoginUserKey())
    }

    /**
     * 태그값 조회 (타 유저의 태그값 조회)
     */
    fun requestTag(tag: String, userKey: String): JoypleResult<JSONObject> {
        // The tag name is appended as a raw path segment. For example, the tag level gives
        // accountServerUrl + "/v1/tags/level".
        val url = "${JoypleServer.getInstance().accountServerUrl}$GET_TAG_URL/$tag"

        val encryptUserKey = if (userKey?.isNotEmpty() == true) {
            CryptoUtil.AesEncryptWithCryptoInfo(userKey, JoypleGameInfoManager.GetInstance().cryptoInfo)
        } else {
            ""
        }

        val params = HashMap<String, Any>().apply {
            put("client_secret", JoypleGameInfoManager.GetInstance().clientSecret)
            put("encrypted_userkey", encryptUserKey)
        }

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.API)
            contentType(HttpContentType.JSON)
            parameters(params)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 태그값 등록
     * @param tag 저장할 값의 key
     * @param tagValue 저장하고자 하는 값
     */
    fun registerTag(tag: String, tagValue: String): JoypleResult<JSONObject> {
        // The argument order changes here, because the three-argument overload takes the user key
        // first and then the tag and value.
        return registerTag(Profile.getLoginUserKey(), tag, tagValue)
    }

    /**
     * 태그값 등록
     * tag 타 유저에게 태그 설정
     * @param userKey userkey값
     * @param tag 저장할 값의 key
     * @param tagValue 저장하고자 하는 값
     */
    fun registerTag(userKey: String, tag: String, tagValue: String): JoypleResult<JSONObject> {
        // Returns a -500 failure without any network call when the key is empty, so a caller with
        // no login gets this result instead of a server error.
        if (userKey.isNullOrEmpty()) return JoypleResult.GetFailResult(-500, "User key is empty")

        val url = JoypleServer.getInstance().accountServerUrl + REGISTER_TAG_URL
        val encryptUserKey =
            CryptoUtil.AesEncryptWithCryptoInfo(userKey, JoypleGameInfoManager.GetInstance().cryptoInfo)

        val params = HashMap<String, Any>().apply {
            put("client_secret", JoypleGameInfoManager.GetInstance().clientSecret)
            put("encrypted_userkey", encryptUserKey)
            put("tag", tag)
            put("tag_value", tagValue)
        }

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.API)
            contentType(HttpContentType.JSON)
            parameters(params)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * 태그값 일괄 등록
     * tag 타 유저에게 태그 설정
     * @param userKey userkey값
     * @param tags 저장할 값의 map
     */
    fun registerTagsBulk(userKey: String, tags: Map<String, String>): JoypleResult<JSONObject> {
        // Both guards return -500 with different messages before any encryption or request
        // happens: first for an empty key, then for an empty tags map.
        if (userKey.isNullOrEmpty()) return JoypleResult.GetFailResult(-500, "User key is empty")
        if (tags.isNullOrEmpty()) return JoypleResult.GetFailResult(-500, "Tags are empty")

        val url = JoypleServer.getInstance().accountServerUrl + REGISTER_TAGS_BULK_URL
        val encryptUserKey =
            CryptoUtil.AesEncryptWithCryptoInfo(userKey, JoypleGameInfoManager.GetInstance().cryptoInfo)

        // Each map entry becomes its own object. For example, {"a":"1","b":"2"} becomes
        // [{"tag":"a","tag_value":"1"},{"tag":"b","tag_value":"2"}], in the map's own iteration
        // order.
        val listTags = ArrayList<Map<String, String>>(tags.size)
        for ((key, value) in tags) {
            listTags.add(
                mapOf(
                    "tag" to key,
                    "tag_value" to value
                )
            )
        }

        val params = HashMap<String, Any>().apply {
            put("client_secret", JoypleGameInfoManager.GetInstance().clientSecret)
            put("encrypted_userkey", encryptUserKey)
            // The list is sent under one tags key inside the JSON body, next to the same
            // client_secret and encrypted_userkey used by the single-tag call.
            put("tags", listTags)
        }

        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.API)
            contentType(HttpContentType.JSON)
            parameters(params)
        }.build()

        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }
}
