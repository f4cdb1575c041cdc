/*
 * Collects many unrelated callbacks in one final class. Its three fields choose the behaviour:
 * `kind` is an integer tag fixed at construction, and `target` and `payload` are two captured
 * objects that each callback casts to the types it needs. Several interface methods ignore `kind`
 * and always cast the same way, so an instance works only when it is handed to the callback its
 * kind and objects were built for; a wrong pairing fails with ClassCastException. The largest
 * method turns a batch of player analytics events into playback metrics reports in a fixed order:
 * sessions, timeline, DRM type, errors, track formats, network type, playback state and release.
 * The other methods pass billing, sign-in, ad revenue and config fetch results to static handlers,
 * or wrap them in ApiResult objects for listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.metrics.PlaybackMetrics;
import android.os.SystemClock;
import android.os.Trace;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.galvano.platform.account.model.JoypleToken;
import com.galvano.platform.billing.pg.google.GoogleIabService;
import com.galvano.platform.billing.pg.galvano.GalvanoIabService;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.iaa.admob.AdmobMediationInterstitialAd;
import com.galvano.platform.iaa.admob.AdmobMediationRewardedAd;
import com.galvano.platform.idp.discord.AuthClientDiscord;
import com.galvano.platform.idp.discord.DiscordSdkBridge;
import com.galvano.platform.idp.google.AuthClientGoogle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared callback object; {@code kind} selects which behaviour the callback methods run.
 */
public final class TaskCallbackDispatcher implements OnPaidEventListener, DiscordSdkBridge.Listener, OnCompleteListener, Converter, SuccessContinuation, Continuation, ListenerEvent, ListenerFlagsEvent, TrackInfoFactory, ResultCallback, ResponseHandler, BillingResponseListener {
    /**
     * Tag that selects the branch in onPaidEvent, createTrackInfos, onResult and then(Task);
     * methods that do not switch on it ignore it. Values read here: 0 in onPaidEvent, 12 in
     * createTrackInfos, 7 and 8 in then(Task), and 14 and 17 to 28 in onResult. Any other value
     * falls to the default branch of whichever switch reads it.
     */
    public final int kind;
    /**
     * First captured object. Depending on the callback it is an activity, a service, a manager, a
     * listener, a cache or an event time, and each method casts it without checking its type.
     */
    public final Object target;
    /**
     * Second captured object, cast per callback in the same unchecked way as target; for kind 14
     * it is the two-argument function that receives the password error title.
     */
    public final Object payload;

    /**
     * Builds the kind-14 instance that onResult handles in its first case: the function goes in
     * payload and the activity, later used for error dialogs, goes in target.
     */
    public TaskCallbackDispatcher(Function2 function, Activity activity) {
        this.kind = 14;
        this.payload = function;
        this.target = activity;
    }

    /**
     * Passes the service from target and the Runnable from payload, together with both arguments,
     * straight to the static query handler.
     */
    @Override
    public void forwardPurchase(ExecutionRequest request, BillingPayload p1) {
        GoogleIabService.onQueryResult((GoogleIabService) this.target, (Runnable) this.payload, request, p1);
    }

    /**
     * Handles one batch of analytics events; `events` must be the playback metrics listener and
     * `tracks` holds the flags present in the batch. For every flag in the batch, its event time
     * must already be stored in the collector. Sessions are updated first so that later reports
     * see the current session state, and the release step runs last.
     */
    @Override
    public void onTrackSelectionChanged(Object events, EventFlags tracks) {
        AnalyticsCollector collector = (AnalyticsCollector) this.target;
        PlayerApi player = (PlayerApi) this.payload;
        AnalyticsEventListener listener = (AnalyticsEventListener) events;
        SparseArray eventTimes = collector.eventTimes;
        // Copies only the event times for flags in this batch, sized to the flag count, so every
        // later step reads them by flag without going back to the collector.
        SparseArray eventTimesByFlag = new SparseArray<>(tracks.flags.size());
        for (int i = 0; i < tracks.flags.size(); i++) {
            int eventFlag = tracks.keyAt(i);
            AnalyticsEventTime eventTime = (AnalyticsEventTime) eventTimes.get(eventFlag);
            // getClass serves only as a null check: a flag without a stored event time throws
            // NullPointerException here, before any session is touched.
            eventTime.getClass();
            eventTimesByFlag.append(eventFlag, eventTime);
        }
        PlaybackMetricsListener metrics = (PlaybackMetricsListener) listener;
        metrics.getClass();
        // An empty batch returns before any session update or metrics report, so nothing at all is
        // sent for it.
        if (tracks.flags.size() == 0) {
            return;
        }

        // Keep the playback sessions in step with timeline changes and discontinuities.
        for (int i = 0; i < tracks.flags.size(); i++) {
            int eventFlag = tracks.keyAt(i);
            AnalyticsEventTime eventTime = (AnalyticsEventTime) eventTimesByFlag.get(eventFlag);
            eventTime.getClass();
            SessionTracker sessionManager = metrics.sessionManager;
            // Flag 0 swaps in the event's timeline. A session is kept only if it can be resolved
            // from the old timeline into the new one and has not finished at this event time;
            // otherwise it is removed and, if it was created, reported as finished.
            if (eventFlag == 0) {
                synchronized (sessionManager) {
                    sessionManager.listener.getClass();
                    TimelineData previousTimeline = sessionManager.currentTimeline;
                    sessionManager.currentTimeline = eventTime.timeline;
                    Iterator iterator = sessionManager.sessions.values().iterator();
                    while (iterator.hasNext()) {
                        TrackedSession session = (TrackedSession) iterator.next();
                        if (session.resolveForTimeline(previousTimeline, sessionManager.currentTimeline)
                                && !session.isFinishedAt(eventTime)) {
                            continue;
                        }
                        // Removing through the iterator lets the session map shrink while it is
                        // being walked without a ConcurrentModificationException.
                        iterator.remove();
                        if (session.isCreated) {
                            if (session.sessionId.equals(sessionManager.currentSessionId)) {
                                sessionManager.clearCurrentSession(session);
                            }
                            sessionManager.listener.onSessionFinished(eventTime, session.sessionId);
                        }
                    }
                    // After pruning, the current session is recomputed from the new timeline and
                    // this event time.
                    sessionManager.updateCurrentSession(eventTime);
                }
            } else if (eventFlag == 11) {
                // Flag 11 reads the discontinuity reason stored on the metrics listener; reason 0
                // counts as an automatic transition.
                int reason = metrics.discontinuityReason;
                synchronized (sessionManager) {
                    sessionManager.listener.getClass();
                    boolean isAutomaticTransition = reason == 0;
                    Iterator iterator = sessionManager.sessions.values().iterator();
                    while (iterator.hasNext()) {
                        TrackedSession session = (TrackedSession) iterator.next();
                        // Only sessions finished at this event time are dropped here; unlike the
                        // flag-0 branch, the stored timeline stays unchanged.
                        if (session.isFinishedAt(eventTime)) {
                            iterator.remove();
                            if (session.isCreated) {
                                boolean isCurrent = session.sessionId.equals(sessionManager.currentSessionId);
                                if (isAutomaticTransition && isCurrent) {
                                    boolean wasActive = session.isActive;
                                }
                                if (isCurrent) {
                                    sessionManager.clearCurrentSession(session);
                                }
                                sessionManager.listener.onSessionFinished(eventTime, session.sessionId);
                            }
                        }
                    }
                    sessionManager.updateCurrentSession(eventTime);
                }
            } else {
                // Every other flag only updates the sessions from its event time and removes none.
                sessionManager.updateSessions(eventTime);
            }
        }

        // One timestamp serves the whole batch, so every report below measures its time since
        // creation from the same instant.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (tracks.flags.get(0)) {
            AnalyticsEventTime eventTime = (AnalyticsEventTime) eventTimesByFlag.get(0);
            eventTime.getClass();
            // Timeline metrics are updated only while a metrics builder exists; without one the
            // timeline change is not recorded.
            if (metrics.metricsBuilder != null) {
                metrics.updateTimelineMetrics(eventTime.timeline, eventTime.mediaPeriodId);
            }
        }

        // Report the DRM scheme of the first selected track that carries DRM data.
        if (tracks.flags.get(2) && metrics.metricsBuilder != null) {
            PlayerImpl playerImpl = (PlayerImpl) player;
            playerImpl.verifyApplicationThread();
            // Walks the track groups in order and stops at the first selected format whose DRM
            // data is non-null, leaving the labelled loop through the break.
            ReadOnlyListIterator groups = ((TrackSet) playerImpl.playbackInfo.trackSelectorResult.tracks).groups.listIterator(0);
            DrmInitData drmInitData = null;
            search:
            while (groups.hasNext()) {
                TrackGroupInfo group = (TrackGroupInfo) groups.next();
                for (int j = 0; j < group.length; j++) {
                    if (group.selected[j]) {
                        DrmInitData candidate = group.mediaGroup.formats[j].drmInitData;
                        if (candidate != null) {
                            drmInitData = candidate;
                            break search;
                        }
                    }
                }
            }
            if (drmInitData != null) {
                PlaybackMetrics.Builder playbackMetrics = metrics.metricsBuilder;
                int sdkInt = PlatformUtil.sdkInt;
                // Starts at 1 for the case where no scheme matches. The loop stops at the first
                // scheme data whose UUID is Widevine (3), PlayReady (2) or ClearKey (6), so the
                // order of the scheme data decides; for example, schemes [other, PlayReady,
                // Widevine] give 2.
                int drmType = 1;
                for (int i = 0; i < drmInitData.schemeDataCount; i++) {
                    UUID uuid = drmInitData.get(i).uuid;
                    if (uuid.equals(MediaConstants.WIDEVINE_UUID)) {
                        drmType = 3;
                        break;
                    } else if (uuid.equals(MediaConstants.PLAYREADY_UUID)) {
                        drmType = 2;
                        break;
                    } else if (uuid.equals(MediaConstants.CLEARKEY_UUID)) {
                        drmType = 6;
                        break;
                    }
                }
                PlaybackMetricsHelper.setDrmType(playbackMetrics, drmType);
            }
        }

        // A batch containing flag 1011 adds exactly one to the underrun count, however many such
        // events it held.
        if (tracks.flags.get(1011)) {
            metrics.audioUnderrunCount++;
        }

        // Map a pending player error onto a metrics error code and report it.
        PlayerError pendingError = metrics.pendingPlayerError;
        // A stored error is reported once and cleared at the end of this block, so the next batch
        // does not report it again.
        if (pendingError != null) {
            int errorCode = pendingError.errorCode;
            Context context = metrics.context;
            // An IO error type of 4 chooses code 10 over 11 for content-type and parser failures
            // further down.
            boolean isManifestError = metrics.ioErrorType == 4;
            PlaybackErrorInfo errorInfo;
            // Error code 1001 maps straight to 20 without looking at the cause.
            if (errorCode == 1001) {
                errorInfo = new PlaybackErrorInfo(20, 0, 2);
            } else {
                boolean isRendererError;
                int formatSupport;
                // Only renderer errors of type 1 use their format support. For other errors the
                // value 0 is never read, because isRendererError is false.
                if (pendingError instanceof RendererPlaybackException) {
                    RendererPlaybackException rendererError = (RendererPlaybackException) pendingError;
                    isRendererError = rendererError.type == 1;
                    formatSupport = rendererError.formatSupport;
                } else {
                    isRendererError = false;
                    formatSupport = 0;
                }
                Throwable cause = pendingError.getCause();
                // The cause must be non-null; getClass throws NullPointerException otherwise.
                cause.getClass();
                if (cause instanceof IOException) {
                    // IO causes are checked from the most specific type down. A bad response code
                    // keeps the HTTP status as its sub-code, so a 404 gives (5, 404).
                    if (cause instanceof BadResponseCodeException) {
                        errorInfo = new PlaybackErrorInfo(5, ((BadResponseCodeException) cause).responseCode, 2);
                    } else if (cause instanceof ContentTypeException || cause instanceof MediaParserException) {
                        errorInfo = new PlaybackErrorInfo(isManifestError ? 10 : 11, 0, 2);
                    } else {
                        boolean isHttpError = cause instanceof HttpSourceException;
                        if (isHttpError || cause instanceof UdpSourceException) {
                            // For HTTP or UDP source failures, network type 1 gives 3 before the
                            // nested cause is looked at. Otherwise an unknown host gives 6, a
                            // socket timeout 7, an HTTP request of type 1 gives 4, and anything
                            // else 8.
                            if (NetworkTypeMonitor.getInstance(context).getNetworkType() == 1) {
                                errorInfo = new PlaybackErrorInfo(3, 0, 2);
                            } else {
                                Throwable networkCause = cause.getCause();
                                if (networkCause instanceof UnknownHostException) {
                                    errorInfo = new PlaybackErrorInfo(6, 0, 2);
                                } else if (networkCause instanceof SocketTimeoutException) {
                                    errorInfo = new PlaybackErrorInfo(7, 0, 2);
                                } else if (isHttpError && ((HttpSourceException) cause).requestType == 1) {
                                    errorInfo = new PlaybackErrorInfo(4, 0, 2);
                                } else {
                                    errorInfo = new PlaybackErrorInfo(8, 0, 2);
                                }
                            }
                        } else if (errorCode == 1002) {
                            errorInfo = new PlaybackErrorInfo(21, 0, 2);
                        } else if (cause instanceof DrmSessionError) {
                            Throwable drmCause = cause.getCause();
                            drmCause.getClass();
                            // The state-exception branch needs API 21, the reset branch API 23,
                            // and the provisioning and server-denial branches API 18, so on older
                            // SDK levels these exception types are never tested.
                            int sdkInt = PlatformUtil.sdkInt;
                            if (sdkInt >= 21 && drmCause instanceof MediaDrm.MediaDrmStateException) {
                                // The sub-code is parsed from the diagnostic info string and
                                // mapped through mediaDrmErrorCode to pick the metrics code, with
                                // 27 for values not in the table; the raw sub-code is reported as
                                // the second field.
                                int subErrorCode = PlatformUtil.errorCodeFromDiagnostics(((MediaDrm.MediaDrmStateException) drmCause).getDiagnosticInfo());
                                int drmErrorCode;
                                switch (PlatformUtil.mediaDrmErrorCode(subErrorCode)) {
                                    case 6002:
                                        drmErrorCode = 24;
                                        break;
                                    case 6003:
                                        drmErrorCode = 28;
                                        break;
                                    case 6004:
                                        drmErrorCode = 25;
                                        break;
                                    case 6005:
                                        drmErrorCode = 26;
                                        break;
                                    default:
                                        drmErrorCode = 27;
                                        break;
                                }
                                errorInfo = new PlaybackErrorInfo(drmErrorCode, subErrorCode, 2);
                            } else if (sdkInt >= 23 && drmCause instanceof MediaDrmResetException) {
                                errorInfo = new PlaybackErrorInfo(27, 0, 2);
                            } else if (sdkInt >= 18 && drmCause instanceof NotProvisionedException) {
                                errorInfo = new PlaybackErrorInfo(24, 0, 2);
                            } else if (sdkInt >= 18 && drmCause instanceof DeniedByServerException) {
                                errorInfo = new PlaybackErrorInfo(29, 0, 2);
                            } else if (drmCause instanceof DrmUnsupportedException) {
                                errorInfo = new PlaybackErrorInfo(23, 0, 2);
                            } else if (drmCause instanceof MissingDrmSchemeException) {
                                errorInfo = new PlaybackErrorInfo(28, 0, 2);
                            } else {
                                errorInfo = new PlaybackErrorInfo(30, 0, 2);
                            }
                        } else if (cause instanceof FileSourceException && cause.getCause() instanceof FileNotFoundException) {
                            Throwable fileCause = cause.getCause();
                            fileCause.getClass();
                            Throwable osCause = fileCause.getCause();
                            if (PlatformUtil.sdkInt >= 21 && osCause instanceof ErrnoException
                                    && ((ErrnoException) osCause).errno == OsConstants.EACCES) {
                                errorInfo = new PlaybackErrorInfo(32, 0, 2);
                            } else {
                                errorInfo = new PlaybackErrorInfo(31, 0, 2);
                            }
                        } else {
                            // IO causes that match none of the checks above report 9.
                            errorInfo = new PlaybackErrorInfo(9, 0, 2);
                        }
                    }
                } else if (isRendererError && (formatSupport == 0 || formatSupport == 1)) {
                    errorInfo = new PlaybackErrorInfo(35, 0, 2);
                } else if (isRendererError && formatSupport == 3) {
                    errorInfo = new PlaybackErrorInfo(15, 0, 2);
                } else if (isRendererError && formatSupport == 2) {
                    errorInfo = new PlaybackErrorInfo(23, 0, 2);
                } else if (cause instanceof DecoderInitException) {
                    // Decoder init and codec errors carry a sub-code parsed from their diagnostic
                    // info; an out-of-memory cause shares code 14 with no sub-code.
                    errorInfo = new PlaybackErrorInfo(13, PlatformUtil.errorCodeFromDiagnostics(((DecoderInitException) cause).diagnosticInfo), 2);
                } else if (cause instanceof CodecDecoderException) {
                    errorInfo = new PlaybackErrorInfo(14, PlatformUtil.errorCodeFromDiagnostics(((CodecDecoderException) cause).diagnosticInfo), 2);
                } else if (cause instanceof OutOfMemoryError) {
                    errorInfo = new PlaybackErrorInfo(14, 0, 2);
                } else if (cause instanceof AudioSinkInitException) {
                    errorInfo = new PlaybackErrorInfo(17, ((AudioSinkInitException) cause).audioTrackState, 2);
                } else if (cause instanceof AudioSinkWriteException) {
                    errorInfo = new PlaybackErrorInfo(18, ((AudioSinkWriteException) cause).errorCode, 2);
                } else if (PlatformUtil.sdkInt >= 16 && cause instanceof MediaCodec.CryptoException) {
                    // Crypto exceptions use the same mediaDrmErrorCode table as the DRM branch,
                    // with the crypto error code as sub-code.
                    int cryptoErrorCode = ((MediaCodec.CryptoException) cause).getErrorCode();
                    int drmErrorCode;
                    switch (PlatformUtil.mediaDrmErrorCode(cryptoErrorCode)) {
                        case 6002:
                            drmErrorCode = 24;
                            break;
                        case 6003:
                            drmErrorCode = 28;
                            break;
                        case 6004:
                            drmErrorCode = 25;
                            break;
                        case 6005:
                            drmErrorCode = 26;
                            break;
                        default:
                            drmErrorCode = 27;
                            break;
                    }
                    errorInfo = new PlaybackErrorInfo(drmErrorCode, cryptoErrorCode, 2);
                } else {
                    // A cause that matches none of the branches above reports 22.
                    errorInfo = new PlaybackErrorInfo(22, 0, 2);
                }
            }
            // Time is sent as elapsed since the metrics start time: a start of 1000 ms and a batch
            // at 4500 ms give 3500.
            metrics.playbackSession.reportPlaybackErrorEvent(MetricsEventBuilders.newPlaybackErrorEventBuilder()
                    .setTimeSinceCreatedMillis(elapsedRealtime - metrics.startTimeMs)
                    .setErrorCode(errorInfo.errorCode).setSubErrorCode(errorInfo.subErrorCode)
                    .setException(pendingError).build());
            metrics.hasReportedEvent = true;
            metrics.pendingPlayerError = null;
        }

        // When the batch has flag 2 and the player has at least one video, audio or text track,
        // each of those types that is now missing clears its current format and reports a change
        // with a null format. reportTrackChange takes 1 for video, 0 for audio and 2 for text. If
        // none of the three types is present, nothing is cleared.
        if (tracks.flags.get(2)) {
            PlayerImpl playerImpl = (PlayerImpl) player;
            playerImpl.verifyApplicationThread();
            TrackSet currentTracks = (TrackSet) playerImpl.playbackInfo.trackSelectorResult.tracks;
            boolean hasVideo = currentTracks.containsType(2);
            boolean hasAudio = currentTracks.containsType(1);
            boolean hasText = currentTracks.containsType(3);
            if (hasVideo || hasAudio || hasText) {
                if (!hasVideo && !PlatformUtil.areEqual(metrics.currentVideoFormat, null)) {
                    metrics.currentVideoFormat = null;
                    metrics.reportTrackChange(1, elapsedRealtime, null);
                }
                if (!hasAudio && !PlatformUtil.areEqual(metrics.currentAudioFormat, null)) {
                    metrics.currentAudioFormat = null;
                    metrics.reportTrackChange(0, elapsedRealtime, null);
                }
                if (!hasText && !PlatformUtil.areEqual(metrics.currentTextFormat, null)) {
                    metrics.currentTextFormat = null;
                    metrics.reportTrackChange(2, elapsedRealtime, null);
                }
            }
        }

        // A pending video format whose height is still -1 stays pending for a later batch. Audio
        // and text formats are applied as soon as they can be reported.
        if (metrics.canReportPendingFormat(metrics.pendingVideoFormat)) {
            Format format = (Format) metrics.pendingVideoFormat.format;
            if (format.height != -1) {
                // A change is reported only when the format differs from the current one, but the
                // pending slot is cleared in both cases.
                if (!PlatformUtil.areEqual(metrics.currentVideoFormat, format)) {
                    metrics.currentVideoFormat = format;
                    metrics.reportTrackChange(1, elapsedRealtime, format);
                }
                metrics.pendingVideoFormat = null;
            }
        }
        if (metrics.canReportPendingFormat(metrics.pendingAudioFormat)) {
            Format format = (Format) metrics.pendingAudioFormat.format;
            if (!PlatformUtil.areEqual(metrics.currentAudioFormat, format)) {
                metrics.currentAudioFormat = format;
                metrics.reportTrackChange(0, elapsedRealtime, format);
            }
            metrics.pendingAudioFormat = null;
        }
        if (metrics.canReportPendingFormat(metrics.pendingTextFormat)) {
            Format format = (Format) metrics.pendingTextFormat.format;
            if (!PlatformUtil.areEqual(metrics.currentTextFormat, format)) {
                metrics.currentTextFormat = format;
                metrics.reportTrackChange(2, elapsedRealtime, format);
            }
            metrics.pendingTextFormat = null;
        }

        int networkType;
        // Converts the monitor's network type to the metrics value, for example 1 to 9 and 7 to 3.
        // Values not listed, such as 6 or 8, become 1.
        switch (NetworkTypeMonitor.getInstance(metrics.context).getNetworkType()) {
            case 0:
                networkType = 0;
                break;
            case 1:
                networkType = 9;
                break;
            case 2:
                networkType = 2;
                break;
            case 3:
                networkType = 4;
                break;
            case 4:
                networkType = 5;
                break;
            case 5:
                networkType = 6;
                break;
            case 7:
                networkType = 3;
                break;
            case 9:
                networkType = 8;
                break;
            case 10:
                networkType = 7;
                break;
            default:
                networkType = 1;
                break;
        }
        // Only a change in network type is sent, so later batches on the same network report
        // nothing.
        if (networkType != metrics.currentNetworkType) {
            metrics.currentNetworkType = networkType;
            metrics.playbackSession.reportNetworkEvent(MetricsEventBuilders.newNetworkEventBuilder().setNetworkType(networkType)
                    .setTimeSinceCreatedMillis(elapsedRealtime - metrics.startTimeMs).build());
        }

        PlayerImpl playerImpl = (PlayerImpl) player;
        playerImpl.verifyApplicationThread();
        // The seeking flag is cleared whenever the player is not in state 2.
        if (playerImpl.playbackInfo.playbackState != 2) {
            metrics.isSeeking = false;
        }
        playerImpl.verifyApplicationThread();
        // With no player error the fatal flag resets. With one, it is set only when flag 10 is in
        // this batch, so a batch without flag 10 leaves it unchanged.
        if (playerImpl.playbackInfo.playbackError == null) {
            metrics.hasFatalError = false;
        } else {
            SparseBooleanArray flagArray = tracks.flags;
            if (flagArray.get(10)) {
                metrics.hasFatalError = true;
            }
        }

        // Derive the metrics playback state from the player state.
        playerImpl.verifyApplicationThread();
        int playerState = playerImpl.playbackInfo.playbackState;
        // 5 holds while seeking. Otherwise a fatal error gives 13 and state 4 gives 11. In state 2
        // the result is 2 if the last reported state was 0 or 2, 7 if the player is not set to
        // play, and 6 or 10 depending on suppression. In state 3 the result is 4, 9 or 3 by the
        // same tests; for example, play-when-ready with suppression 0 gives 3.
        int playbackState = 5;
        if (!metrics.isSeeking) {
            if (metrics.hasFatalError) {
                playbackState = 13;
            } else if (playerState == 4) {
                playbackState = 11;
            } else if (playerState == 2) {
                int currentState = metrics.currentPlaybackState;
                if (currentState == 0 || currentState == 2) {
                    playbackState = 2;
                } else if (!playerImpl.isPlayWhenReady()) {
                    playbackState = 7;
                } else {
                    playerImpl.verifyApplicationThread();
                    if (playerImpl.playbackInfo.suppressionReason == 0) {
                        playbackState = 6;
                    } else {
                        playbackState = 10;
                    }
                }
            } else if (playerState == 3) {
                if (!playerImpl.isPlayWhenReady()) {
                    playbackState = 4;
                } else {
                    playerImpl.verifyApplicationThread();
                    if (playerImpl.playbackInfo.suppressionReason != 0) {
                        playbackState = 9;
                    } else {
                        playbackState = 3;
                    }
                }
            } else if (playerState == 1 && metrics.currentPlaybackState != 0) {
                // State 1 gives 12 only after some state was reported; otherwise the last reported
                // state is kept.
                playbackState = 12;
            } else {
                playbackState = metrics.currentPlaybackState;
            }
        }
        // Only a changed state is sent, and sending it marks that an event was reported.
        if (metrics.currentPlaybackState != playbackState) {
            metrics.currentPlaybackState = playbackState;
            metrics.hasReportedEvent = true;
            metrics.playbackSession.reportPlaybackStateEvent(MetricsEventBuilders.newPlaybackStateEventBuilder()
                    .setState(metrics.currentPlaybackState)
                    .setTimeSinceCreatedMillis(elapsedRealtime - metrics.startTimeMs).build());
        }

        // The player was released: finish every remaining session.
        if (tracks.flags.get(1028)) {
            SessionTracker sessionManager = metrics.sessionManager;
            AnalyticsEventTime eventTime = (AnalyticsEventTime) eventTimesByFlag.get(1028);
            eventTime.getClass();
            synchronized (sessionManager) {
                String currentSessionId = sessionManager.currentSessionId;
                // The current session is cleared first, then every session is removed. A finished
                // callback goes only to created sessions and only when a listener is set; the
                // current session must be in the map, or getClass throws.
                if (currentSessionId != null) {
                    TrackedSession currentSession = (TrackedSession) sessionManager.sessions.get(currentSessionId);
                    currentSession.getClass();
                    sessionManager.clearCurrentSession(currentSession);
                }
                Iterator iterator = sessionManager.sessions.values().iterator();
                while (iterator.hasNext()) {
                    TrackedSession session = (TrackedSession) iterator.next();
                    iterator.remove();
                    if (session.isCreated) {
                        PlaybackMetricsListener sessionListener = sessionManager.listener;
                        if (sessionListener != null) {
                            sessionListener.onSessionFinished(eventTime, session.sessionId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one candidate per format of the group, in index order, and returns them as an
     * immutable list. Kind 12 builds video candidates and reads payload as an array of mixed MIME
     * type support per renderer; any other kind builds text candidates and reads payload as a
     * language string. `formatSupport` must have an entry for every format in the group.
     */
    @Override
    public ReadOnlyCollection createTrackInfos(int rendererIndex, MediaTrackGroup group, int[] formatSupport) {
        int kind = this.kind;
        Object payload = this.payload;
        SelectorParameters params = (SelectorParameters) this.target;
        switch (kind) {
            case 12: {
                int mixedMimeTypeSupport = ((int[]) payload)[rendererIndex];
                int viewportWidth = params.viewportWidth;
                int viewportHeight = params.viewportHeight;
                boolean orientationMayChange = params.viewportOrientationMayChange;
                // Smallest pixel count among formats that still fill the viewport.
                int maxVideoPixels;
                // If the viewport width or height is unbounded, the limit stays at MAX_VALUE, and
                // below that value marks every format as suitable.
                if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
                    maxVideoPixels = Integer.MAX_VALUE;
                    for (int i = 0; i < group.length; i++) {
                        Format format = group.formats[i];
                        int width = format.width;
                        int height = format.height;
                        if (width > 0 && height > 0) {
                            int maxHeight;
                            int maxWidth;
                            // When orientation may change, a format whose landscape or portrait
                            // shape differs from the viewport's is fitted to the swapped viewport.
                            if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                                maxHeight = viewportWidth;
                                maxWidth = viewportHeight;
                            } else {
                                maxWidth = viewportWidth;
                                maxHeight = viewportHeight;
                            }
                            // Cross-multiplying compares aspect ratios without division; the
                            // format is fitted to the viewport's full width or height, with the
                            // other side rounded up. For example, 1920x1080 in 1280x720 gives
                            // 1382400 on both sides, so the point is (1280, ceil(1382400 / 1920) =
                            // 720).
                            int scaledWidth = width * maxHeight;
                            int scaledHeight = height * maxWidth;
                            Point point;
                            if (scaledWidth >= scaledHeight) {
                                point = new Point(maxWidth, PlatformUtil.ceilDivide(scaledHeight, width));
                            } else {
                                point = new Point(PlatformUtil.ceilDivide(scaledWidth, height), maxHeight);
                            }
                            int formatWidth = format.width;
                            int pixelCount = formatWidth * height;
                            // A format counts if both its sides reach 98 percent of the fitted
                            // size, truncated to int: for the point (1280, 720) that means at
                            // least 1254 wide and 705 high.
                            if (formatWidth >= (int) (point.x * 0.98F) && height >= (int) (point.y * 0.98F)
                                    && pixelCount < maxVideoPixels) {
                                maxVideoPixels = pixelCount;
                            }
                        }
                    }
                } else {
                    maxVideoPixels = Integer.MAX_VALUE;
                }
                // The array starts with room for 4 and grows through expandedCapacity only when
                // the next slot would not fit.
                ArgChecks.checkNonNegative(4, "initialCapacity");
                Object[] candidates = new Object[4];
                int index = 0;
                int count = 0;
                while (index < group.length) {
                    Format format = group.formats[index];
                    int width = format.width;
                    int height;
                    int pixelCount;
                    // A format with unknown width or height gets a pixel count of -1 and counts as
                    // suitable only when no limit was found.
                    if (width != -1 && (height = format.height) != -1) {
                        pixelCount = width * height;
                    } else {
                        pixelCount = -1;
                    }
                    // For example, with a limit of 921600 (1280x720), a 1920x1080 format at
                    // 2073600 pixels is not suitable, and a 640x360 one is.
                    boolean isSuitable = maxVideoPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxVideoPixels;
                    VideoTrackCandidate candidate = new VideoTrackCandidate(rendererIndex, group, index, params,
                            formatSupport[index], mixedMimeTypeSupport, isSuitable);
                    int required = count + 1;
                    if (candidates.length < required) {
                        candidates = Arrays.copyOf(candidates, CapacityUtil.expandedCapacity(candidates.length, required));
                    }
                    candidates[count] = candidate;
                    index++;
                    count++;
                }
                // The count is passed so that any unused slots at the end of the array are left
                // out of the list.
                return FrozenList.fromArray(count, candidates);
            }
            default: {
                // In the text branch every candidate gets the same language string from payload,
                // and the iterator read here is not used.
                String selectedLanguage = (String) payload;
                ReadOnlyListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
                ArgChecks.checkNonNegative(4, "initialCapacity");
                Object[] candidates = new Object[4];
                int index = 0;
                int count = 0;
                while (index < group.length) {
                    TextTrackCandidate candidate = new TextTrackCandidate(rendererIndex, group, index, params,
                            formatSupport[index], selectedLanguage);
                    int required = count + 1;
                    if (candidates.length < required) {
                        candidates = Arrays.copyOf(candidates, CapacityUtil.expandedCapacity(candidates.length, required));
                    }
                    candidates[count] = candidate;
                    index++;
                    count++;
                }
                return FrozenList.fromArray(count, candidates);
            }
        }
    }

    /**
     * Passes the callback from target, the payment request from payload and the result unchanged
     * to the static payment handler.
     */
    @Override
    public void handleResponse(ApiResult result) {
        GoogleIabService.deliverPaymentResult((ResultCallback) this.target, (PaymentRequest) this.payload, result);
    }

    /**
     * Queues the auto logging task at most once per process, and only when `g` on the settings
     * object and the n0 check both come back true. Each step runs inside a try block: a throwable
     * is handed to CrashGuard together with its owner, and an owner already in the crashing set is
     * skipped.
     */
    public void enableAutoLoggingIfAllowed() {
        com.facebook.internal.x appSettings = (com.facebook.internal.x) this.target;
        String appId = (String) this.payload;
        Set crashingObjects = CrashGuard.crashingObjects;
        if (!crashingObjects.contains(AutoLoggingStarter.class)) {
            try {
                // A null settings object counts as disabled, so the task is never queued for it.
                boolean featureEnabled = appSettings != null && appSettings.g;
                com.facebook.u sdk = com.facebook.u.a;
                com.facebook.n0 userSettings = com.facebook.n0.a;
                boolean autoLogEnabled;
                // If the n0 check throws, its class is recorded through handleThrowable and
                // logging stays off.
                if (!crashingObjects.contains(com.facebook.n0.class)) {
                    try {
                        com.facebook.n0.a.d();
                        autoLogEnabled = com.facebook.n0.g.a();
                    } catch (Throwable e) {
                        CrashGuard.handleThrowable(com.facebook.n0.class, e);
                        autoLogEnabled = false;
                    }
                } else {
                    autoLogEnabled = false;
                }
                if (featureEnabled && autoLogEnabled) {
                    AutoLoggingStarter starter = AutoLoggingStarter.INSTANCE;
                    if (!CrashGuard.crashingObjects.contains(starter)) {
                        try {
                            // Runs only once per process.
                            if (!AutoLoggingStarter.started) {
                                // The started flag is set before the task is queued, so a failing
                                // execute still blocks every later attempt.
                                AutoLoggingStarter.started = true;
                                com.facebook.u.c().execute(new AutoLoggingTask(appId, 0));
                            }
                        } catch (Throwable e) {
                            CrashGuard.handleThrowable(starter, e);
                        }
                    }
                }
            } catch (Throwable e) {
                CrashGuard.handleThrowable(AutoLoggingStarter.class, e);
            }
        }
    }

    /**
     * Stores a load's format as pending under the session of the event's media period;
     * onTrackSelectionChanged later reports it and clears the slot. An event without a media
     * period is ignored. Track types 0 and 2 both fill the video slot, 1 fills audio and 3 fills
     * text; any other type is dropped.
     */
    @Override
    public void invoke(Object listener) {
        AnalyticsEventTime eventTime = (AnalyticsEventTime) this.target;
        MediaLoadInfo loadInfo = (MediaLoadInfo) this.payload;
        PlaybackMetricsListener metrics = (PlaybackMetricsListener) (AnalyticsEventListener) listener;
        metrics.getClass();
        MediaPeriodKey mediaPeriodId = eventTime.mediaPeriodId;
        if (mediaPeriodId != null) {
            Format format = loadInfo.format;
            format.getClass();
            SessionTracker sessionManager = metrics.sessionManager;
            TimelineData timeline = eventTime.timeline;
            mediaPeriodId.getClass();
            // The session id is looked up from the event's timeline and media period and saved
            // with the format in the pending entry.
            String sessionId = sessionManager.sessionIdFor(timeline, mediaPeriodId);
            PendingFormat pendingFormat = new PendingFormat(0, format, sessionId);
            int trackType = loadInfo.trackType;
            if (trackType != 0) {
                if (trackType == 1) {
                    metrics.pendingAudioFormat = pendingFormat;
                    return;
                }
                if (trackType != 2) {
                    if (trackType != 3) {
                        return;
                    }
                    metrics.pendingTextFormat = pendingFormat;
                    return;
                }
            }
            metrics.pendingVideoFormat = pendingFormat;
        }
    }

    /**
     * Creates a component while a system trace section named by target is open. endSection runs in
     * finally, so the section is closed even when the factory throws.
     */
    @Override
    public Object convert(DependencyContainer container) {
        String traceName = (String) this.target;
        ComponentDefinition component = (ComponentDefinition) this.payload;
        try {
            Trace.beginSection(traceName);
            return component.factory.convert(container);
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Passes the client from target, the callback from payload and the finished task to the static
     * sign-in handler.
     */
    @Override
    public void onComplete(Task task) {
        AuthClientGoogle.onSignInComplete((AuthClientGoogle) this.target, (AuthCallback) this.payload, task);
    }

    /**
     * Kind 0 reports the paid event as an interstitial ad and any other kind as a rewarded ad;
     * target must be the activity in both cases.
     */
    @Override
    public void onPaidEvent(AdValue value) {
        int kind = this.kind;
        Object payload = this.payload;
        Activity activity = (Activity) this.target;
        switch (kind) {
            case 0:
                AdmobMediationInterstitialAd.reportPaidEvent(activity, (AdmobMediationInterstitialAd) payload, value);
                return;
            default:
                AdmobMediationRewardedAd.reportPaidEvent(activity, (AdmobMediationRewardedAd) payload, value);
                return;
        }
    }

    /**
     * Each case casts target and payload to the types its instance was built with; kind 14 comes
     * from the two-argument constructor, and the others come from the three-argument one.
     */
    @Override
    public void onResult(ApiResult result) {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 14: {
                Function2 function = (Function2) payload;
                Activity activity = (Activity) target;
                boolean isSuccess = result.isSuccess;
                JSONObject errorData = result.errorData;
                String errorMessage = result.errorMessage;
                int errorCode = result.errorCode;
                // Success posts 15010, and code -562 posts 15012; neither sends an intent. Every
                // other code takes one of the actions below.
                if (isSuccess) {
                    SdkEvents.post(15010, "Activity_Close", null);
                } else if (errorCode == -562) {
                    SdkEvents.post(15012, "Activity_Close", null);
                } else {
                    switch (errorCode) {
                        case -517:
                        case -104:
                        case -560:
                        case -559:
                        case -558:
                        case -557:
                        case -556:
                        case -531:
                        case -530:
                        case -529:
                        // These codes close with 15012 and an intent holding the code, the message
                        // and the error data as JSON text, or an empty string when there is no
                        // data.
                        case -528: {
                            Intent intent = new Intent();
                            intent.putExtra("error_code", errorCode);
                            intent.putExtra("error_msg", errorMessage);
                            String data = "";
                            if (errorData != null) {
                                String text = errorData.toString();
                                if (text != null) {
                                    data = text;
                                }
                            }
                            intent.putExtra("error_data", data);
                            EventDispatcher.post(new ActivityResultEvent(15012, intent), "Activity_Close");
                            break;
                        }
                        // -101 calls the function with null first and the localized title string
                        // second.
                        case -101:
                            Localization.INSTANCE.getClass();
                            function.invoke(null, StringTable.get("errorui_login_differpw_label_title"));
                            break;
                        // -501 does nothing at all.
                        case -501:
                            break;
                        case -127:
                        case -222:
                        // Sends the same intent as the group above, but sends nothing while
                        // suppressErrorResult is set.
                        case -221: {
                            String tag = SdkSettings.TAG;
                            if (!SdkSettingsHolder.INSTANCE.suppressErrorResult) {
                                Intent intent = new Intent();
                                intent.putExtra("error_code", errorCode);
                                intent.putExtra("error_msg", errorMessage);
                                String data = "";
                                if (errorData != null) {
                                    String text = errorData.toString();
                                    if (text != null) {
                                        data = text;
                                    }
                                }
                                intent.putExtra("error_data", data);
                                EventDispatcher.post(new ActivityResultEvent(15012, intent), "Activity_Close");
                            }
                            break;
                        }
                        // Any other failure code shows an error dialog on the activity.
                        default:
                            ErrorDialogs.show(activity, errorCode);
                            break;
                    }
                }
                return;
            }
            case 17:
                // Kind 17 hands the purchase record and latch to the verification handler; kind 18
                // passes the service and callback.
                GoogleIabService.onPurchaseVerified((PurchaseRecord) target, (CountDownLatch) payload, result);
                return;
            case 18:
                GoogleIabService.onServiceResult((GoogleIabService) target, (ResultCallback) payload, result);
                return;
            case 20:
                GalvanoIabService.onItemsResult((ResultCallback) target, (List) payload, result);
                return;
            case 21: {
                // Kind 21 polls the pending request queue before reporting, so the head request is
                // removed whatever the outcome. On success the record's payment key becomes the
                // content.
                PaymentManager manager = (PaymentManager) target;
                ResultListener listener = (ResultListener) payload;
                manager.pendingRequests.poll();
                if (!result.isSuccess) {
                    ResultBuilder builder = new ResultBuilder();
                    builder.status = 0;
                    listener.onResult(SdkEvents.failureResult(builder, result.errorCode, result.errorMessage, result.errorData, builder));
                } else {
                    String paymentKey = ((PurchaseRecord) result.content).getPaymentKey();
                    ResultBuilder builder = new ResultBuilder();
                    builder.status = 1;
                    builder.content = paymentKey;
                    listener.onResult(new ApiResult(builder));
                }
                return;
            }
            // Kind 22 finishes the request and then starts a restore call. Its callback is a new
            // kind-24 instance holding this listener and this result, so case 24 can merge the
            // two.
            case 22: {
                PaymentManager manager = (PaymentManager) target;
                ResultListener listener = (ResultListener) payload;
                manager.finishRequest();
                String tag = SdkSettings.TAG;
                PaymentApi.restoreItems(SdkSettingsHolder.INSTANCE.getRequestContext(), new TaskCallbackDispatcher(24, listener, result));
                return;
            }
            // Kind 23 merges user fields from payload with point totals from the response into one
            // JSON object. The opt calls return defaults instead of throwing for missing keys, and
            // any exception becomes error -500 with its message, or an empty message.
            case 23: {
                ResultListener listener = (ResultListener) target;
                JSONObject userInfo = (JSONObject) payload;
                if (!result.isSuccess) {
                    ResultBuilder builder = new ResultBuilder();
                    builder.status = 0;
                    listener.onResult(SdkEvents.failureResult(builder, result.errorCode, result.errorMessage, result.errorData, builder));
                } else {
                    JSONObject pointData = (JSONObject) result.content;
                    try {
                        JSONObject pointJson = new JSONObject();
                        pointJson.put("service_user_id", userInfo.optString("service_user_id"));
                        pointJson.put("userkey", userInfo.optString("userkey"));
                        pointJson.put("game_code", userInfo.optInt("game_code"));
                        pointJson.put("point_user_type", userInfo.optString("point_user_type"));
                        pointJson.put("registration_date", userInfo.optLong("registration_date"));
                        pointJson.put("total_point", pointData.optDouble("total_point"));
                        pointJson.put("pending_point", pointData.optDouble("pending_point"));
                        pointJson.put("expiration_point", pointData.optJSONObject("expiration_point"));
                        PointInfo pointInfo = new PointInfo(pointJson);
                        ResultBuilder builder = new ResultBuilder();
                        builder.status = 1;
                        builder.content = pointInfo;
                        listener.onResult(new ApiResult(builder));
                    } catch (Exception e) {
                        String message = e.getMessage();
                        ResultBuilder builder = new ResultBuilder();
                        builder.status = 0;
                        String errorMessage = message != null ? message : "";
                        builder.errorCode = -500;
                        builder.errorMessage = errorMessage;
                        listener.onResult(new ApiResult(builder));
                    }
                }
                return;
            }
            // Kind 24 handles the restore reply. Error -109 counts as success and returns the
            // earlier result's content. Other errors go to the listener with an empty message when
            // none is given, and are also sent to the error reporter. On success, the payment keys
            // parsed from the reply replace those on the earlier content, and an empty
            // RestoreResult is created if there is none.
            case 24: {
                ResultListener listener = (ResultListener) target;
                ApiResult previousResult = (ApiResult) payload;
                if (!result.isSuccess) {
                    int errorCode = result.errorCode;
                    if (errorCode == -109) {
                        RestoreResult restoreResult = (RestoreResult) previousResult.content;
                        ResultBuilder builder = new ResultBuilder();
                        builder.status = 1;
                        builder.content = restoreResult;
                        listener.onResult(new ApiResult(builder));
                    } else {
                        String message = result.errorMessage;
                        ResultBuilder builder = new ResultBuilder();
                        builder.status = 0;
                        String errorMessage = message != null ? message : "";
                        builder.errorCode = errorCode;
                        builder.errorMessage = errorMessage;
                        listener.onResult(new ApiResult(builder));
                        ErrorReporter.getInstance().report(1, 13120, result);
                    }
                } else {
                    StringBuilder logBuilder = new StringBuilder();
                    CallbackHelper.logWithPrefix(PaymentManager.TAG, "restoreItems onSuccess!", logBuilder);
                    String paymentKey = ((JSONObject) result.content).optString("payment_key");
                    RestoreResult restoreResult = (RestoreResult) previousResult.content;
                    if (restoreResult == null) {
                        restoreResult = new RestoreResult();
                    }
                    restoreResult.paymentKeys = PaymentKeyParser.parse(paymentKey);
                    ResultBuilder builder = new ResultBuilder();
                    builder.status = 1;
                    builder.content = restoreResult;
                    listener.onResult(new ApiResult(builder));
                }
                return;
            }
            case 25: {
                // Kind 25 finishes the request before answering, then wraps the string content or
                // the failure for the listener.
                PaymentManager manager = (PaymentManager) target;
                ResultListener listener = (ResultListener) payload;
                manager.finishRequest();
                if (!result.isSuccess) {
                    ResultBuilder builder = new ResultBuilder();
                    builder.status = 0;
                    listener.onResult(SdkEvents.failureResult(builder, result.errorCode, result.errorMessage, result.errorData, builder));
                } else {
                    String content = (String) result.content;
                    ResultBuilder builder = new ResultBuilder();
                    builder.status = 1;
                    builder.content = content;
                    listener.onResult(new ApiResult(builder));
                }
                return;
            }
            // Kind 26 applies the "sdk" object to the settings on success and returns the
            // settings' sdkInfo. A missing or non-object "sdk" key throws JSONException and
            // produces -611. Failures pass their code to deliverResult, with an empty message when
            // none is given.
            case 26: {
                SdkSettings settings = (SdkSettings) target;
                ResultCallback callback = (ResultCallback) payload;
                if (!result.isSuccess) {
                    int errorCode = result.errorCode;
                    String message = result.errorMessage;
                    ResultBuilder builder = new ResultBuilder();
                    builder.status = 0;
                    String errorMessage = message != null ? message : "";
                    builder.errorCode = errorCode;
                    builder.errorMessage = errorMessage;
                    CallbackHelper.deliverResult(builder, callback);
                } else {
                    try {
                        settings.applySdkSettings(((JSONObject) result.content).getJSONObject("sdk"));
                        SdkInfo sdkInfo = settings.sdkInfo;
                        ResultBuilder builder = new ResultBuilder();
                        builder.status = 1;
                        builder.content = sdkInfo;
                        callback.onResult(new ApiResult(builder));
                    } catch (JSONException e) {
                        ResultBuilder builder = new ResultBuilder();
                        builder.status = 0;
                        builder.errorCode = -611;
                        builder.errorMessage = "PLATFORM_SERVER_JSON_PARSE_ERROR";
                        callback.onResult(new ApiResult(builder));
                        e.printStackTrace();
                    }
                }
                return;
            }
            // Kind 27 saves both tokens first and only then schedules the kind-13 task with the
            // request and callback, so the tokens are already stored when the task is queued.
            case 27: {
                LoginCallback loginCallback = (LoginCallback) target;
                LoginRequest request = (LoginRequest) payload;
                if (!result.isSuccess) {
                    loginCallback.onFail(new LoginError(result.errorCode, result.errorMessage));
                } else {
                    JoypleToken token = (JoypleToken) result.content;
                    ServiceEndpoint endpoint = ApiRegistry.defaultEndpoint;
                    TokenStore.getInstance().saveTokens(token.getAccessToken(), token.getRefreshToken());
                    DeferredTask task = new DeferredTask(13, request, loginCallback);
                    TaskQueue.INSTANCE.schedule(1, task);
                }
                return;
            }
            // Kind 28 copies the payment key onto the request on success, then forwards the same
            // result unchanged; failures are forwarded as well.
            case 28: {
                PaymentRequest request = (PaymentRequest) target;
                ResponseListener listener = (ResponseListener) payload;
                if (result.isSuccess) {
                    String paymentKey = ((JSONObject) result.content).optString("payment_key");
                    JoypleLogger.log(PaymentApi.TAG + "requestPaymentIabToken onSuccess, payment_key : " + paymentKey);
                    request.setPaymentKey(paymentKey);
                }
                listener.onResult(result);
                return;
            }
            // The default case acts only on failure: it shows the saved value as a notice with the
            // list when that value is not blank. Success does nothing.
            default: {
                Activity activity = (Activity) target;
                List list = (List) payload;
                if (!result.isSuccess) {
                    String value = LocaleUtil.getSavedValue();
                    if (!TextUtil.isBlank(value)) {
                        Notices.show(activity, value, list);
                    }
                }
                return;
            }
        }
    }

    /**
     * Kind 7 records the outcome of a fetch, kind 8 chains a conditional fetch, and any other kind
     * handles one attempt to connect for realtime updates.
     */
    @Override
    public Object then(Task task) throws Exception {
        int kind = this.kind;
        switch (kind) {
            // Success stores status -1 together with the fetch time, a throttled failure stores 2
            // and any other failure stores 1. A failure without an exception writes nothing. Each
            // write holds the metadata lock, and the same task is returned so the chain sees its
            // original result.
            case 7: {
                FetchHandler handler = (FetchHandler) this.target;
                Date fetchTime = (Date) this.payload;
                if (task.isSuccessful()) {
                    FetchMetadataStore metadata = (FetchMetadataStore) handler.metadata;
                    Object lock = metadata.lock;
                    synchronized (lock) {
                        metadata.prefs.edit().putInt("last_fetch_status", -1)
                                .putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
                    }
                } else {
                    Exception exception = task.getException();
                    if (exception != null) {
                        boolean isThrottled = exception instanceof FetchThrottledException;
                        FetchMetadataStore metadata = (FetchMetadataStore) handler.metadata;
                        Object lock = metadata.lock;
                        if (isThrottled) {
                            synchronized (lock) {
                                metadata.prefs.edit().putInt("last_fetch_status", 2).apply();
                            }
                        } else {
                            synchronized (lock) {
                                metadata.prefs.edit().putInt("last_fetch_status", 1).apply();
                            }
                        }
                    }
                }
                return task;
            }
            case 8:
                // Kind 8 passes the finished task, 0L and the payload map to fetchIfNeeded and
                // returns its task.
                return ((FetchHandler) this.target).fetchIfNeeded(task, 0L, (HashMap) this.payload);
            default: {
                RealtimeClient client = (RealtimeClient) this.target;
                Task connectionTask = (Task) this.payload;
                Integer responseCode = null;
                HttpURLConnection connection = null;
                try {
                    // A failed connection task becomes an IOException, so the catch below handles
                    // it like any other connection error.
                    if (!connectionTask.isSuccessful()) {
                        throw new IOException(connectionTask.getException());
                    }
                    synchronized (client) {
                        client.connectionRunning = true;
                    }
                    connection = (HttpURLConnection) connectionTask.getResult();
                    responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        synchronized (client) {
                            // A 200 response resets the remaining retries to 8 and clears the
                            // backoff before the update stream starts listening.
                            client.retriesRemaining = 8;
                        }
                        client.metadataStore.setRealtimeBackoff(0, FetchMetadataStore.NO_BACKOFF_TIME);
                        client.openUpdateStream(connection).listen();
                    }
                } catch (IOException e) {
                    Log.d("FirebaseRemoteConfig",
                            "Exception connecting to real-time RC backend. Retrying the connection...", e);
                } finally {
                    // closeConnection gets null when the connection was never obtained.
                    RealtimeClient.closeConnection(connection);
                    synchronized (client) {
                        client.connectionRunning = false;
                    }
                    // No response code or a retryable one counts as a failed connection.
                    boolean connectionFailed = responseCode == null || RealtimeClient.isRetryableStatus(responseCode);
                    if (connectionFailed) {
                        client.updateBackoff(new Date(client.clock.currentTimeMillis()));
                    }
                    // A code that is neither retryable nor 200 stops the retries and reports a
                    // ConfigServerException; for 403 the message is read from the error stream.
                    // Every other outcome, including 200, schedules a retry.
                    if (!connectionFailed && responseCode != 200) {
                        String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                                responseCode);
                        String errorMessage = responseCode == 403 ? RealtimeClient.readErrorMessage(connection.getErrorStream()) : message;
                        client.notifyErrors(new ConfigServerException(responseCode, errorMessage, 0));
                    } else {
                        client.scheduleRetry();
                    }
                }
                // The returned task always completes with null, so the chain sees success even
                // when the attempt failed.
                return Tasks.forResult(null);
            }
        }
    }

    /**
     * General constructor. The kind passed in must match the callback the instance is handed to
     * and the types that callback casts target and payload to.
     */
    public TaskCallbackDispatcher(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Under the cache's lock, replaces the cached task with a completed task holding the snapshot,
     * then returns a second completed task with the same snapshot; the incoming result is ignored.
     */
    @Override
    public Task then(Object result) {
        ConfigCache cache = (ConfigCache) this.target;
        ConfigSnapshot snapshot = (ConfigSnapshot) this.payload;
        synchronized (cache) {
            cache.cachedTask = Tasks.forResult(snapshot);
        }
        return Tasks.forResult(snapshot);
    }

    @Override
    public void onResult(boolean z, boolean z1, String s, String s1, int i, String s2) {
        // Forwards all six result values unchanged, with target as the client and payload as the
        // callback.
        AuthClientDiscord.onDiscordAuthResult((AuthClientDiscord) this.target, (AuthCallback) this.payload, z, z1, s, s1, i, s2);
    }
}
