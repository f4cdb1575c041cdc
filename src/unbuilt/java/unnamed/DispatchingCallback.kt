/*
 * Adapts one target object to many callback interfaces by casting target to whatever type each
 * callback expects and delegating to it. Most overrides act on target's type alone, but invoke,
 * convert, onResult and onSuccess switch on kind to decide what target is and what to do. The
 * constructor must therefore pair each kind with a target of the matching runtime type, or the
 * cast fails with a ClassCastException when the callback fires. Incoming results are translated
 * where needed, for example server responses into ApiResult objects, and then forwarded to the
 * target or to a listener the target holds. No state is kept besides the two constructor values.
 */
package unnamed

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.media3.common.Metadata

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.y4
import com.appsflyer.internal.connectors.GoogleConnector
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.ndk.CrashlyticsNdkRegistrar
import com.google.firebase.inject.Provider
import com.google.firebase.installations.FirebaseInstallationsApi
import com.galvano.platform.account.model.JoypleProfile
import com.galvano.platform.account.model.JoypleService
import com.galvano.platform.account.model.local.JoypleData
import com.galvano.platform.account.ui.JoypleMainActivity
import com.galvano.platform.iaa.admob.AdmobMediationRewardedAd

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import org.json.JSONException
import org.json.JSONObject

/**
 * One instance serves one role. Only invoke, convert, onResult and onSuccess read kind; every
 * other override ignores it and relies on target's type alone.
 */
class DispatchingCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : OnUserEarnedRewardListener,
    OnSuccessListener<Any?>,
    RequestFunction,
    SuccessContinuation<Any?, Any?>,
    ProviderHandler,
    Converter,
    Continuation<Any?, Any?>,
    TimestampConverter,
    CommitContentListener,
    PurchasesQueryListener,
    ArgumentCallback,
    ResultCallback {

    /**
     * The marker argument is discarded and may be null; it only gives this constructor a separate
     * signature.
     */
    constructor(marker: ConstructorTag?, target: Any, kind: Int) : this(target, kind)

    /**
     * Hands the earned reward and the target ad to the static handler; target must be an
     * AdmobMediationRewardedAd.
     */
    override fun onUserEarnedReward(p0: RewardItem) {
        AdmobMediationRewardedAd.handleUserEarnedReward(
            target as AdmobMediationRewardedAd,
            p0
        )
    }

    /**
     * Passes target and p0 to AppLovinNativeAdImpl.c and returns what it produces; p0 must be a y4
     * and target a NativeAdFunction.
     */
    override fun apply(p0: Any?): Any? {
        return AppLovinNativeAdImpl.c(
            target as NativeAdFunction,
            p0 as y4
        )
    }

    /**
     * Runs once the deferred Crashlytics native component resolves and stores it in the proxy's
     * componentRef, where later readers of that reference will find it.
     */
    override fun onProviderAvailable(p0: Provider<*>) {
        val proxy = target as NativeComponentProxy
        // Level 3 is Log.DEBUG, so this message is written only when debug logging is enabled for
        // the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        proxy.componentRef.set(p0.get() as CrashlyticsNativeComponent)
    }

    /**
     * Multiplies before dividing so integer division does not lose precision. For example, a
     * sampleRate of 44100 with p0 = 500000 gives 22050000000 / 1000000 = 22050. Negative results
     * become 0, and results past the end become totalSamples - 1.
     */
    override fun toSampleIndex(p0: Long): Long {
        val index = target as TimeIndex
        // microseconds to sample position, kept inside the stream
        return MathUtils.clamp(p0 * index.sampleRate / 1000000L, 0L, index.totalSamples - 1L)
    }

    /**
     * Takes content that an input method commits into a text field, wraps its URI in a ClipData
     * and passes it to the view's receive-content path. Returns true only when
     * performReceiveContent returns null.
     */
    override fun commitContent(
        p0: TaggedHolder,
        p1: Int,
        p2: Bundle?
    ): Boolean {
        val view = target as TextInputField
        var extras = p2
        val sdkInt = Build.VERSION.SDK_INT
        // On API 25 and above, bit 1 of p1 triggers requestPermission. If that call throws, the
        // commit is rejected with false before anything reaches the view.
        if (sdkInt >= 25 && (p1 and 1) != 0) {
            try {
                (p0.contentInfo as ContentInfoWrapper).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = (p0.contentInfo as ContentInfoWrapper).unwrap() as Parcelable
            // The caller's Bundle is copied rather than changed, so the added extra stays out of
            // the caller's object; a null Bundle is replaced by a new one.
            extras = if (extras == null) {
                Bundle()
            } else {
                Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val contentInfo = p0.contentInfo as ContentInfoWrapper
        val clip = ClipData(contentInfo.getDescription(), ClipData.Item(contentInfo.getContentUri()))
        val builder: ContentInfoBuilder
        // API 31 and above use the platform-backed builder, while older versions fill the compat
        // builder's fields directly; both use source 2.
        if (sdkInt >= 31) {
            builder = PlatformContentInfoBuilder(clip, 2)
        } else {
            val compatBuilder = CompatContentInfoBuilder()
            builder = compatBuilder
            compatBuilder.clip = clip
            compatBuilder.source = 2
        }
        builder.setLinkUri(contentInfo.getLinkUri())
        builder.setExtras(extras)
        return ViewContentUtils.performReceiveContent(view, builder.build()) == null
    }

    /**
     * Kinds 11 and 12 update a PositionedItem from target, and 15, 16 and 17 notify a
     * PlayerListener. Any other kind delivers target to onMetadata as Metadata.
     */
    override fun invoke(p0: Any?) {
        when (kind) {
            11 -> {
                val attribute = target as ItemAttribute
                (p0 as PositionedItem).attribute = attribute
            }
            12 -> {
                val offset = target as PositionOffset
                val item = p0 as PositionedItem
                // Offsets accumulate: an item at (10, 5) with offset (3, -2) ends at (13, 3), and
                // a second call applies the offset again.
                item.x += offset.offsetX
                item.y += offset.offsetY
            }
            15 -> {
                // In this branch target itself is the metadata argument, whereas kind 17 reads the
                // metadata from the player at the time of the call.
                val metadata = target as IjkExoCauseMediaPlayerListener
                (p0 as PlayerListener).onMediaMetadataChanged(metadata)
            }
            16 -> {
                val cues = target as CueList
                (p0 as PlayerListener).onCues(cues)
            }
            17 -> {
                val holder = target as PlayerHolder
                (p0 as PlayerListener).onMediaMetadataChanged(holder.player.mediaMetadata)
            }
            else -> {
                val metadata = target as Metadata
                (p0 as PlayerListener).onMetadata(metadata)
            }
        }
    }

    /**
     * Kind 8 delegates to the NDK registrar. Any other kind builds the FirebaseCrashlytics
     * instance from the dependencies in the container.
     */
    override fun convert(
        p0: DependencyContainer
    ): Any {
        return when (kind) {
            8 -> CrashlyticsNdkRegistrar.a(target as CrashlyticsNdkRegistrar, p0)
            else -> {
                val registrar = target as CrashlyticsRegistrar
                val startTime = System.currentTimeMillis()
                // The native component, analytics connector and remote config are requested as
                // deferred values. The three executors are looked up by the qualifiers a, b and c
                // held on the registrar.
                val crashlytics = FirebaseCrashlytics.init(
                    p0.get(FirebaseApp::class.java) as FirebaseApp,
                    p0.get(FirebaseInstallationsApi::class.java) as FirebaseInstallationsApi,
                    p0.getDeferred(CrashlyticsNativeComponent::class.java),
                    p0.getDeferred(AnalyticsConnectorInterop::class.java),
                    p0.getDeferred(RemoteConfigInterop::class.java),
                    p0.getQualified(registrar.a) as ExecutorService,
                    p0.getQualified(registrar.b) as ExecutorService,
                    p0.getQualified(registrar.c) as ExecutorService
                )
                // The duration is wall-clock milliseconds, and a message is built only above 16:
                // 25 ms is logged, while 16 ms is not.
                val elapsed = System.currentTimeMillis() - startTime
                if (elapsed > 16L) {
                    val message = StringHelper.concat("Initializing Crashlytics blocked main for ", elapsed, " ms")
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null)
                    }
                }
                crashlytics
            }
        }
    }

    /**
     * Forwards the purchase query response and its list to GoogleConnector.a, with target as the
     * connector.
     */
    override fun onQueryPurchasesResponse(
        p0: ExecutionRequest,
        p1: List<*>
    ) {
        GoogleConnector.a(
            target as GoogleConnector,
            p0,
            p1
        )
    }

    /**
     * Each kind expects a different target type. Kinds outside 22 to 28 treat target as a
     * ResponseListener.
     */
    override fun onResult(p0: AdResultWrapper) {
        when (kind) {
            22 -> (target as CallbackAdapter).invoke(p0)

            23 -> {
                val callback = target as AuthCallbackWrapper
                // A failure is reported immediately as a status 0 result that carries the code,
                // message and detail from p0.
                if (!p0.isSuccess) {
                    val error = ApiResult()
                    error.status = 0
                    callback.onResult(ResultFactory.failure(error, p0.code, p0.message, p0.detail, error))
                } else {
                    // On success a second request is chained. The service_user_id from the
                    // response fills the URL template, and the follow-up reply goes to a
                    // PairCallback that holds the original callback and this JSON.
                    val json = p0.data as JSONObject
                    val serviceUserId = json.optString("service_user_id")
                    val next = PairCallback(23, callback, json)
                    val url = ApiUrls.serviceUserUrl.replace("{service_user_id}", serviceUserId)
                    val builder = RequestBuilder(url)
                    builder.method = 1
                    builder.type = 3
                    val request = ServerRequest(builder)
                    ServerClient.send(request, ResponseAdapter(next, 9))
                }
            }

            24 -> {
                // Whatever the agreement lookup returns, the callback receives status 1 with the
                // login JSON's domain object. Success only decides whether policy text and URLs
                // are added to that object.
                val nmsHelper: MultiRoleHelper = target as MultiRoleHelper
                val callback: ResultCallback = nmsHelper.extra as ResultCallback
                val loginAgreementJson: JSONObject = nmsHelper.payload as JSONObject
                val dict: ApiResult
                if (p0.isSuccess) {
                    val value: AgreementResponse? = p0.data as AgreementResponse?
                    var url = ""
                    // Language ko selects the SERVICE row as the service terms; any other language
                    // selects SERVICE_AD. With language en and rows SERVICE, SERVICE_AD and a
                    // privacy row, url becomes the SERVICE_AD row's url.
                    val agreementUrlTypes: AgreementType =
                        if (ServerConfig.TAG.language.equals("ko", ignoreCase = true)) AgreementType.SERVICE else AgreementType.SERVICE_AD
                    var service_url = ""
                    if (value != null) {
                        // Each matching row overwrites the previous value, so if several rows
                        // match, the last one wins for url and for service_url.
                        for (row: AgreementItem in value.items as List<AgreementItem>) {
                            val type = row.type
                            val rowUrl = row.url
                            // ordinals 1 and 2 are the service terms, 3 the privacy terms
                            when (type.ordinal) {
                                1, 2 -> {
                                    if (row.type == agreementUrlTypes) {
                                        url = rowUrl
                                    }
                                }

                                3 -> service_url = rowUrl
                            }
                        }

                        // Every item is marked selected, including NONE items, but only non-NONE
                        // items are stored as Options. The stored list replaces the one on the
                        // shared config.
                        run {
                            val options: List<AgreementItem> = value.items as List<AgreementItem>
                            val agreementOptions: ArrayList<Options> = ArrayList()
                            for (user in options) {
                                user.selected = true
                                if (user.type !== AgreementType.NONE) {
                                    agreementOptions.add(Options(user.toJson()))
                                }
                            }
                            ServerConfig.TAG.agreementOptions = agreementOptions
                        }
                    }
                    val title = LocalizedStrings.get("ui_immediate_policy_title")
                    val description = LocalizedStrings.get("ui_immediate_policy_description")
                    val service_text = LocalizedStrings.get("ui_immediate_policy_service")
                    val privacy_text = LocalizedStrings.get("ui_immediate_policy_privacy")
                    val result: JSONObject? = loginAgreementJson.optJSONObject("domain")
                    try {
                        var service_json: JSONObject
                        try {
                            service_json =
                                JSONObject().put(
                                    "policyTitle",
                                    title
                                ).put(
                                    "policyDescription",
                                    description
                                ).put(
                                    "serviceText",
                                    service_text
                                ).put(
                                    "privacyText",
                                    privacy_text
                                ).put(
                                    "serviceUrl",
                                    url
                                ).put(
                                    "privacyUrl",
                                    service_url
                                )
                        } catch (e: JSONException) {
                            // If a JSONException occurs, an empty object is used instead, so
                            // immediatePolicyInfo is still added, just without fields.
                            service_json = JSONObject()
                        }
                        result!!.put("immediatePolicyInfo", service_json)
                    } catch (e: Exception) {
                        // without a domain object the result is passed on as it is
                    }
                    dict = ApiResult()
                    dict.status = 1
                    dict.data = result
                } else {
                    // The failure path skips the policy block but still reports status 1 with the
                    // domain object.
                    val result: JSONObject? = loginAgreementJson.optJSONObject("domain")
                    dict = ApiResult()
                    dict.status = 1
                    dict.data = result
                }
                AdCallbackUtils.deliver(dict, callback)
            }

            25 -> {
                // prepare runs before the outcome is checked. Success sets result 15004 on the
                // host and finishes the fragment. Code -421 shows a localized dialog, and any
                // other failure goes to SdkCleanup.showError.
                val activity: WithdrawFragment = target as WithdrawFragment
                activity.prepare()
                val code = p0.code
                if (!p0.isSuccess) {
                    if (code == -421) {
                        val builder = JoypleDialogBuilder(activity.getActivity())
                        val title = LocalizedStrings.get("alert_duplication_account_head_label_title")
                        builder.titleColor = -1
                        builder.title = title
                        val message = LocalizedStrings.get("alert_withdraw_subscription_title")
                        builder.messageColor = -1
                        builder.message = message
                        builder.build().show()
                    } else {
                        SdkCleanup.showError(activity.getActivity(), code)
                    }
                } else {
                    activity.host.setResult(15004, null)
                    activity.finish()
                }
            }

            26 -> {
                val fragment: FacebookSignInFragment = target as FacebookSignInFragment
                val controller = fragment.controller
                controller.refresh()

                // The loop picks the first linked service whose type is neither "facebook" nor
                // "guest". For services facebook, guest and x it selects x, and the comparison is
                // case-sensitive against these lowercase strings.
                if (p0.isSuccess) {
                    val profile: JoypleProfile? =
                        JoypleData.getInstance().getProfile()
                    val services: List<JoypleService>? = profile?.getServices()
                    var service: JoypleService? = null

                    for (candidate in services ?: emptyList()) {
                        if (candidate.getServiceType() == "FACEBOOK".lowercase()) {
                            continue
                        }
                        if (candidate.getServiceType() != "GUEST".lowercase()) {
                            service = candidate
                            break
                        }
                    }

                    // If another service was found, a dialog whose confirm action is
                    // FragmentDialogListener kind 4 is shown. Otherwise the controller is sent a
                    // ForcedLogoutRequest.
                    if ((service != null)) {
                        val builder = JoypleDialogBuilder(fragment.getActivity())
                        builder.hasCustomView = false
                        val title = LocalizedStrings.get("facebook_sign_in_termination_already_another_facebook_link_title")
                        builder.titleColor = -1
                        builder.title = title
                        val message = LocalizedStrings.get("facebook_sign_in_termination_already_another_facebook_link_message")
                        builder.messageColor = -1
                        builder.message = message
                        val confirm = LocalizedStrings.get("facebook_registration_confirm")
                        val listener = FragmentDialogListener(fragment, 4)
                        builder.checkboxText = confirm
                        builder.positiveListener = listener
                        builder.build().show()
                    } else {
                        controller.request(
                            ForcedLogoutRequest(
                                controller
                            )
                        )
                    }
                } else {
                    val code: Int = p0.code
                    // Code -151 shows a dedicated dialog with a DismissListener. Any other code
                    // shows the server-status message together with the code.
                    if (code == -151) {
                        val builder = JoypleDialogBuilder(fragment.getActivity())
                        val title = LocalizedStrings.get("facebook_sign_in_termination_not_connected_title")
                        builder.titleColor = -1
                        builder.title = title
                        val message = LocalizedStrings.get("facebook_sign_in_termination_not_connected_message")
                        builder.messageColor = -1
                        builder.message = message
                        val confirm = LocalizedStrings.get("facebook_registration_confirm")
                        val listener = DismissListener(2)
                        builder.checkboxText = confirm
                        builder.positiveListener = listener
                        builder.build().show()
                    } else {
                        SdkCleanup.showMessage(
                            fragment.getActivity(),
                            LocalizedStrings.get("joyple_alert_server_status"),
                            code
                        )
                    }
                }
            }

            27 -> {
                val fragment: PhoneFormState = target as PhoneFormState
                val controller = fragment.controller
                // Success moves the controller to the finished state of the password form. Failure
                // first clears and resets the input field, then maps the code to a message.
                if (p0.isSuccess) {
                    controller.request(
                        PhoneFormState(
                            controller,
                            FragmentArgs.JOYPLE_FIND_PASSWROD_FINISHED
                        )
                    )
                } else {
                    val code = p0.code
                    fragment.inputField?.setLocalText("")
                    fragment.inputField?.reset()
                    // Codes -100, -115 and -127 put a localized text into errorLabel and make it
                    // visible, and -141 shows a message box. Any other code falls back to the
                    // generic error display.
                    when (code) {
                        -141 -> SdkCleanup.showMessage(
                            fragment.getActivity(),
                            LocalizedStrings.get("errorui_findpw_notcert_label_title"),
                            code
                        )

                        -100 -> {
                            if ((fragment.errorLabel != null)) {
                                ConversionUtils.setLocalText(
                                    LocalizationConfig.instance,
                                    "errorui_findpw_notexist_label_title",
                                    fragment.errorLabel!!
                                )
                            }
                            fragment.errorLabel?.setVisibilityWithUIThread(View.VISIBLE)
                        }

                        -115 -> {
                            if ((fragment.errorLabel != null)) {
                                ConversionUtils.setLocalText(
                                    LocalizationConfig.instance,
                                    "errorui_common_invalidemail_label_title",
                                    fragment.errorLabel!!
                                )
                            }
                            fragment.errorLabel?.setVisibilityWithUIThread(View.VISIBLE)
                        }

                        -127 -> {
                            if ((fragment.errorLabel != null)) {
                                ConversionUtils.setLocalText(
                                    LocalizationConfig.instance,
                                    "errorui_findpw_withdraw_label_title",
                                    fragment.errorLabel!!
                                )
                            }
                            fragment.errorLabel?.setVisibilityWithUIThread(View.VISIBLE)
                        }

                        else -> SdkCleanup.showError(
                            fragment.getActivity(),
                            code
                        )
                    }
                }
            }

            28 -> {
                // Only success acts: the response's url field is opened, and a missing field
                // yields an empty string under org.json's optString. A failure is dropped without
                // any message.
                val activity: JoypleMainActivity = (target as MainActivityLink).activity
                if (p0.isSuccess) {
                    val data: JSONObject = p0.data as JSONObject
                    WebLauncher.open(
                        activity,
                        data.optString("url"),
                        null
                    )
                }
            }

            else -> {
                // There are three outcomes. A failure copies code, message and detail into a
                // status 0 result. Success without data becomes status 0 with code -611 and a
                // parse-error message. Success with data wraps the JSONObject in
                // ServerResponseData with status 1.
                val listener = target as ResponseListener
                if (!p0.isSuccess) {
                    val error = ApiResult()
                    error.status = 0
                    listener.onResult(ResultFactory.failure(error, p0.code, p0.message, p0.detail, error))
                } else {
                    val data = p0.data
                    if (data == null) {
                        val error = ApiResult()
                        error.status = 0
                        error.code = -611
                        error.message = "JOYPLE_SERVER_JSON_PARSE_ERROR"
                        listener.onResult(AdResultWrapper(error))
                    } else {
                        val response = ServerResponseData(data as JSONObject)
                        val result = ApiResult()
                        result.status = 1
                        result.data = response
                        listener.onResult(AdResultWrapper(result))
                    }
                }
            }
        }
    }

    /**
     * Kind 1 passes the task result to target as a SuccessAction; every other kind treats the
     * result as AppSetIdInfo for the AppSetIdProvider target.
     */
    override fun onSuccess(p0: Any?) {
        when (kind) {
            1 -> (target as SuccessAction).invoke(p0)
            else -> AppSetIdProvider.onAppSetIdReceived(target as AppSetIdProvider, p0 as AppSetIdInfo)
        }
    }

    @Throws(
        IOException::class
    )
    /**
     * Sends one log batch as gzip-compressed JSON by POST and returns the status code, an optional
     * redirect URL and a wait time. Connect and encoding failures come back as 500 or 400
     * responses instead of being thrown. An IOException raised later, while reading the status or
     * the body, still reaches the caller.
     */
    override fun sendRequest(
        p0: TransportRequest
    ): TransportResponse {
        val backend = target as TransportBackend
        val url = p0.url as URL
        val tag = TransportLog.tag("CctTransportBackend")
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend.
        // Automatic redirects are off, so 3xx codes reach the check below and are reported to the
        // caller.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is added only when the request carries a key.
        val apiKey = p0.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Catch order matters. ConnectException and UnknownHostException are IOException
        // subclasses, so if they were caught after IOException they would map to 400 instead of
        // 500.
        try {
            // Both streams are closed by use, which writes the gzip trailer before the status is
            // read. The batch is streamed through JsonValueWriter using the encoders and
            // null-handling from the encoder's config.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoder = backend.encoder
                    val body = p0.body as LogBatch
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = encoder.config as EncoderConfig
                    val valueWriter = JsonValueWriter(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    valueWriter.add(body)
                    valueWriter.finish()
                    valueWriter.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return TransportResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return TransportResponse(500, null, 0L)
        } catch (e: RequestEncodingException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return TransportResponse(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return TransportResponse(400, null, 0L)
        }
        val responseCode = connection.responseCode
        val statusTag = TransportLog.tag("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Codes 301, 302 and 307 go to the redirect branch below. Any other code except 200
        // returns without reading a body, and 200 parses the reply for the next wait time.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return TransportResponse(responseCode, null, 0L)
            }
            return connection.inputStream.use { inputStream ->
                val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    val nextRequestWaitMillis =
                        ResponseParser.parse(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                    TransportResponse(responseCode, null, nextRequestWaitMillis)
                }
            }
        }
        // redirects hand the new location back to the caller
        val headerField = connection.getHeaderField("Location")
        return TransportResponse(responseCode, URL(headerField), 0L)
    }

    /**
     * Ignores the incoming task and returns the task that the TaskSupplier target produces, so the
     * chain continues with that task.
     */
    override fun then(
        p0: Task<Any?>
    ): Any? {
        return (target as TaskSupplier).call() as Task<*>
    }

    /**
     * Ignores p0 and returns an already completed task whose result is the target itself.
     */
    override fun then(
        p0: Any?
    ): Task<Any?> {
        val result = target as CompletedResult
        return Tasks.forResult<Any?>(result)
    }
}
