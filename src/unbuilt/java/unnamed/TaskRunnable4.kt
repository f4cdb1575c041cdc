/*
 * Packs a task type and four untyped arguments into a Runnable, so varied work can be handed to
 * anything that takes a Runnable and run later: mostly calls into ad mediation, billing, upload,
 * analytics and SDK helpers. The constructors reorder their parameters into the four fields. run()
 * selects a branch by type, casts the fields to the types that branch expects, and either forwards
 * them to a static helper or runs the logic inline. A cast to a non-null type throws if the stored
 * value is null or of another type, so each constructor must be paired with the type whose branch
 * reads its layout.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinAd
import com.appsflyer.internal.AFc1bSDK
import com.appsflyer.internal.AFj1rSDK
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.galvano.platform.billing.pg.oneStore.v7.OneStoreIabService
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.iaa.ad.JoypleBaseAd
import com.galvano.platform.iaa.admob.AdmobMediationImpl
import com.galvano.platform.iaa.gdpr.GDPRMediationInterstitialAd
import com.galvano.platform.iaa.gdpr.GDPRMediationRewardedAd
import com.galvano.platform.iaa.model.JoypleIAAData

import java.io.File
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicMarkableReference

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

import org.json.JSONObject

/** Runnable that runs one of several tasks, chosen by [type], on the four stored arguments. */
class TaskRunnable4 private constructor(val type: Int,
                                        val second: Any?,
                                        val first: Any?,
                                        val third: Any?,
                                        val fourth: Any?) : Runnable {
    /**
     * Builds type 9: the activity goes to field second, and the intent, lock and state holder fill
     * first, third and fourth, the layout branch 9 reads.
     */
    constructor(activity: Activity?, intent: Intent?, lock: MutexLock?, stateHolder: StateHolder?) : this(9, activity, intent, lock, stateHolder) {}
    /**
     * Builds type 21 with the controller in first, the activity in second, the ad view in third
     * and the string in fourth, matching branch 21's casts.
     */
    constructor(adController: com.applovin.impl.b1?, adView: com.applovin.impl.adview.a?, activity: Activity?, value: String?) : this(21, activity, adController, adView, value) {}
    /**
     * The caller picks the type; the ad lands in first, the activity in second, the string in
     * third and the callback in fourth, the layout branches 3 and 4 read.
     */
    constructor(ad: JoypleBaseAd?, activity: Activity?, callback: Function1<*, *>?, value: String?, type: Int) : this(type, activity, ad, value, callback) {}
    /**
     * Shifts by one: parameters first, second and third go to fields first, third and fourth, and
     * the activity goes to field second.
     */
    constructor(first: Any?, second: Any?, third: Any?, activity: Activity?, type: Int) : this(type, activity, first, second, third) {}
    /**
     * Stores the four arguments under fields of the same names.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, type: Int) : this(type, second, first, third, fourth) {}

    /**
     * Dispatches on type. Branches that only forward to a helper pass the fields in the order that
     * helper's parameters need, so several of them (13, 17, 25, 26, 27) list the fields out of
     * field order.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> {
                // Forwards the request with field third as the ad data and field fourth as the
                // completion callback.
                AdmobMediationImpl.requestAd(first as AdmobMediationImpl, second as Activity,
                        third as JoypleIAAData, fourth as Function1<Any?, Unit>)
            }
            1 -> {
                FileRepository.Worker.process(first as File, second as FileRepository.Worker,
                        third as FileCallback, fourth as FileRepository)
            }
            2 -> {
                val scheduler = first as EventScheduler
                val target = second as TransportTarget
                val backendName = target.backendName
                val callback = third as ScheduleCallback
                val event = fourth as EventRecord
                val logger = EventScheduler.LOGGER
                try {
                    // Looks the backend up by the target's name; a missing name is sent to the
                    // callback as an IllegalArgumentException instead of being thrown, so the
                    // failure still reaches the caller.
                    val backend = scheduler.backends.get(backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + backendName + "' is not registered"
                        logger.warning(message)
                        callback.onScheduled(IllegalArgumentException(message))
                    } else {
                        // The event is decorated before scheduling, and the GuardedTask runs
                        // through the scheduler's guard; success is signalled with a null error
                        // only after runCritical returns.
                        val decorated = (backend as BackendDecorator).decorate(event)
                        scheduler.guard.runCritical(GuardedTask(scheduler, target, decorated, 7))
                        callback.onScheduled(null)
                    }
                } catch (e: Exception) {
                    // Any exception from the lookup, the decoration or the guarded run is logged
                    // and passed to the same callback.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onScheduled(e)
                }
            }
            3 -> {
                GDPRMediationInterstitialAd.requestAd(first as GDPRMediationInterstitialAd, second as Activity,
                        fourth as Function1<Any?, Unit>, third as String)
            }
            4 -> {
                GDPRMediationRewardedAd.requestAd(first as GDPRMediationRewardedAd, second as Activity,
                        fourth as Function1<Any?, Unit>, third as String)
            }
            5 -> {
                ImageViewUtils.d(first as com.applovin.impl.sdk.j?, second as String?, third as ImageView?, fourth as Uri?)
            }
            6 -> {
                InMobiSdk.a(first as Context?, second as SdkInitializationListener?, third as String?, fourth as JSONObject?)
            }
            7 -> {
                IronSourceNativeAdAdapter.a(first as IronSourceNativeAdAdapter?, second as JSONObject?,
                        third as NativeAdSmashListener?, fourth as String?)
            }
            8 -> {
                val billing = first as AsyncOperationGate
                val authCallback = third as AuthCallbackWrapper
                val purchaseRequest = fourth as PurchaseRequest
                val activity = second as Activity
                val serv = billing.serviceRef.get() as BillingService
                // Connection state is checked first; when disconnected, a status-0 result carrying
                // the checker's code, detail and message goes to the callback, and no purchase is
                // started.
                val data = ConnectionChecker.check(serv)

                if (!data.isConnected) {
                    val resultData = AdResultData()
                    resultData.status = 0
                    authCallback.onResult(ArrayUtils.toResult(resultData, data.code, data.detail, data.message, resultData))
                } else {
                    // The queue is created lazily with capacity 1, so put blocks the current
                    // thread while an earlier payload is still queued.
                    if (billing.pendingRequests == null) {
                        billing.pendingRequests = LinkedBlockingQueue(1)
                    }

                    try {
                        billing.pendingRequests!!.put(purchaseRequest.payload)
                    } catch (e: InterruptedException) {
                        // An interrupt while waiting is reported as status 0 with code -500 and
                        // the exception message, or an empty string when it has none.
                        val errorMessage = e.message ?: ""
                        val result = AdResultData()
                        result.status = 0
                        result.code = -500
                        result.message = errorMessage
                        authCallback.onResult(AdResultWrapper(result))
                    }

                    val tag = ServerConfig.TAG
                    // The purchase starts with the current default config and a dispatcher that
                    // reports back to the same callback.
                    serv.buyItemWithExternalPayment(activity,
                            ConfigDefaults.DEFAULT_CONFIG.current(),
                            purchaseRequest,
                            TaskCallbackDispatcher(21, billing, authCallback))
                }
            }
            9 -> {
                val activity = second as Activity
                val intent = first as Intent
                val lock = third as MutexLock
                val stateHolder = fourth as StateHolder
                // Launches the intent through the proxy activity, and the result handler receives
                // the lock, activity and state holder.
                JoypleProxyActivity.launch(activity, intent, ActivityResultHandler(lock, activity, stateHolder))
            }
            10 -> {
                val intentProvider = first as Function0<*>
                val activity = second as Activity
                val onError = third as Function2<Any?, Any?, Any?>
                val onIntent = fourth as Function3<*, *, *, *>
                val errorCode: Int = -500
                try {
                    // The intent is built on the calling thread, but the follow-up work runs on
                    // the UI thread through runOnUiThread.
                    val intent = intentProvider.invoke() as Intent?
                    activity.runOnUiThread(UiTaskRunnable(activity, intent, onIntent, 19))
                } catch (e: RequestException) {
                    e.printStackTrace()
                    onError.invoke(e.code, e.reason)
                } catch (e: Exception) {
                    e.printStackTrace()
                    onError.invoke(errorCode, e.message ?: "")
                } catch (e: Error) {
                    e.printStackTrace()
                    onError.invoke(errorCode, e.message ?: "")
                }
            }
            11 -> {
                LevelPlayNativeAd.b(first as LevelPlayNativeAd?, second as AdapterNativeAdData?,
                        third as AdapterNativeAdViewBinder?, fourth as AdInfo?)
            }
            12 -> {
                MaxFullscreenAdImpl.j(first as MaxFullscreenAdImpl?, second as Activity?, third as Context?,
                        fourth as com.applovin.impl.mediation.d.b?)
            }
            13 -> {
                MaxFullscreenAdImpl.c(first as MaxFullscreenAdImpl?, third as String?, fourth as String?, second as Activity?)
            }
            14 -> {
                MediationServiceImpl.b(first as MediationServiceImpl?, second as com.applovin.impl.w2?, third as Long?,
                        fourth as MaxAdListener?)
            }
            15 -> {
                // Forwards to the upload helpers with the files and tracker in field order.
                UploadManager.Tasks.processFiles(first as File, second as File, third as UploadTracker, fourth as File)
            }
            16 -> {
                UploadManager.Tasks.processRequest(first as UploadConfig, second as FileCallback, third as UploadTracker,
                        fourth as File)
            }
            17 -> {
                val service = first as OneStoreIabService
                val requestState = second as RequestState
                // The listener from field third is passed first and the service third, so the
                // order differs from the fields.
                OneStoreIabService.deliverResult(third as IabResultListener, requestState, service, fourth as List<*>)
            }
            18 -> {
                val holder = first as MetadataHolder
                val key = second as String
                val map = third as Map<*, *>
                val list = fourth as List<*>
                val writer = holder.writer as MetadataWriter
                val reference = holder.reference as AtomicMarkableReference<*>
                // All three writes use the same key, and each is skipped when there is nothing to
                // write: a null reference, an empty map or an empty list.
                if ((reference.reference as String?) != null) {
                    writer.writeReference(key, reference.reference as String)
                }
                if (!map.isEmpty()) {
                    writer.writeMap(key, map, false)
                }
                if (!list.isEmpty()) {
                    writer.writeList(key, list)
                }
            }
            19 -> {
                val json = first as JSONObject
                val eventName = second as String
                val predictor = third as EventPredictor
                val requestId = fourth as String
                // The whole branch is skipped once EventPredictor is listed in
                // CrashGuard.failedClasses; ordinary Exceptions are swallowed by the inner catch,
                // and other Throwables go to CrashGuard.handleThrowable.
                if (!CrashGuard.failedClasses.contains(EventPredictor::class.java)) {
                    try {
                        try {
                            val source = com.facebook.internal.l0.m(com.facebook.u.a()) as String
                            // Lowercasing uses the default locale, so the text given to the
                            // feature builders depends on the device locale.
                            val normalized = source.lowercase(Locale.getDefault())
                            val denseFeatures = FeatureBuilder.buildDenseFeatures(normalized, json)
                            val textFeature = FeatureBuilder.buildTextFeature(eventName, predictor.identifier, normalized)
                            // No prediction is made when the dense features could not be built or
                            // when the model returns null.
                            if (denseFeatures != null) {
                                val predictions = ModelRunner.predict(ModelTask.MTML_APP_EVENT_PREDICTION,
                                        arrayOf(denseFeatures), arrayOf(textFeature))
                                if (predictions != null) {
                                    // Only the first prediction is used; it is cached under the
                                    // request id and reported unless it equals "other".
                                    val prediction = predictions[0]
                                    PredictionCache.store(requestId, prediction)
                                    if (prediction != "other") {
                                        PredictionReporter.report(prediction, eventName, denseFeatures)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // prediction failures are ignored
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(EventPredictor::class.java, e)
                    }
                }
            }
            20 -> {
                ContextTask.execute(first as Context, second as String, third as ContextTask, fourth as TaskListener)
            }
            // Reads the layout of the type-21 constructor: controller, ad view, activity, string.
            21 -> {
                com.applovin.impl.b1.c(first as com.applovin.impl.b1?, third as com.applovin.impl.adview.a?,
                        second as Activity?, fourth as String?)
            }
            22 -> {
                com.applovin.impl.sdk.c.b(first as com.applovin.impl.sdk.c?, second as File?,
                        third as com.applovin.impl.sdk.c.c_2?, fourth as com.applovin.impl.sdk.c.a?)
            }
            23 -> {
                AFj1rSDK.b(first as AFj1rSDK?, second as Context?, third as Runnable?, fourth as AFc1bSDK?)
            }
            24 -> {
                com.applovin.impl.f.a(first as com.applovin.impl.f?, second as com.applovin.impl.f.b?,
                        third as String?, fourth as String?)
            }
            25 -> {
                // The activity is stored in field second but passed last.
                com.applovin.impl.mediation.g.o(first as com.applovin.impl.mediation.g?,
                        third as MaxAdapterResponseParameters?, fourth as MaxAdFormat?, second as Activity?)
            }
            26 -> {
                com.applovin.impl.mediation.g.b(first as com.applovin.impl.mediation.g?,
                        third as MaxAdapter.OnCompletionListener?, fourth as MaxAdapterInitializationParameters?,
                        second as Activity?)
            }
            27 -> {
                // The layout stored in field second is passed last, after the context and the
                // observer.
                val adViewHost = first as com.applovin.impl.h2?
                val layout = second as ViewGroup?
                com.applovin.impl.h2.c(adViewHost, third as Context?, fourth as AppLovinFullscreenAdViewObserver?, layout)
            }
            28 -> {
                com.applovin.impl.l2.r(first as AppLovinAdViewEventListener?, second as AppLovinAd?,
                        third as AppLovinAdView?, fourth as AppLovinAdViewDisplayErrorCode?)
            }
            else -> {
                // Any type not matched above, including values outside 0 to 28, is forwarded here.
                com.inmobi.media.n7.a(first as com.inmobi.media.n7?, second as Context?, third as String?,
                        fourth as com.inmobi.media.g7?)
            }
        }
    }
}
