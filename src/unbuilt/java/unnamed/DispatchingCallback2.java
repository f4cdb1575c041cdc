/*
 * One adapter class implements many callback interfaces. Its methods cast the stored target to the
 * type they expect and forward to it, and where an interface has several uses the kind code picks
 * the branch. The largest path, onFileReady, parses a weights file into named float tensors and
 * renames them through WeightModel.keyMapping. It then builds a WeightModel, and for each
 * ModelTaskInfo in the target list it loads or downloads that task's rule file for a
 * TaskFileCallback. Other methods update insets, vsync timing, database metrics state, config
 * subscriptions and ad or account result flows.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;

import com.applovin.mediation.adapter.MaxAdapter;
import com.discord.org.webrtc.VideoFrame;
import com.discord.org.webrtc.VideoSink;
import com.discord.org.webrtc.VideoSource;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inject.Provider;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.survey.ui.SurveyDialogLandscape;
import com.unity3d.ads.IUnityAdsTokenListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DispatchingCallback2 implements ResultCallback, OnCompleteListener, ResultSink, FileReadyCallback, ItemConsumer, ItemFunction, ProviderHandler, FormatScorer, IUnityAdsTokenListener, GuardedWork, Continuation, VideoSink, InsetsListener, com.applovin.impl.sdk.c.b, MaxAdapter.OnCompletionListener, com.ironsource.d0, com.applovin.impl.j4.b, com.ironsource.mediationsdk.p.c {
    /**
     * Branch selector read by apply, execute, onApplyWindowInsets, onResult and the ironsource
     * a(b, h0) method; other methods ignore it.
     */
    public final int kind;
    /**
     * Receiver whose runtime type must match the interface method being invoked, or the cast in
     * that method fails.
     */
    public final Object target;

    public DispatchingCallback2(Object target, int arg) {
        this.kind = arg;
        this.target = target;
    }

    @Override
    public final void onFileReady(File file) {
        // Here the target is the list of ModelTaskInfo entries waiting for this weights file.
        ArrayList arrayList = (ArrayList) this.target;
        // Weights file layout: 4-byte little-endian header length, a JSON header of tensor shapes,
        // then the little-endian float data of each tensor in sorted key order.
        HashMap parsed = null;
        // Parsing is skipped once CrashGuard has flagged SystemCompatUtils; parsed then stays null
        // and no tasks start.
        if (!CrashGuard.crashingClasses.contains(SystemCompatUtils.class)) {
            try {
                InputStream inputStream = new FileInputStream(file);
                // available() is taken as the file size, and the whole file is read into memory at
                // once.
                int available = inputStream.available();
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                byte[] bytes = new byte[available];
                dataInputStream.readFully(bytes);
                dataInputStream.close();
                if (available >= 4) {
                    ByteBuffer header = ByteBuffer.wrap(bytes, 0, 4);
                    header.order(ByteOrder.LITTLE_ENDIAN);
                    int headerLength = header.getInt();
                    // Example: a header length of 40 puts the JSON in bytes 4 to 43, and tensor
                    // data starts at offset 44.
                    int offset = headerLength + 4;
                    // A file shorter than its declared header yields no tensors.
                    if (available >= offset) {
                        JSONObject shapes = new JSONObject(new String(bytes, 4, headerLength, Charsets.UTF_8));
                        JSONArray names = shapes.names();
                        int count = names.length();
                        String[] keys = new String[count];
                        for (int i = 0; i < count; i++) {
                            keys[i] = names.getString(i);
                        }
                        // Sorting fixes the key order, which is the order the data blocks follow,
                        // since JSON names have no guaranteed order.
                        if (count > 1) {
                            Arrays.sort(keys);
                        }
                        HashMap tensors = new HashMap<>();
                        boolean complete = true;
                        for (String key : keys) {
                            if (key == null) {
                                continue;
                            }
                            JSONArray shapeArray = shapes.getJSONArray(key);
                            int rank = shapeArray.length();
                            int[] shape = new int[rank];
                            // Element count is the product of the shape dimensions; e.g. [3, 4]
                            // gives 12 floats, or 48 bytes.
                            int size = 1;
                            for (int i = 0; i < rank; i++) {
                                shape[i] = shapeArray.getInt(i);
                                size *= shape[i];
                            }
                            int byteCount = size * 4;
                            int end = offset + byteCount;
                            // A tensor that runs past the end of the file marks the whole file
                            // incomplete, and every tensor is discarded, not just this one.
                            if (end > available) {
                                complete = false;
                                break;
                            }
                            ByteBuffer data = ByteBuffer.wrap(bytes, offset, byteCount);
                            data.order(ByteOrder.LITTLE_ENDIAN);
                            WeightTensor tensor = new WeightTensor(shape);
                            // Copies size floats, decoded little-endian, into the tensor's own
                            // array.
                            data.asFloatBuffer().get(tensor.data, 0, size);
                            tensors.put(key, tensor);
                            // Each tensor's block starts right after the previous one.
                            offset = end;
                        }
                        if (complete) {
                            parsed = tensors;
                        }
                    }
                }
            } catch (Exception e) {
            } catch (Throwable th) {
                // Other throwables go to CrashGuard.handleThrowable under SystemCompatUtils;
                // ordinary exceptions are dropped above and leave parsed null.
                CrashGuard.handleThrowable(SystemCompatUtils.class, th);
            }
        }
        HashMap renamed = null;
        if (parsed != null) {
            renamed = new HashMap<>();
            Map mapping;
            // If CrashGuard has flagged WeightModel, or reading its mapping throws, keys are kept
            // unchanged.
            if (!CrashGuard.crashingClasses.contains(WeightModel.class)) {
                try {
                    mapping = WeightModel.keyMapping;
                } catch (Throwable th) {
                    CrashGuard.handleThrowable(WeightModel.class, th);
                    mapping = null;
                }
            } else {
                mapping = null;
            }
            for (Map.Entry entry : (Set<Map.Entry>) parsed.entrySet()) {
                String key = (String) entry.getKey();
                // Only keys present in the mapping are renamed; e.g. a mapping {a: b} turns tensor
                // a into b, and other keys pass through.
                if (mapping != null && mapping.containsKey(entry.getKey())) {
                    key = (String) mapping.get(entry.getKey());
                    // A key that maps to null aborts the whole rename, so no model is built.
                    if (key == null) {
                        renamed = null;
                        break;
                    }
                }
                renamed.put(key, entry.getValue());
            }
        }
        WeightModel model = null;
        if (renamed != null) {
            try {
                // If construction fails, no model is built and the waiting tasks are not started.
                model = new WeightModel(renamed);
            } catch (Exception e) {
                model = null;
            }
        }
        if (model != null) {
            for (Object item : arrayList) {
                ModelTaskInfo task = (ModelTaskInfo) item;
                StringBuilder builder = new StringBuilder().append(task.useCase).append('_');
                // The rule file name starts with useCase and an underscore; ArrayUtils.buildString
                // adds the versionId and "_rule".
                String fileName = ArrayUtils.buildString(task.versionId, "_rule", builder);
                String ruleUri = task.ruleUri;
                TaskFileCallback callback = new TaskFileCallback(3, task, model);
                File ruleFile = new File(SystemCompatUtils.getModelDir(), fileName);
                // An existing file or a missing URI goes straight to the callback; otherwise the
                // file is downloaded first and then handed on.
                if (ruleUri == null || ruleFile.exists()) {
                    callback.onFileReady(ruleFile);
                } else {
                    new DownloadTask(ruleUri, ruleFile, callback).execute(new String[0]);
                }
            }
        }
    }

    @Override
    public void accept(Object obj) {
        ((EventDispatcher) this.target).dispatch((DispatchEvent) obj);
    }

    @Override
    public Object apply(Object obj) {
        // Kind 22 routes to the ad-request helper; every other kind treats the target as an e7.
        switch (this.kind) {
            case 22:
                return com.applovin.impl.sdk.ad.b.a((AdRequestTarget) this.target, (com.applovin.impl.y4) obj);
            default:
                return com.applovin.impl.e7.d1((com.applovin.impl.e7) this.target, (com.applovin.impl.y4) obj);
        }
    }

    @Override
    public final void handle(Provider provider) {
        RolloutsSubscriber subscriber = (RolloutsSubscriber) this.target;
        // Resolves the remote-config component from the provider and registers the subscriber
        // before reading stored config.
        RolloutsSubscriptions subscriptions = ((RemoteConfigSourceImpl) ((RemoteConfigSource) provider.get())).getComponent().rolloutsSubscriptions;
        ((Set) subscriptions.subscribers).add(subscriber);
        Task task = ((ConfigStorage) subscriptions.storage).get();
        // Once stored config loads, a CallbackDispatcher tagged 28 receives the subscriptions,
        // task and subscriber on the subscriptions executor.
        task.addOnSuccessListener((Executor) subscriptions.executor, new CallbackDispatcher(subscriptions, task, subscriber, 28));
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null);
        }
    }

    @Override
    public final int getScore(Object obj) {
        androidx.media3.common.b bVar = (androidx.media3.common.b) this.target;
        CodecInfo codecInfo = (CodecInfo) obj;
        // Scores 1 when the codec's MIME type matches the format's type or its alternative and the
        // codec supports the format (second argument false); otherwise 0.
        if ((codecInfo.mimeType.equals(bVar.l) || codecInfo.mimeType.equals(CodecSupport.getAlternativeMimeType(bVar))) && codecInfo.isFormatSupported(bVar, false)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void deliver(AdResultWrapper adResultWrapper) {
        ProxyCustomTabActivity.finishWithResult((ProxyCustomTabActivity) this.target, adResultWrapper);
    }

    public void removeApplyObserver() {
        Function2 function2 = (Function2) this.target;
        // Under the snapshot lock, the observer list is replaced by a new list without this
        // observer instead of being changed in place.
        synchronized (SnapshotKt.lock) {
            SnapshotKt.applyObservers = CollectionsKt.minus((Iterable) SnapshotKt.applyObservers, (Object) function2);
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 16:
                EventStore eventStore = (EventStore) ((MetricsResetTask) this.target).store;
                // Both statements run in one transaction, so clearing the dropped-event log and
                // stamping the upload time happen together or not at all.
                SQLiteDatabase d = eventStore.getDatabase();
                d.beginTransaction();
                try {
                    d.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The current clock time is written into the SQL text as a number.
                    d.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
                    d.setTransactionSuccessful();
                } finally {
                    d.endTransaction();
                }
                return null;
            default:
                ContextRescheduler rescheduler = (ContextRescheduler) this.target;
                // Every context the store returns from its transaction is scheduled again with
                // arguments 1 and false.
                for (EventContext context : (Iterable<EventContext>) ((EventStore) rescheduler.store).runInTransaction(new ExtensionChecker(25))) {
                    ((WorkScheduler) rescheduler.scheduler).schedule(context, 1, false);
                }
                return null;
        }
    }

    public void updateRefreshRate(Display display) {
        FrameReleaseHelper frameReleaseHelper = (FrameReleaseHelper) this.target;
        if (display != null) {
            // Vsync period in nanoseconds; e.g. 60 Hz gives 16666666 ns and an offset of 80% of
            // that, 13333332 ns.
            long refreshRate = (long) (1.0E9d / ((double) display.getRefreshRate()));
            frameReleaseHelper.vsyncDurationNs = refreshRate;
            frameReleaseHelper.vsyncOffsetNs = (refreshRate * 80) / 100;
            return;
        }
        ColorUtils.logWarning("VideoFrameReleaseHelper", "Unable to query display refresh rate");
        // With no display, both fields fall back to -9223372036854775807, which is Long.MIN_VALUE
        // plus one.
        frameReleaseHelper.vsyncDurationNs = -9223372036854775807L;
        frameReleaseHelper.vsyncOffsetNs = -9223372036854775807L;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.kind) {
            case 14:
                return SurveyDialogLandscape.onApplyWindowInsets((SurveyDialogLandscape) this.target, view, windowInsetsCompat);
            default:
                FinishableActivity finishableActivity = (FinishableActivity) this.target;
                CutoutCompat cutout = windowInsetsCompat.getDisplayCutout();
                if (cutout != null) {
                    // The cutout's safe top inset is read only on API 28 and up; older versions
                    // get a margin of 0.
                    int f = Build.VERSION.SDK_INT >= 28 ? CutoutHelper.getSafeInsetTop(cutout.displayCutout) : 0;
                    // Header and toolbar each get the same top margin and are skipped when null;
                    // with no cutout nothing changes.
                    View view2 = finishableActivity.headerView;
                    if (view2 != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
                        marginLayoutParams.topMargin = f;
                        finishableActivity.headerView.setLayoutParams(marginLayoutParams);
                    }
                    View view3 = finishableActivity.toolbarView;
                    if (view3 != null) {
                        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) view3.getLayoutParams();
                        marginLayoutParams2.topMargin = f;
                        finishableActivity.toolbarView.setLayoutParams(marginLayoutParams2);
                    }
                }
                // Insets are returned unconsumed.
                return windowInsetsCompat;
        }
    }

    @Override
    public void onComplete(Task task) {
        RegistrationPushManager registrationPushManager = (RegistrationPushManager) this.target;
        // A failure is only logged; the stored token stays as it was.
        if (!task.isSuccessful()) {
            JoypleLogger.debug(RegistrationPushManager.TAG + task.getException());
            return;
        }
        String str = (String) task.getResult();
        // Null or empty tokens are ignored.
        if (!StringUtil.isNullOrEmpty(str)) {
            registrationPushManager.token = str;
            JoypleLogger.debug("FCM Token received");
        }
    }

    @Override
    public void onCompletion(MaxAdapter.InitializationStatus initializationStatus, String str) {
        com.applovin.impl.mediation.e.b((com.applovin.impl.j4) this.target, initializationStatus, str);
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        VideoSource.b((VideoSource) this.target, videoFrame);
    }

    @Override
    public void onResult(AdResultWrapper adResultWrapper) {
        Object json;
        switch (this.kind) {
            case 0:
                // Kind 0: on success, only the market_info object (null if absent) is passed on as
                // new success data; failures are forwarded unchanged.
                BillingResultHandler billingResultHandler = (BillingResultHandler) this.target;
                if (adResultWrapper.success) {
                    JSONObject f = ((JSONObject) adResultWrapper.data).optJSONObject("market_info");
                    AdResultData adResultData = new AdResultData();
                    adResultData.status = 1;
                    adResultData.data = f;
                    billingResultHandler.onResult(new AdResultWrapper(adResultData));
                    return;
                }
                billingResultHandler.onResult(adResultWrapper);
                return;
            case 1:
                GuestAccountScreenRequest guestAccountScreenRequest = (GuestAccountScreenRequest) this.target;
                // Progress is hidden before either outcome is handled.
                guestAccountScreenRequest.hideProgress();
                if (adResultWrapper.success) {
                    try {
                        // Success sets result code 15010 and then finishes the screen; an
                        // exception from either step is swallowed.
                        guestAccountScreenRequest.activity.setResult(15010, null);
                        guestAccountScreenRequest.finishScreen();
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                } else {
                    // The failure is handled on the UI thread by a SwitchRunnable tagged 17.
                    ClassTagUtils.runOnUiThread(new SwitchRunnable(17, adResultWrapper, guestAccountScreenRequest));
                    return;
                }
            case 3:
            case 4:
                ResultForwarder resultForwarder = (ResultForwarder) this.target;
                boolean z2 = adResultWrapper.success;
                int num = adResultWrapper.code;
                String str = adResultWrapper.message;
                Object obj = adResultWrapper.extra;
                // Kinds 3 and 4 share this path: a failure copies code, message and extra into a
                // status-0 result, and a success sends an empty status-1 result.
                if (!z2) {
                    AdResultData adResultData2 = new AdResultData();
                    adResultData2.status = 0;
                    resultForwarder.invoke(ArrayUtils.toFailure(adResultData2, num, str, obj, adResultData2));
                    return;
                }
                AdResultData adResultData3 = new AdResultData();
                adResultData3.status = 1;
                resultForwarder.invoke(new AdResultWrapper(adResultData3));
                return;
            case 6:
                GmsCallbackHandler gmsCallbackHandler = (GmsCallbackHandler) this.target;
                // Kind 6 and every unlisted kind ignore the incoming result and always report
                // success with data TRUE.
                json = Boolean.TRUE;
                AdResultData adResultData4 = new AdResultData();
                adResultData4.status = 1;
                adResultData4.data = json;
                gmsCallbackHandler.onResult(new AdResultWrapper(adResultData4));
                return;
            default:
                GmsCallbackHandler gmsCallbackHandler2 = (GmsCallbackHandler) this.target;
                json = Boolean.TRUE;
                AdResultData adResultData5 = new AdResultData();
                adResultData5.status = 1;
                adResultData5.data = json;
                gmsCallbackHandler2.onResult(new AdResultWrapper(adResultData5));
        }
    }

    @Override
    public void onUnityAdsTokenReady(String str) {
        // A null token is sent as an empty string, so onSuccess never receives null.
        if (str == null) {
            str = "";
        }
        ((SignalCallbacks) this.target).onSuccess(str);
    }

    /**
     * Releases the waiting latch once the task completes, whatever the outcome, and returns null.
     */
    @Override
    public Object then(Task task) {
        ((CountDownLatch) this.target).countDown();
        return null;
    }

    @Override
    public void a(com.applovin.impl.sdk.c.a aVar) {
        com.applovin.impl.sdk.d.b((com.applovin.impl.sdk.d) this.target, aVar);
    }

    @Override
    public void a(String str) {
        com.ironsource.js.b((WebControllerHandle) this.target, str);
    }

    @Override
    public void a(boolean z, Object obj, Object obj2) {
        com.applovin.impl.j4.e((com.applovin.impl.j4.a) this.target, z, obj, obj2);
    }

    @Override
    public com.ironsource.a0 a(com.ironsource.b0 bVar, com.ironsource.h0 h0Var) {
        // Kind 26 forwards to fn; every other kind forwards to l6.
        switch (this.kind) {
            case 26:
                return com.ironsource.fn.m((com.ironsource.fn) this.target, bVar, h0Var);
            default:
                return com.ironsource.l6.m((com.ironsource.l6) this.target, bVar, h0Var);
        }
    }
}
