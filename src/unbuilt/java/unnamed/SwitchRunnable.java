/*
 * Runs one of thirty task bodies chosen by kind, on whatever thread executes the runnable. first
 * and second are the two arguments, cast to the types the chosen case expects, so a mismatched
 * pair fails with a ClassCastException only when run. Most cases forward the pair to a static or
 * instance helper of another class. The longer cases detect an emulator and report the answer
 * through a callback, apply a playback update to a player, build a confirm dialog and pass it
 * through a lock, post a receipt with retries, map an account error code to a screen result, and
 * set a text view's locale.
 */
package unnamed;

import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.NativeCrashReporter;
import com.applovin.mediation.MaxAd;
import com.discord.org.webrtc.EglRenderer;
import com.discord.socialsdk.AuthenticationClientCallback;
import com.discord.socialsdk.NativeCalls;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.galvano.platform.account.ui.JoypleMainActivity;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.iaa.gdpr.GDPRManager;
import com.vungle.ads.b$b;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Fixes kind at 18 for the user-info fetch; the fetcher argument is not stored.
     */
    public SwitchRunnable(UserInfoFetcher fetcher, Activity activity, ResultForwarder forwarder) {
        this.kind = 18;
        this.first = activity;
        this.second = forwarder;
    }

    /**
     * kind selects the case in run; the two objects must match that case's casts.
     */
    public SwitchRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Cases 0 and 1 forward to the renderer's static helpers, with a latch or a runnable
            // as the second argument.
            case 0:
                EglRenderer.e((EglRenderer) this.first, (CountDownLatch) this.second);
                return;
            case 1:
                EglRenderer.c((EglRenderer) this.first, (Runnable) this.second);
                return;
            case 2: {
                // Tries a chain of signals in turn: build strings, known file sets, kernel files,
                // a network config dump, system properties and installed packages. The first
                // signal that fires sets isEmulator and skips the rest.
                EmulatorDetector detector = (EmulatorDetector) this.first;
                ResultCallback resultCallback = (ResultCallback) this.second;
                String tag = EmulatorDetector.TAG;
                Context context = detector.context;
                String property = System.getProperty("os.arch");
                boolean isEmulator;
                String model;
                String manufacturer;
                String hardware;
                String product;
                String brand;
                // The chain stays true only while no build value matches. A single hit in any one
                // value, or brand and device both starting with generic, makes isEmulator true. A
                // null os.arch skips only the architecture test.
                if ((property == null || !property.contains("x86") && !property.contains("i686"))
                        && !Build.FINGERPRINT.startsWith("generic") && !(model = Build.MODEL).contains("google_sdk")
                        && !model.toLowerCase().contains("droid4x") && !model.contains("Emulator")
                        && !model.contains("Android SDK built for x86")
                        && !(manufacturer = Build.MANUFACTURER).contains("Genymotion")
                        && !(hardware = Build.HARDWARE).equals("goldfish") && !hardware.equals("vbox86")
                        && !hardware.toLowerCase().contains("nox") && !(product = Build.PRODUCT).equals("sdk")
                        && !product.equals("google_sdk") && !product.equals("sdk_x86") && !product.equals("vbox86p")
                        && !product.toLowerCase().contains("windroye") && !product.toLowerCase().contains("nox")
                        && !(brand = Build.BRAND).toLowerCase().contains("windroy")
                        && !Build.BOARD.toLowerCase().contains("nox")
                        && !Build.BOOTLOADER.toLowerCase().contains("nox")
                        && !Build.SERIAL.toLowerCase().contains("nox") && !manufacturer.contains("Genymotion")
                        && (!brand.startsWith("generic") || !Build.DEVICE.startsWith("generic"))) {
                    isEmulator = false;
                } else {
                    isEmulator = true;
                }
                // Labelled blocks steer the flow. break checks leaves isEmulator false. break
                // detected drops to logging any reason and then sets isEmulator true.
                checks: {
                    if (!isEmulator) {
                        // A match in any of the three file sets goes straight to isEmulator = true
                        // without logging a reason here.
                        if (!EmulatorDetector.checkFiles("Geny", EmulatorDetector.GENY_FILES)
                                && !EmulatorDetector.checkFiles("Andy", EmulatorDetector.ANDY_FILES)
                                && !EmulatorDetector.checkFiles("Nox", EmulatorDetector.NOX_FILES)) {
                            String reason = null;
                            detected: {
                                File[] files = {new File("/proc/tty/drivers"), new File("/proc/cpuinfo")};
                                for (int i = 0; i < 2; i++) {
                                    File file = files[i];
                                    if (file.exists() && file.canRead()) {
                                        // A single read fills at most 1024 bytes, so only the
                                        // start of each file is scanned. A failed open or read is
                                        // printed and the scan continues on whatever the buffer
                                        // holds.
                                        byte[] buffer = new byte[1024];
                                        try {
                                            InputStream stream = new FileInputStream(file);
                                            stream.read(buffer);
                                            stream.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String content = new String(buffer);
                                        for (String driver : EmulatorDetector.QEMU_DRIVERS) {
                                            if (content.contains(driver)) {
                                                reason = "Check QEmuDrivers is detected";
                                                break detected;
                                            }
                                        }
                                    }
                                }
                                // Found pipes count as an emulator without a log entry
                                if (EmulatorDetector.checkFiles("Pipes", EmulatorDetector.PIPES)) {
                                    break detected;
                                }
                                for (String dir : EmulatorDetector.BLUESTACKS_DIRS) {
                                    if (new File(dir).isDirectory()) {
                                        reason = "Check Dir bluestack is detected";
                                        break detected;
                                    }
                                }
                                // 0 means the permission is granted; the netcfg probe runs only
                                // then.
                                if (PermissionCompat.checkPermission(context, "android.permission.INTERNET") == 0) {
                                    String[] command = {"/system/bin/netcfg"};
                                    StringBuilder output = new StringBuilder();
                                    try {
                                        ProcessBuilder processBuilder = new ProcessBuilder(command);
                                        processBuilder.directory(new File("/system/bin/"));
                                        // Error output is merged into the same stream, so the loop
                                        // below collects both. Any exception leaves output with
                                        // what was read so far.
                                        processBuilder.redirectErrorStream(true);
                                        InputStream inputStream = processBuilder.start().getInputStream();
                                        byte[] buffer = new byte[1024];
                                        int count;
                                        while ((count = inputStream.read(buffer)) != -1) {
                                            output.append(new String(buffer, 0, count));
                                        }
                                        inputStream.close();
                                    } catch (Exception ignored) {
                                    }
                                    String netcfg = output.toString();
                                    JoypleLogger.a(tag + "netcfg data -> " + netcfg);
                                    if (!TextUtils.isEmpty(netcfg)) {
                                        for (String line : netcfg.split("\n")) {
                                            // A line counts only if it names one of the three
                                            // interfaces and also contains the fixed address.
                                            if ((line.contains("wlan0") || line.contains("tunl0") || line.contains("eth0")) && line.contains("10.0.2.15")) {
                                                reason = "Check IP is detected";
                                                break detected;
                                            }
                                        }
                                    }
                                }
                                // A property scores one point when its expected value is null and
                                // any value was read, or when the read value contains the expected
                                // text. For example, five properties that each score give matches
                                // = 5 and reach the threshold.
                                int matches = 0;
                                for (SystemProperty systemProperty : EmulatorDetector.QEMU_PROPERTIES) {
                                    Object[] args = {systemProperty.name};
                                    String value = null;
                                    try {
                                        // SystemProperties is loaded by reflection and its static
                                        // get is called; any failure leaves value null.
                                        Class systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
                                        value = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, args);
                                    } catch (Exception ignored) {
                                    }
                                    String expected = systemProperty.expected;
                                    if (expected == null && value != null) {
                                        matches++;
                                    }
                                    if (expected != null && value.contains(expected)) {
                                        matches++;
                                    }
                                }
                                // Reaching the property threshold alone only logs. Detection also
                                // needs a match in the X86 file set; otherwise control reaches
                                // break checks and isEmulator stays false.
                                if (matches >= 5) {
                                    AdCallbackUtils.log(tag, "Check QEmuProps is detected");
                                    if (EmulatorDetector.checkFiles("X86", EmulatorDetector.X86_FILES)) {
                                        break detected;
                                    }
                                }
                                break checks;
                            }
                            if (reason != null) {
                                AdCallbackUtils.log(tag, reason);
                            }
                        }
                        isEmulator = true;
                    }
                }
                // As a last check, the device counts as an emulator if any listed package has a
                // launch intent that resolves to at least one activity. An empty list leaves it
                // false.
                if (!isEmulator) {
                    ArrayList packageNames = detector.packageNames;
                    boolean installed = false;
                    if (!packageNames.isEmpty()) {
                        PackageManager packageManager = context.getPackageManager();
                        int size = packageNames.size();
                        for (int i = 0; i < size; i++) {
                            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage((String) packageNames.get(i));
                            if (launchIntentForPackage != null && !packageManager.queryIntentActivities(launchIntentForPackage, 65536).isEmpty()) {
                                installed = true;
                                break;
                            }
                        }
                    }
                    isEmulator = installed;
                }
                JoypleLogger.a(tag + "This System is Emulator: " + isEmulator);
                Boolean emulator = isEmulator;
                // Status 1 carries the Boolean answer; this case never reports a failure status.
                CallbackResult result = new CallbackResult();
                result.status = 1;
                result.data = emulator;
                AdCallbackUtils.deliverResult(result, resultCallback);
                return;
            }
            case 3: {
                Map.Entry entry = (Map.Entry) this.first;
                EventData eventData = (EventData) this.second;
                ((EntryListener) entry.getKey()).onEvent(eventData);
                return;
            }
            case 4: {
                PlayerImpl player = (PlayerImpl) this.first;
                PlaybackStateUpdate update = (PlaybackStateUpdate) this.second;
                // Subtracts this update's acks from the pending count. The state is applied only
                // when the count reaches zero; until then updates only carry forward discontinuity
                // and play-when-ready reasons.
                int remainingAcks = player.pendingOperationAcks -= update.operationAcks;
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    player.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason;
                }
                if (remainingAcks == 0) {
                    Timeline timeline = update.playbackState.timeline;
                    // Moving from a non-empty to an empty timeline resets the masking window index
                    // to -1 and its position to 0.
                    if (!player.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        // The playlist's child timelines must pair one to one with the held media
                        // sources before each holder gets its timeline.
                        Assertions.checkState(timelines.size() == player.mediaSourceHolders.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((MediaSourceHolderSnapshot) player.mediaSourceHolders.get(i)).timeline = (Timeline) timelines.get(i);
                        }
                    }
                    boolean discontinuity = true;
                    boolean pendingDiscontinuity = player.pendingDiscontinuity;
                    long discontinuityPositionUs = -9223372036854775807L;
                    if (pendingDiscontinuity) {
                        // A pending discontinuity is dropped when the period id is unchanged and
                        // the requested position equals the current one, meaning nothing moved.
                        if (update.playbackState.periodId.equals(player.playbackState.periodId) && update.playbackState.requestedContentPositionUs == player.playbackState.positionUs) {
                            discontinuity = false;
                        }
                        if (discontinuity) {
                            // For a content period the reported position is the requested position
                            // plus the period's offset in its window: 2,000,000 us requested in a
                            // period offset by 500,000 us gives 2,500,000 us. For an ad or an
                            // empty timeline the requested position is used as is.
                            if (!timeline.isEmpty() && !update.playbackState.periodId.isAd()) {
                                PlaybackState playbackState = update.playbackState;
                                MediaPeriodId mediaPeriodId = playbackState.periodId;
                                long positionUs = playbackState.requestedContentPositionUs;
                                Object periodUid = mediaPeriodId.periodUid;
                                PeriodHolder periodHolder = player.period;
                                // getPeriodByUid fills the player's shared period holder in place,
                                // and its offset is read right after.
                                timeline.getPeriodByUid(periodUid, periodHolder);
                                discontinuityPositionUs = positionUs + periodHolder.positionInWindowUs;
                            } else {
                                discontinuityPositionUs = update.playbackState.requestedContentPositionUs;
                            }
                        }
                    } else {
                        discontinuityPositionUs = -9223372036854775807L;
                        discontinuity = false;
                    }
                    // Cleared before applying, so the next batch of updates starts with no pending
                    // discontinuity.
                    player.pendingDiscontinuity = false;
                    player.updatePlaybackState(update.playbackState, 1, player.pendingPlayWhenReadyChangeReason, discontinuity, player.pendingDiscontinuityReason, discontinuityPositionUs);
                }
                return;
            }
            case 5:
                EventReporter.report((EventReporter) this.first, (HashMap) this.second);
                return;
            case 6:
                GDPRManager.e((Activity) this.first, (Function1) this.second);
                return;
            case 7:
                GDPRManager.f((Activity) this.first, (MutexLock) this.second);
                return;
            case 8:
                ScreenCaptureBridge.captureFrame((String) this.first, (Function2) this.second);
                return;
            case 9:
                ScreenCaptureBridge.collectFrames((String) this.first, (Function1) this.second);
                return;
            case 10: {
                BatchProcessor processor = (BatchProcessor) this.first;
                BatchListener listener = (BatchListener) this.second;
                // Skipped entirely once CrashShield lists the class; any throwable is passed to
                // CrashShield instead of escaping the runnable.
                if (!CrashShield.crashingObjects.contains(BatchProcessor.class)) {
                    try {
                        // The batch receives a new list copied from items, not the items list
                        // itself.
                        processor.processBatch(new ArrayList<>(processor.items), listener);
                    } catch (Throwable th) {
                        CrashShield.handleThrowable(BatchProcessor.class, th);
                    }
                }
                return;
            }
            case 11:
                InMobiBanner.a((InMobiBanner) this.first, (Function0) this.second);
                return;
            case 12:
                InMobiSdk.c((SdkInitializationListener) this.first, (String) this.second);
                return;
            case 13:
                IronSourceThreadManager.b((Runnable) this.first, (CountDownLatch) this.second);
                return;
            case 14: {
                JobService jobService = (JobInfoSchedulerService) this.first;
                JobParameters jobParameters = (JobParameters) this.second;
                int schedulerState = JobInfoSchedulerService.a;
                // Marks the job finished; false asks the scheduler not to reschedule it.
                jobService.jobFinished(jobParameters, false);
                return;
            }
            case 15: {
                JoypleDialogBuilder dialogBuilder = (JoypleDialogBuilder) this.first;
                MutexLock mutexLock = (MutexLock) this.second;
                // Copies every builder field into a new dialog that touching outside does not
                // close.
                ConfirmDialog confirmDialog = new ConfirmDialog(dialogBuilder.context);
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.titleResId = dialogBuilder.titleResId;
                confirmDialog.title = dialogBuilder.title;
                confirmDialog.messageResId = dialogBuilder.messageResId;
                confirmDialog.message = dialogBuilder.message;
                confirmDialog.subMessageResId = dialogBuilder.subMessageResId;
                confirmDialog.subMessage = dialogBuilder.subMessage;
                confirmDialog.icon = dialogBuilder.icon;
                confirmDialog.positiveText = dialogBuilder.positiveText;
                confirmDialog.positiveListener = dialogBuilder.positiveListener;
                confirmDialog.negativeText = dialogBuilder.negativeText;
                confirmDialog.negativeListener = dialogBuilder.negativeListener;
                confirmDialog.negativeVisible = dialogBuilder.negativeVisible;
                confirmDialog.neutralText = dialogBuilder.neutralText;
                confirmDialog.neutralListener = dialogBuilder.neutralListener;
                confirmDialog.contentView = dialogBuilder.contentView;
                confirmDialog.neutralVisible = dialogBuilder.neutralVisible;
                confirmDialog.cancelListener = dialogBuilder.cancelListener;
                confirmDialog.dismissListener = dialogBuilder.dismissListener;
                // The dialog is stored in the lock before unlock, so whoever takes the content
                // after unlocking sees it.
                mutexLock.setContent(confirmDialog);
                mutexLock.unlock();
                return;
            }
            case 16: {
                ApiRequestBody apiRequestBody = (ApiRequestBody) this.first;
                ResultCallback resultCallback = (ResultCallback) this.second;
                String tag = BillingUrls.TAG;
                String emptyType = "";
                int errorCode = 0;
                int retryCount = 0;
                String errorType = "";
                JSONObject response = null;
                boolean succeeded = false;
                // Makes up to six attempts. A null response records code 5 and retries; status 1
                // succeeds at once; -106, or a code that ConnectionChecker calls final, stops
                // retrying.
                while (retryCount < 6) {
                    String clientTag = HttpClient.LOG_TAG;
                    response = new HttpJsonRequest(apiRequestBody, 0).fetchJson();
                    if (response == null) {
                        errorCode = 5;
                    } else {
                        if (response.optInt("status") == 1) {
                            succeeded = true;
                            break;
                        }
                        errorCode = response.optJSONObject("error").optInt("errorCode");
                        errorType = response.optJSONObject("error").optString("errorType");
                        boolean retry;
                        if (errorCode == -106) {
                            String checkerTag = ConnectionChecker.LOG_TAG;
                            retry = false;
                        } else {
                            retry = !ConnectionChecker.isFinalError(errorCode);
                        }
                        if (!retry) {
                            break;
                        }
                    }
                    // Waits 1 s, 2 s, 3 s, 4 s, then 5 s after attempts one to five and not after
                    // the sixth, so the worst case sleeps 15 s in all.
                    if (retryCount < 5) {
                        int nextCount = retryCount + 1;
                        long delayTime = nextCount * 1000;
                        try {
                            JoypleLogger.a(tag + "Save Receipt ErrorCode : " + errorCode + ", Retry count :" + nextCount + ", delayTime : " + delayTime);
                            Thread.sleep(delayTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    retryCount++;
                }
                if (succeeded) {
                    JoypleLogger.a(tag + "pay receipt Success");
                    CallbackResult result = new CallbackResult();
                    result.status = 1;
                    result.data = response;
                    AdCallbackUtils.deliverResult(result, resultCallback);
                } else {
                    // The failure reports the last errorCode seen, which is 5 when the final
                    // attempt got no response.
                    JoypleLogger.a(tag + "pay receipt Fail");
                    CallbackResult result = new CallbackResult();
                    result.status = 0;
                    // optString gives an empty string for a missing key, so message is usually
                    // just errorType.
                    String message = errorType != null ? errorType : emptyType;
                    result.errorCode = errorCode;
                    result.errorMessage = message;
                    AdCallbackUtils.deliverResult(result, resultCallback);
                }
                return;
            }
            case 17: {
                AdResultWrapper adResultWrapper = (AdResultWrapper) this.first;
                GuestAccountScreenRequest guestAccountScreenRequest = (GuestAccountScreenRequest) this.second;
                Activity activity = guestAccountScreenRequest.activity;
                int code = adResultWrapper.code;
                // Codes -555, -554, -552, -517, -104 and -531 to -528 all close the screen with
                // result 15012 carrying the code and message. -551 shows a localized dialog and
                // keeps the screen open. -501 hides loading and posts an activity action. Any
                // other code does the same and then runs SdkCleanup.handleError.
                if (code != -555 && code != -554 && code != -552) {
                    if (code == -551) {
                        JoypleDialogBuilder dialogBuilder = new JoypleDialogBuilder(activity);
                        LocalizationConfig.INSTANCE.getClass();
                        String title = LocalizedStrings.get("alert_duplication_account_head_label_title");
                        dialogBuilder.titleResId = -1;
                        dialogBuilder.title = title;
                        String message = LocalizedStrings.get("alert_custom_tab_not_supported");
                        dialogBuilder.messageResId = -1;
                        dialogBuilder.message = message;
                        dialogBuilder.build().show();
                        return;
                    }
                    if (code != -517) {
                        if (code == -501) {
                            guestAccountScreenRequest.hideLoading();
                            // The request's activity must be the main account activity class, or
                            // this cast fails.
                            JoypleMainActivity mainActivity = (JoypleMainActivity) activity;
                            UiThread.post(new ActivityAction(mainActivity, 1));
                            return;
                        }
                        if (code != -104) {
                            switch (code) {
                                case -531:
                                case -530:
                                case -529:
                                case -528:
                                    break;
                                default: {
                                    guestAccountScreenRequest.hideLoading();
                                    JoypleMainActivity mainActivity = (JoypleMainActivity) activity;
                                    UiThread.post(new ActivityAction(mainActivity, 1));
                                    SdkCleanup.handleError(guestAccountScreenRequest.getActivity(), code);
                                    return;
                                }
                            }
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("error_code", code);
                intent.putExtra("error_msg", adResultWrapper.message);
                activity.setResult(15012, intent);
                guestAccountScreenRequest.close();
                return;
            }
            case 18: {
                Activity activity = (Activity) this.first;
                ResultForwarder resultForwarder = (ResultForwarder) this.second;
                activity.getClass();
                // The fetch runs on the current thread, and its return value goes straight to the
                // forwarder.
                resultForwarder.invoke(UserInfoFetcher.fetchUserInfo(activity));
                return;
            }
            case 19: {
                PopupWindow popupWindow = (LoadingPopup) this.first;
                View view = (View) this.second;
                view.getClass();
                // Shows the popup at the top-left of the window only when it is not already
                // showing and the anchor view is attached; without a window token a show call
                // would fail.
                if (!popupWindow.isShowing() && view.getWindowToken() != null) {
                    popupWindow.showAtLocation(view, 0, 0, 0);
                }
                return;
            }
            case 20:
                LevelPlayNativeAd.e((LevelPlayNativeAd) this.first, (IronSourceError) this.second);
                return;
            case 21: {
                TextView textView = (LocalTextView) this.first;
                CharSequence charSequence = (CharSequence) this.second;
                int textStyle = LocalTextView.g;
                textView.setText(charSequence);
                // Non-empty text gets a locale from the language setting: ja, ko, zh and zt give
                // Japanese, Korean, simplified and traditional Chinese. A null or any other
                // language keeps English. Each hashCode branch is confirmed with equals before a
                // locale is chosen.
                if (charSequence != null && charSequence.length() != 0) {
                    String languageKey = SdkKeys.LANGUAGE;
                    String language = SdkSettings.INSTANCE.language;
                    Locale locale = Locale.ENGLISH;
                    if (language != null) {
                        int hashCode = language.hashCode();
                        if (hashCode != 3383) {
                            if (hashCode != 3428) {
                                if (hashCode != 3886) {
                                    if (hashCode == 3898 && language.equals("zt")) {
                                        locale = Locale.TRADITIONAL_CHINESE;
                                    }
                                } else if (language.equals("zh")) {
                                    locale = Locale.SIMPLIFIED_CHINESE;
                                }
                            } else if (language.equals("ko")) {
                                locale = Locale.KOREA;
                            }
                        } else if (language.equals("ja")) {
                            locale = Locale.JAPANESE;
                        }
                    }
                    textView.setTextLocale(locale);
                }
                return;
            }
            case 22:
                ((MultiRoleHelper) this.first).onResult((AdResultWrapper) this.second);
                return;
            case 23:
                MaxFullscreenAdImpl.b.b((MaxFullscreenAdImpl.b) this.first, (com.applovin.impl.w2) this.second);
                return;
            case 24:
                MediationServiceImpl.b.a((MediationServiceImpl.b) this.first, (MaxAd) this.second);
                return;
            case 25: {
                View view = (View) this.first;
                TextInputTracker tracker = (TextInputTracker) this.second;
                // Guarded by CrashShield as in case 10. Only EditText views are tracked; any other
                // view is ignored.
                if (!CrashShield.crashingObjects.contains(TextInputTracker.class)) {
                    try {
                        if (view instanceof EditText) {
                            tracker.track(view);
                        }
                    } catch (Throwable th) {
                        CrashShield.handleThrowable(TextInputTracker.class, th);
                    }
                }
                return;
            }
            case 26:
                b$b.c((com.vungle.ads.b) this.first, (AdError) this.second);
                return;
            case 27:
                NativeCalls.d((String) this.first, (AuthenticationClientCallback) this.second);
                return;
            case 28:
                NativeCrashReporter.a((NativeCrashReporter) this.first, (com.applovin.impl.sdk.g.b) this.second);
                return;
            default: {
                // Any kind not listed above reads the source's value and passes it to the
                // consumer.
                ValueSource source = (ValueSource) this.first;
                ((ValueConsumer) this.second).accept(source.getValue());
                return;
            }
        }
    }
}
