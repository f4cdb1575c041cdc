/*
 * Packs a deferred call into a Runnable: a kind number set by the constructor plus three untyped
 * argument slots, which run() casts back to the types that kind needs before forwarding them to a
 * static helper, a callback or an inline block. The slots are read only in run(), so each kind
 * must be paired with arguments in the slot order its case expects; a wrong pairing fails with
 * ClassCastException when the task runs, not when it is built. Kinds without their own case fall
 * into the default branch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.discord.org.webrtc.EglRenderer;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.iaa.admob.AdmobMediationImpl;
import com.galvano.platform.iaa.admob.AdmobMediationInterstitialAd;
import com.galvano.platform.iaa.admob.AdmobMediationRewardedAd;
import com.galvano.platform.iaa.joyple.internal.RewardedAdView;
import com.galvano.platform.iaa.model.JoypleIAAData;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.unity3d.services.core.properties.SdkProperties;
import com.vungle.ads.internal.protos.Sdk$SDKError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DeferredCall implements Runnable {
    /**
     * Selects the branch in run(); three constructors fix it, and the two generic ones take it
     * from the caller.
     */
    public final int kind;
    /**
     * Slot meaning depends on kind; for the activity-based kinds this slot holds the Activity.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fills the slots as case 14 reads them: activity first, gate second, listener third.
     */
    public DeferredCall(AsyncOperationGate gate, AuthCallbackWrapper listener, Activity activity) {
        this.kind = 14;
        this.second = gate;
        this.third = listener;
        this.first = activity;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                // Kinds 0, 1, 2 and 28 come from the (Object, Activity, Function1, int)
                // constructor, which puts the target object in second and the activity in first.
                AdmobMediationImpl.c((Activity)this.first, (JoypleIAAData)this.second, (Function1)this.third);
                return;
            }
            case 1: {
                AdmobMediationInterstitialAd.a((AdmobMediationInterstitialAd)this.second, (Activity)this.first, (Function1)this.third);
                return;
            }
            case 2: {
                AdmobMediationRewardedAd.c((AdmobMediationRewardedAd)this.second, (Activity)this.first, (Function1)this.third);
                return;
            }
            case 3: {
                SdkErrorReporter.report((Sdk$SDKError.b)this.first, (String)this.second, (AdEventListener)this.third);
                return;
            }
            case 4: {
                final AppLovinAdServiceImpl service = (AppLovinAdServiceImpl)this.first;
                final AppLovinAdLoadListener listener = (AppLovinAdLoadListener)this.second;
                // The slots hold service, listener, ad, but the helper takes service, ad,
                // listener, so the third slot is passed before the second.
                AppLovinAdServiceImpl.g(service, (AppLovinAd)this.third, listener);
                return;
            }
            case 5: {
                AppLovinAdServiceImpl.b((AppLovinAdServiceImpl)this.first, (AppLovinError)this.second, (AppLovinAdLoadListener)this.third);
                return;
            }
            case 6: {
                TaskWorker.execute((TaskWorker)this.first, (TaskInput)this.second, (WorkerCallback)this.third);
                return;
            }
            case 7: {
                TaskProcessorJobs.execute((TaskProcessor)this.first, (TaskInput)this.second, (ProcessorCallback)this.third);
                return;
            }
            case 8: {
                CrashlyticsCore.i((CrashlyticsCore)this.first, (Throwable)this.second, (Map)this.third);
                return;
            }
            case 9: {
                EventChannelJobs.deliver((EventChannel)this.first, (EventData)this.second, (EventSink)this.third);
                return;
            }
            case 10: {
                final ErrorSource source = (ErrorSource)this.first;
                final ErrorListener listener = (ErrorListener)this.second;
                final Exception exception = (Exception)this.third;
                // Case 10 takes the source's origin and detail fields and hands them with the
                // exception straight to the listener, with no helper in between.
                listener.onError(source.origin, source.detail, exception);
                return;
            }
            case 11: {
                EglRenderer.h((EglRenderer)this.first, (CountDownLatch)this.second, (EglRenderer.FrameListener)this.third);
                return;
            }
            case 12: {
                EglRenderer.d((EglRenderer)this.first, (CountDownLatch)this.second, (EglRenderer.RenderListener)this.third);
                return;
            }
            case 13: {
                final FontRequestConfig config = (FontRequestConfig)this.first;
                final SdkInstanceProvider callback = (SdkInstanceProvider)this.second;
                final ThreadPoolExecutor executor = (ThreadPoolExecutor)this.third;
                try {
                    // When no provider is found, the RuntimeException thrown below lands in the
                    // catch, so the callback still hears onFailed and the executor is shut down.
                    final FontProviderEntry provider = FontProviders.find(config.context);
                    if (provider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    final FontMetadataLoader loader = (FontMetadataLoader)(MetadataLoader)provider.loader;
                    // The loader's executor is set while holding loader.lock, then the load starts
                    // with a callback that carries the same executor.
                    synchronized (loader.lock) {
                        loader.executor = executor;
                    }
                    ((MetadataLoader)provider.loader).load(new LoadCallback(callback, executor));
                } catch (Throwable e) {
                    // Any throwable from the lookup, the cast or the load start ends here;
                    // shutting the executor down stops it accepting new tasks.
                    callback.onFailed(e);
                    executor.shutdown();
                }
                return;
            }
            case 14: {
                final AsyncOperationGate gate = (AsyncOperationGate)this.second;
                final AuthCallbackWrapper listener = (AuthCallbackWrapper)this.third;
                final Activity activity = (Activity)this.first;
                // Asks the gate to start an operation labelled "restoreItems"; a refused start
                // becomes an ErrorInfo of type 0 with the gate's code and message, or an empty
                // string when the message is null, sent straight to the listener.
                final ResultWrapper startInfo = gate.startOperation("restoreItems");
                if (!startInfo.success) {

                    final ErrorInfo error = new ErrorInfo();
                    error.type = 0;
                    error.code = startInfo.code;
                    error.message = startInfo.message != null ? startInfo.message : "";
                    listener.onResult(new ResultWrapper(error));

                } else {

                    // From here results go through this dispatcher of kind 22, which holds the
                    // gate and listener, rather than to the listener directly.
                    final TaskCallbackDispatcher inListener = new TaskCallbackDispatcher(22, gate, listener);

                    // The billing service is taken from the gate's pending result and checked
                    // first; on a failed check its code, message and details are packed into a
                    // type-0 ErrorInfo for the dispatcher and no request is sent.
                    final BillingService service = (BillingService)gate.pendingResult.get();
                    final ResultWrapper result = ConnectionChecker.check(service);
                    if (!result.success) {

                        final ErrorInfo workErrorInfo = new ErrorInfo();
                        workErrorInfo.type = 0;
                        inListener.onResult(ArrayUtils.toResult(workErrorInfo, result.code, result.message, result.details, workErrorInfo));

                    } else {

                        // Reached only after a successful start and a passing check; the response
                        // returns through a dispatcher of kind 16 holding the gate, activity and
                        // inner dispatcher.
                        service.requestPurchase(new CallbackDispatcher(gate, activity, inListener, 16));

                    }
                }

                return;
            }
            case 15: {
                final Activity activity = (Activity)this.first;
                final Intent intent = (Intent)this.second;
                final ResultConsumer consumer = (ResultConsumer)this.third;
                // Launches the intent through the proxy activity's helper with the consumer
                // wrapped in a forwarder of kind 3; case 19 does the same with kind 4 after
                // setting the loading dialog's pending flag.
                JoypleProxyActivity.a(activity, intent, new ResultForwarder(consumer, 3));
                return;
            }
            case 16: {
                final ConsentState state = (ConsentState)this.second;
                final ConsentInfo info = (ConsentInfo)this.third;
                final Activity activity = (Activity)this.first;
                final StringBuilder string = new StringBuilder();
                // Picks one of two fixed message prefixes: the first only for ShowAndActive, the
                // second for every other state, null included.
                if (state == ConsentState.ShowAndActive) {
                    string.append("\uad11\uace0\uc131 \uc815\ubcf4 \uc54c\ub9bc \uc218\uc2e0 \ub3d9\uc758\uac00 \ucc98\ub9ac\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n(");
                } else {
                    string.append("\uad11\uace0\uc131 \uc815\ubcf4 \uc54c\ub9bc \uc218\uc2e0 \ub3d9\uc758\uac00 \ucca0\ud68c\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n(");
                }
                // The timestamp is read as seconds and scaled to milliseconds for Date, so 60
                // becomes 60000 ms after the epoch; the formatted date and a closing parenthesis
                // are then appended before the message is shown.
                final long seconds = info.timestamp;
                final String date = new SimpleDateFormat("yyyy\ub144 MM\uc6d4 dd\uc77c", Locale.KOREA)
                        .format(new Date(seconds * 1000L));
                SdkCleanup.showMessage(activity, string.append(date).append(")").toString());
                return;
            }
            case 17: {
                final Activity activity = (Activity)this.first;
                final Function0 block = (Function0)this.second;
                final Function2 onError = (Function2)this.third;
                final String empty = "";
                // Failures other than SdkException are reported with code -500 and the throwable's
                // message, or an empty string when it has none.
                final Integer errorCode = -500;
                try {
                    // Never runs; lets the SdkException handler below compile.
                    if (false) {
                        throw (SdkException)null;
                    }
                    if (activity != null) {
                        // The loading dialog shows only for a non-null activity, and the finally
                        // clause hides it again on success and after every caught failure.
                        LoadingDialog.INSTANCE.show(activity);
                    }
                    block.invoke();
                } catch (SdkException exception) {
                    // An SdkException passes its own code and message through instead of -500.
                    onError.invoke(exception.code, exception.message);
                } catch (Exception e) {
                    e.printStackTrace();
                    final String message = e.getMessage();
                    onError.invoke(errorCode, message != null ? message : empty);
                } catch (Error e) {
                    // Error is caught as well, so failures outside Exception also reach onError
                    // instead of leaving run().
                    e.printStackTrace();
                    final String message = e.getMessage();
                    onError.invoke(errorCode, message != null ? message : empty);
                } finally {
                    if (activity != null) {
                        LoadingDialog.INSTANCE.hide(activity);
                    }
                }
                return;
            }
            case 18: {
                final Activity activity = (Activity)this.first;
                // Case 18 mirrors case 17 with a three-argument onError: an SdkException adds its
                // data, and the -500 paths pass null as the third argument.
                final Function0 block = (Function0)this.second;
                final Function3 onError = (Function3)this.third;
                final String empty = "";
                final Integer errorCode = -500;
                try {
                    // Never runs; lets the SdkException handler below compile.
                    if (false) {
                        throw (SdkException)null;
                    }
                    if (activity != null) {
                        LoadingDialog.INSTANCE.show(activity);
                    }
                    block.invoke();
                } catch (SdkException exception) {
                    onError.invoke(exception.code, exception.message, exception.data);
                } catch (Exception e) {
                    e.printStackTrace();
                    final String message = e.getMessage();
                    onError.invoke(errorCode, message != null ? message : empty, null);
                } catch (Error e) {
                    e.printStackTrace();
                    final String message = e.getMessage();
                    onError.invoke(errorCode, message != null ? message : empty, null);
                } finally {
                    if (activity != null) {
                        LoadingDialog.INSTANCE.hide(activity);
                    }
                }
                return;
            }
            case 19: {
                final Activity activity = (Activity)this.first;
                final Intent intent = (Intent)this.second;
                final Function3 callback = (Function3)this.third;
                // The pending flag is already true when the forwarder of kind 4 is created and the
                // intent is started.
                LoadingDialog.INSTANCE.pending = true;
                JoypleProxyActivity.a(activity, intent, new ResultForwarder(callback, 4));
                return;
            }
            case 20: {
                LoadOperationState.b((LoadOperationState)this.first, (UnityAds.UnityAdsLoadError)this.second, (String)this.third);
                return;
            }
            case 21: {
                MaxAdViewImpl.b((MaxAdViewImpl)this.first, (com.applovin.impl.mediation.ads.a.a_2)this.second,
                        (com.applovin.impl.mediation.d.b)this.third);
                return;
            }
            case 22: {
                MaxFullscreenAdImpl.b.a((MaxFullscreenAdImpl.b)this.first, (String)this.second, (MaxError)this.third);
                return;
            }
            case 23: {
                final PlayerHolder holder = (PlayerHolder)this.first;
                final QueueSource source = (QueueSource)this.second;
                final PeriodId readingPeriod = (PeriodId)this.third;
                final PlaybackEventCollector collector = holder.collector;
                final ItemList queue = source.snapshot();
                final PeriodQueue tracker = collector.periodTracker;
                final PlayerControl player = collector.player;
                // The tracker's queue is replaced with a frozen copy of the snapshot; a non-empty
                // queue makes its first entry the playing period and the passed period the reading
                // one, while an empty queue leaves both as they were.
                tracker.queue = FrozenList.copyOf(queue);
                if (!queue.isEmpty()) {
                    tracker.playing = (PeriodId)queue.get(0);
                    tracker.reading = readingPeriod;
                }
                if (tracker.current == null) {
                    // The current period is computed only when none is set yet, from the player,
                    // the new queue, the playing period and the stored period info; timelines are
                    // refreshed afterwards either way.
                    tracker.current = PeriodQueue.findCurrent(player, (FrozenList)tracker.queue, (PeriodId)tracker.playing, (PeriodInfo)tracker.period);
                }
                tracker.updateTimelines(((PlayerBase)player).currentTimeline());
                return;
            }
            case 24: {
                final DispatchTarget target = (DispatchTarget)this.first;
                final MediaEventListener listener = (MediaEventListener)this.second;
                final LoadInfo info = (LoadInfo)this.third;
                // Forwards the target's window index and period id together with the load info to
                // the listener.
                listener.onLoad(target.windowIndex, (PeriodId)target.periodId, info);
                return;
            }
            case 25: {
                final ForwardingListener forwarder = (ForwardingListener)this.first;
                final Pair pair = (Pair)this.second;
                final LoadInfo info = (LoadInfo)this.third;
                ((PlaybackEventCollector)((MediaSourceOwner)forwarder.owner).eventCollector).onLoad((Integer)pair.first, (PeriodId)pair.second, info);
                return;
            }
            case 26: {
                final ForwardingListener forwarder = (ForwardingListener)this.first;
                final Pair pair = (Pair)this.second;
                final Exception exception = (Exception)this.third;
                ((PlaybackEventCollector)((MediaSourceOwner)forwarder.owner).eventCollector).onLoadError((Integer)pair.first, (PeriodId)pair.second, exception);
                return;
            }
            case 27: {
                final Map configuration = (Map)this.first;
                final Context context = (Context)this.second;
                final InitializationCompleteCallback callback = (InitializationCompleteCallback)this.third;
                // Starts the mediation adapter's init with the configuration and context, the
                // callback wrapped in an adapter of kind 1.
                MintegralMediationAdapter.a.init(configuration, context, new InitCompleteAdapter(callback, 1));
                return;
            }
            case 28: {
                RewardedAdView.b((RewardedAdView)this.second, (Activity)this.first, (Function1)this.third);
                return;
            }
            default: {
                // Every kind without its own case, including 29 and negative values, ends here, so
                // a mistaken kind is cast to these types rather than ignored.
                final IUnityAdsInitializationListener unityAdsLoadError = (IUnityAdsInitializationListener)this.first;
                final UnityAds.UnityAdsInitializationError failure = (UnityAds.UnityAdsInitializationError)this.second;
                final String unityAdsError = (String)this.third;
                SdkProperties.a(unityAdsLoadError, failure, unityAdsError);
                return;
            }
        }
    }

    /**
     * Fills the slots as case 16 reads them: activity first, state second, info third.
     */
    public DeferredCall(ConsentState state, ConsentManager manager, ConsentInfo info, Activity activity) {
        this.kind = 16;
        this.second = state;
        this.third = info;
        this.first = activity;
    }

    /**
     * Fills the slots in case 27 order: configuration, context, callback.
     */
    public DeferredCall(MintegralMediationAdapter adapter, Map configuration, Context context, InitializationCompleteCallback callback) {
        this.kind = 27;
        this.first = configuration;
        this.second = context;
        this.third = callback;
    }

    /**
     * Swaps the first two arguments, putting the target object in second and the activity in
     * first, the layout kinds 0, 1, 2 and 28 read; the kind comes from the caller.
     */
    public DeferredCall(Object first, Activity second, Function1 result, int depth) {
        this.kind = depth;
        this.second = first;
        this.first = second;
        this.third = result;
    }

    /**
     * Stores the three arguments in order with a caller-chosen kind, for every case that reads its
     * slots as first, second, third.
     */
    public DeferredCall(Object printer, Object format, Object args, int depth) {
        this.kind = depth;
        this.first = printer;
        this.second = format;
        this.third = args;
    }
}
