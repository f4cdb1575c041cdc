package com.galvano.platform.common.internal.net

import com.galvano.platform.account.JoypleSession
import com.galvano.platform.account.model.JoypleToken
import com.galvano.platform.account.net.JoypleAccountAPI
import com.galvano.platform.common.internal.net.http.BaseSyncResponse
import com.galvano.platform.common.internal.net.http.HttpMethod
import com.galvano.platform.common.internal.net.http.HttpRequest
import com.galvano.platform.common.internal.net.http.HttpRequestType
import com.galvano.platform.common.internal.net.http.JSONRequestRunner
import org.json.JSONObject

/**
 * The synchronous form of JoypleHttpCall: sends on the caller's thread and turns the reply into
 * the factory's response. A reply with errorCode -4 reissues the tokens once and resends; when the
 * reissue fails, the first reply stands.
 */
object JoypleHttpCallNew {
    @JvmStatic
    fun <T : BaseSyncResponse> get(request: HttpRequest, factory: (JSONObject) -> T): T {
        var json = JSONRequestRunner(request).get()
        if (json.optInt("status") == 0 && json.optJSONObject("error")?.optInt("errorCode") == -4 && reissue()) {
            json = JSONRequestRunner(request).get()
        }
        return factory(json)
    }

    private fun reissue(): Boolean {
        val reissue = JoypleHttpRequest.Builder(JoypleAccountAPI.REISSUED_URI)
            .method(HttpMethod.POST)
            .requestType(HttpRequestType.AUTHORIZATION)
            .build()
        val token = SyncResponseWithJoypleObject(JoypleToken::class.java, JSONRequestRunner(reissue).get()).joypleResult
        if (!token.isSuccess) return false
        JoypleSession.instance.restoreSessionByTokenInfo(token.content?.accessToken, token.content?.refreshToken)
        return true
    }
}
