/*
 * Builds the auth service's login, registration, OTP and account calls and sends them as Volley
 * POST requests with JSON bodies. Each call starts from baseParams (device id, OS and app version)
 * and adds its own fields. It then either goes straight to sendRequest or first through
 * sendSignedRequest, which packs the fields into an HS256 JWT keyed by clientSecret. setContext
 * must run first and configure next, because configure sets the queue, client credentials and
 * apiDomain that signing and sending read. Requests carry a tag, so cancelRequests can drop them
 * from the shared queue.
 */
package app.network

import android.content.Context
import android.util.Log
import app.login.model.LoginType
import app.prefs.ContextHolder
import app.prefs.SingletonHolder
import app.util.DeviceIdStore
import app.util.DeviceIdentifier
import app.util.DeviceInfo
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject

class AuthNetworkHelper private constructor(context: Context): ContextHolder<Context>() {

    /**
     * The companion hands the private constructor to SingletonHolder, so instances come through it
     * and are never built directly.
     */
    companion object: SingletonHolder<AuthNetworkHelper, Context>(::AuthNetworkHelper)

    // Dev mode.
    private var devMode = false
    private val tag = AuthNetworkHelper::class.java.simpleName

    // Config API.
    private val maxRetries = 10
    /**
     * Used as the initial socket timeout in milliseconds for the DefaultRetryPolicy set in
     * sendRequest.
     */
    private val timeoutMs = 10000
    /**
     * Stays null until configure runs. sendRequest dereferences it with !!, so a request sent
     * earlier throws inside its try, only a stack trace is printed, and neither listener is
     * called.
     */
    private var requestQueue: RequestQueue? = null
    /**
     * Held weakly, so each contextRef.get()!! throws NullPointerException once the context is
     * collected. Reading it before setContext throws UninitializedPropertyAccessException.
     */
    private lateinit var contextRef: WeakReference<Context>

    // URL endpoint base.
    private lateinit var apiDomain: String

    // Game config.
    private var clientId: String? = null
    /**
     * Its UTF-8 bytes are the HMAC key in sendSignedRequest. Before configure it is null, and
     * signing then fails on !! and is reported to errorListener.
     */
    private var clientSecret: String? = null

    private fun baseParams(): JSONObject {
        val params = JSONObject()
        try {
            // Default params.
            var uuid = ""
            // uuid is filled only inside the callback. It reaches dvId only if loadDeviceId calls
            // back before the put below; otherwise dvId keeps the initial value of uuid.
            DeviceIdentifier.loadDeviceId(contextRef.get()!!) { deviceIdentifier ->
                uuid = "$deviceIdentifier"
                println("getpartnerParams::uuid= $uuid")
            }

            params.put("osver", DeviceInfo.osVersion())
            params.put("appver", DeviceIdStore.appVersion(contextRef.get()!!))
            params.put("dvId", uuid)
            params.put("os", "android")
            params.put("ip", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    /**
     * A null or empty token falls back to the stored access token from PreferenceHelper, so logout
     * and renameAccount, which pass "", always send the stored one. clientId goes out twice, under
     * clientId and under cid.
     */
    private fun authParams(token:String?): JSONObject {
        val params = baseParams()
        try {
            var tokenLocal = token
            if (tokenLocal == null || tokenLocal.isEmpty()){
                val sessionManagement:PreferenceHelper = PreferenceHelper.getInstance(contextRef.get()!!)
                tokenLocal =sessionManagement.accessToken
            }
            params.put("jwt", tokenLocal)
            params.put("clientId", clientId)
            params.put("cid", clientId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    /**
     * Only records a weak reference. This must run before configure and before any request,
     * because all of them read contextRef.
     */
    override fun setContext(arg: Context) {
        contextRef = WeakReference(arg)
    }

    fun getDevMode(): Boolean {
        return devMode
    }

    /**
     * The fields are assigned first, so they stay set even when the context is gone and
     * IllegalArgumentException is thrown, and then requestQueue stays null. The base URL comes
     * from the system property if present, otherwise from the dev or production host chosen by
     * devMode. The slash check makes sure endpoint paths can be appended directly.
     */
    fun configure(devMode: Boolean, clientId: String, clientSecret: String) {
        this.devMode = devMode
        this.clientId = clientId
        this.clientSecret = clientSecret

        val ctx = contextRef.get()
        if (ctx != null) {
            requestQueue = RequestQueueHolder.getInstance(ctx).queue
        } else {
            throw IllegalArgumentException("ctx recycle")
        }
        // The system property joyple.server, when set, points the requests at that server's
        // /goplay/ path instead of the fixed hosts.
        apiDomain = System.getProperty("joyple.server")?.let { "$it/goplay/" } ?: if (this.devMode) {
            "https://dev-api.gameportal.example/core/v1/"
        } else {
            "https://api.gameportal.example/core/v1/"
        }
        if (!apiDomain.endsWith("/"))
            apiDomain += "/"
    }

    fun getConfig(listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        // Its tag is the fixed "config", the same one logout uses, so cancelRequests("config")
        // drops pending requests of both.
        sendSignedRequest("config", "authen-service/oauth/getconfig", baseParams(), listener, errorListener)
    }

    fun login(tag: String?, username: String?, password: String?, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        val params = baseParams()
        try {
            params.put("username", username)
            // The password is sent only through DeviceIdStore.md5Password, under passwordmd5.
            params.put("passwordmd5", DeviceIdStore.md5Password(password))
            sendSignedRequest(tag, "authen-service/oauth/login", params, listener, errorListener)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun guestLogin(tag: String?, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        val params = baseParams()
        try {

                // The request is sent from inside the loadDeviceId callback, so nothing goes out
                // until the id is delivered. The id is sent as the email field.
                DeviceIdentifier.loadDeviceId(contextRef.get()!!) { deviceIdentifier ->
                    val uuid = "$deviceIdentifier"
                    println("guestLogin::uuid= $uuid")
                    params.put("email", uuid)
                    sendSignedRequest(tag, "authen-service/oauth/loginfast", params, listener, errorListener)
                }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike login, the password goes out as given, under password. Email and mobile are added
     * only when they are non-empty.
     */
    fun register(tag: String?, username: String, password: String, email:String,mobile: String, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        val params = baseParams()
        try {
            params.put("username", username)
            params.put("password", password)
            if(email.isNotEmpty()){params.put("email", email)}
            if(mobile.isNotEmpty()){params.put("mobile", mobile)}
            sendSignedRequest(tag, "authen-service/oauth/register", params, listener, errorListener)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun logout(listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        // Sent unsigned, with jwt set to the stored access token by authParams("").
        sendRequest("config", "authen-service/oauth/logout", authParams(""), listener, errorListener)
    }

    fun checkDevice(refreshToken:String, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        // refreshToken becomes the jwt field. If it is empty, the stored access token is sent
        // instead.
        val params = authParams(refreshToken)
        // Chỉ log tên tham số, không log token.
        Log.d("checkDevice", params.keys().asSequence().toList().toString())
        sendRequest("checkDevice", "authen-service/oauth/devicelogin", params, listener, errorListener)
    }

    fun renameAccount(tag: String?, newAccountName: String?, password: String?, email:String?,listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        // oldAccountName comes from the stored session. The new password is sent both as given and
        // through md5Password. Email is added whenever it is non-null, while register also skips
        // empty values.
        val params = authParams("")
        try {
            val sessionManagement:PreferenceHelper = PreferenceHelper.getInstance(contextRef.get()!!)
            params.put("oldAccountName", sessionManagement.accountName)
            params.put("newAccountName", newAccountName)
            params.put("password", password)
            params.put("passwordmd5", DeviceIdStore.md5Password(password))
            if (email != null){
                params.put("Email", email)
            }
            sendRequest(tag, "authen-service/users/update/rename", params, listener, errorListener)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * getAuthenOtp and checkAuthenOtp send the same fields and differ only in endpoint. loginType
     * is sent as loginType.value().
     */
    fun getAuthenOtp(tag: String?, phoneOrMail:String,loginType:LoginType, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        val params = baseParams()
        try {
            params.put("otpname", phoneOrMail)
            params.put("loginType", loginType.value())
            sendSignedRequest(tag, "authen-service/oauth/getauthenOtp", params, listener, errorListener)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun checkAuthenOtp(tag: String?, phoneOrMail:String,loginType:LoginType, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        val params = baseParams()
        try {
            params.put("otpname", phoneOrMail)
            params.put("loginType", loginType.value())
            sendSignedRequest(tag, "authen-service/oauth/checkauthenotp", params, listener, errorListener)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun resetPasswordByOtp(tag:String?, userId: String, userName: String, password: String, otpCode:String,listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?){
        val params = baseParams()
        try {
            params.put("userId", userId)
            params.put("userName", userName)
            // Only the md5Password form of the new password is sent, along with the OTP code.
            params.put("passwordmd5", DeviceIdStore.md5Password(password))
            params.put("otp", otpCode)
            sendSignedRequest(tag, "authen-service/oauth/resetpassbyotp", params, listener, errorListener)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same oauth/login endpoint as login, but sends otpname, loginType and otppass in
     * place of username and passwordmd5.
     */
    fun loginWithOtp(tag:String?, phoneOrMail: String,loginType: LoginType, otpCode:String,listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?){
        val params = baseParams()
        try {
            params.put("otpname", phoneOrMail)
            params.put("loginType", loginType.value())
            params.put("otppass", otpCode)
            sendSignedRequest(tag, "authen-service/oauth/login", params, listener, errorListener)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sign the request by jwt and call [sendRequest].

     * @param tag          Tag to track the request.
     * @param endpoint     Endpoint.
     * @param data         Data to sign.
     * @param listener     Listener.
     * @param errorListener Error listener.
     */
    fun sendSignedRequest(tag: String?, endpoint: String?, data: JSONObject, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        // Prepare the claims header data.
        val nowMs = System.currentTimeMillis()
        val now = nowMs / 1000
        val nowTime = nowMs / 1000
        // The token is valid for 60 seconds, and both times are whole seconds. For example, nowMs
        // 5000123 gives nbf 5000 and exp 5060.
        val exp = nowTime + 60

        // Sign the request.
        try {
            // The request fields travel only as the jdt claim string, and the millisecond
            // timestamp serves as the jwt id. Any failure, including a null clientSecret, reaches
            // errorListener as a VolleyError rather than being thrown.
            val jwebToken = Jwts.builder()
                    .setId(nowMs.toString())                // jwt id.
                    .setIssuer(clientId)                    // iss.
                    .claim("nbf", now)               // nbf: Sedond from 1970
                    .claim("exp", exp)               // exp: Sedond from 1970
                    .claim("sid", 0)                       // sid
                    .claim("jdt", data.toString())        // JSON body data.
                    .signWith(
                            SecretKeySpec(clientSecret!!.toByteArray(Charset.forName("UTF-8")),
                                    SignatureAlgorithm.HS256.jcaName),
                            SignatureAlgorithm.HS256
                    )
                    .compact()

            // The server gets only {"jwt": token}. All other fields are inside the signed token.
            val requestData = JSONObject()
            requestData.put("jwt", jwebToken)

            // Send the request.
            sendRequest(tag, endpoint, requestData, listener, errorListener)
        } catch (e: JSONException) {
            e.printStackTrace()
            errorListener?.onErrorResponse(VolleyError(e))
        } catch (e: Exception) {
            e.printStackTrace()
            errorListener?.onErrorResponse(VolleyError(e))
        }
    }

    /**
     * Send request to the server.

     * @param tag          Tag to track the request.
     * @param endpoint     Endpoint.
     * @param params       Parameters.
     * @param listener     Success listener.
     * @param errorListener Error listener.
     */
    fun sendRequest(tag: String?, endpoint: String?, params: JSONObject?, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        try {
            // Plain concatenation that relies on the trailing slash added by configure. For
            // example, a base ending in v1/ plus authen-service/oauth/login gives
            // v1/authen-service/oauth/login.
            val endPointApi = String.format("%s%s", apiDomain, endpoint)
            Log.e(tag, "endpoint " + endPointApi)
            // Chỉ log tên tham số, không log giá trị (jwt, mật khẩu).
            Log.e(tag, "params " + params?.keys()?.asSequence()?.toList())

            val objectRequest = JsonObjectRequest(Request.Method.POST, endPointApi, params, listener, errorListener)
            // One retry with backoff multiplier 1.0. Volley adds timeout times multiplier on
            // retry, so the second attempt waits 20000 ms.
            objectRequest.retryPolicy = DefaultRetryPolicy(timeoutMs, 1, 1.0f)
            // cancelRequests matches on this tag.
            objectRequest.tag = tag
            // A missing queue or any other exception here is only printed, so the caller gets no
            // callback at all.
            requestQueue!!.add(objectRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels every queued request with this tag. Before configure the queue is null, and the call
     * does nothing.
     */
    fun cancelRequests(tag: Any?) {
        requestQueue?.cancelAll(tag)
    }
}
