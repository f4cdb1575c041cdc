/*
 * Runs one of several unrelated background jobs as a Callable, choosing the job by the integer
 * taskType given at construction and casting payload to the type that job expects. Cases 0 to 6
 * each read or compute a value and return it; any other taskType runs a Facebook SDK start-up
 * sequence and returns null. Each branch casts the payload without checking, so a payload of the
 * wrong type ends in ClassCastException. Failures that a branch catches become a null result,
 * while other IOExceptions in case 0, including one from closing the file, propagate to the
 * caller.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.discord.org.webrtc.TextureBufferImpl;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.galvano.platform.idp.facebook.FacebookService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundTask implements Callable {

    /**
     * Selects the branch in call; values 0 to 6 have dedicated cases and every other value falls
     * to the default branch.
     */
    public final int taskType;

    /**
     * Input for the selected branch; its required type differs per case, and only the default
     * branch tolerates null.
     */
    public final Object payload;

    public BackgroundTask(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
    }

    @Override
    public final Object call() throws IOException {

        switch (taskType) {
            case 0 -> {
                // The whole cache file is read while holding the payload's monitor, so other code
                // synchronizing on the same FileCache does not interleave with the read.
                FileCache store = (FileCache) payload;
                synchronized (payload) {
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = store.context.openFileInput(store.fileName);
                        // The buffer is sized from available() and filled by one read call before
                        // being decoded as UTF-8.
                        int available = fileInputStream.available();
                        byte[] bytes = new byte[available];
                        fileInputStream.read(bytes, 0, available);
                        String str = new String(bytes, "UTF-8");
                        return JsonRecord.fromJson(new JSONObject(str));
                    } catch (JSONException | FileNotFoundException e) {
                        return null;
                    } finally {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                    }
                }
            }
            case 1 -> {
                return CrashlyticsCore.b((CrashlyticsCore) payload);
            }
            case 2 -> {
                return ((ValueSource) payload).load();
            }
            case 3 -> {
                // Request parts come from the settings loader held by the deferred task: the SPI
                // call supplies the URL and response handling, the request supplies query
                // parameters and headers.
                SettingsLoader loader = (SettingsLoader) ((DeferredTask) payload).owner;
                SettingsSpiCall spiCall = (SettingsSpiCall) loader.spiCall;
                SettingsRequest request = (SettingsRequest) loader.request;
                WorkerThreads workers = CrashlyticsWorkers.d;
                // The current thread is checked through WorkerThreads.checkThread, with the
                // blocking-thread message from SharedLambdas, before any network work starts.
                WorkerThreads.checkThread(new ThreadCheckReference(0, workers, WorkerThreads.class, "isBlockingThread", "isBlockingThread()Z", 0, 1), SharedLambdas.BLOCKING_THREAD_MESSAGE);

                try {
                    HashMap queryParams = SettingsSpiCall.buildQueryParams(request);
                    HttpGetRequest httpRequest = spiCall.createRequest(queryParams);
                    SettingsSpiCall.applyHeaders(httpRequest, request);
                    String message = "Requesting settings from ".concat(spiCall.url);
                    // Levels 3 and 2 are Android's DEBUG and VERBOSE, so the URL and the query
                    // parameters are logged only when those levels are enabled for the
                    // FirebaseCrashlytics tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null);
                    }
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Settings query params were: " + queryParams, null);
                    }
                    // The executed response goes to the SPI call for handling; a failed request is
                    // logged as an error and returns null.
                    return spiCall.handleResponse(httpRequest.execute());
                } catch (IOException iOException) {
                    Log.e("FirebaseCrashlytics", "Settings request failed.", iOException);
                    return null;
                }
            }

            case 4 -> { // TextureBufferImpl

                return TextureBufferImpl.a((TextureBufferImpl) payload);
            }
            case 5 -> {
                return PendingResult.compute((PendingResult) payload);
            }
            case 6 -> {
                AuthStateHolder authState = (AuthStateHolder) payload;
                return AuthStateUtils.resolve(authState);
            }
            // Any taskType above 6 or below 0 lands here; the payload may be null, in which case
            // only the callback registration is skipped.
            default -> {
                GmsCallbackHandler callbackHandler = (GmsCallbackHandler) payload;
                com.facebook.u sdk = com.facebook.u.a;
                com.facebook.b profileHolder = com.facebook.i.f;

                // The cached access token is restored from shared preferences when it is stored
                // and its JSON parses, then handed to tokenManager.c with false.
                com.facebook.f tokenManager = com.facebook.f.f.p();
                SharedPreferences sharedPref = tokenManager.b_3.a;
                AccessToken accessToken = null;
                if (sharedPref.contains("com.facebook.AccessTokenManager.CachedAccessToken")) {
                    String cachedToken = sharedPref.getString("com.facebook.AccessTokenManager.CachedAccessToken", null);
                    if (cachedToken != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(cachedToken);
                            Date date = AccessToken.l;
                            accessToken = com.facebook.appevents.g.e(jsonObject);
                        } catch (JSONException e) {
                            // an unreadable cached token is ignored
                        }
                    }
                }
                if (accessToken != null) {
                    tokenManager.c(accessToken, false);
                }
                // The cached profile is restored the same way; a missing or unreadable JSON string
                // leaves profile null and skips profileManager.a.
                com.facebook.i profileManager = profileHolder.q();
                String cachedProfile = ((com.facebook.c) profileManager.b).a.getString("com.facebook.ProfileManager.CachedProfile", null);
                Profile profile = null;
                if (cachedProfile != null) {
                    try {
                        profile = new Profile(new JSONObject(cachedProfile));
                    } catch (JSONException e) {
                        // an unreadable cached profile is ignored
                    }
                }
                if (profile != null) {
                    profileManager.a(profile, false);
                }
                Date tokenDate = AccessToken.l;
                // Only when g.i() holds and the profile holder has no current profile: a non-null
                // token from g.h() has its value passed to l0.r, and if the second g.i() check
                // fails, the holder's a is called with null and true.
                if (com.facebook.appevents.g.i() && ((Profile) profileHolder.q().c) == null) {
                    AccessToken currentToken = com.facebook.appevents.g.h();
                    if (currentToken != null) {
                        if (com.facebook.appevents.g.i()) {
                            String tokenValue = currentToken.e;
                            com.facebook.internal.l0.r(new com.facebook.b(7), tokenValue);
                        } else {
                            profileHolder.q().a(null, true);
                        }
                    }
                }

                // The callback is registered with FacebookService only when a handler was
                // supplied.
                if (callbackHandler != null) {
                    FacebookService.g(callbackHandler.callback);
                }

                String applicationId = com.facebook.u.d_3;
                Context context = com.facebook.u.a();
                String eventsTag = com.facebook.appevents.k.c;
                // When n0.b() holds, an IndexedRunnable carrying the context and logger is queued
                // on the executor from k.b(); a null executor reports a failure and ends the task
                // early, skipping every step after it.
                if (com.facebook.n0.b()) {
                    com.facebook.appevents.k logger = new com.facebook.appevents.k(context, applicationId);
                    ScheduledThreadPoolExecutor executor = com.facebook.appevents.k.b();
                    if (executor == null) {
                        DataStoreLog.fail("Required value was null.");
                        return null;
                    }
                    executor.execute(new IndexedRunnable(17, context, logger));
                }
                // Skipped while CrashShield lists n0 as disabled; flag 128 is
                // PackageManager.GET_META_DATA, which makes the manifest meta-data bundle
                // available for the auto app link check.
                if (!CrashShield.disabledObjects.contains(com.facebook.n0.class)) {
                    try {
                        Context applicationContext = com.facebook.u.a();
                        ApplicationInfo applicationInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), 128);
                        Bundle bundle = applicationInfo.metaData;
                        // The fb_auto_applink event is logged only when the manifest enables
                        // AutoAppLinkEnabled and n0.b() holds; a warning extra and a log line are
                        // added when l0.y() is false.
                        if (bundle != null && bundle.getBoolean("com.facebook.sdk.AutoAppLinkEnabled", false)) {
                            com.facebook.appevents.k autoLinkLogger = new com.facebook.appevents.k(applicationContext, null);
                            Bundle extras = new Bundle();
                            if (!com.facebook.internal.l0.y()) {
                                extras.putString("SchemeWarning", "You haven't set the Auto App Link URL scheme: fb<YOUR APP ID> in AndroidManifest");
                                Log.w(com.facebook.n0.class.getName(), "You haven't set the Auto App Link URL scheme: fb<YOUR APP ID> in AndroidManifest");
                            }
                            if (com.facebook.n0.b()) {
                                autoLinkLogger.e("fb_auto_applink", extras);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    } catch (Throwable error) {
                        // Any throwable other than a missing package is routed here instead of
                        // escaping call; the missing-package case is dropped silently.
                        CrashShield.handleThrowable(com.facebook.n0.class, error);
                    }
                }

                Context appContext = com.facebook.u.a().getApplicationContext();
                com.facebook.appevents.k appLogger = new com.facebook.appevents.k(appContext, null);
                // The last step calls h.c with the EXPLICIT reason unless CrashShield has disabled
                // this new logger instance, and its errors also go to CrashShield.
                if (!CrashShield.disabledObjects.contains(appLogger)) {
                    try {
                        com.facebook.a0 flushState = com.facebook.appevents.h.a;
                        com.facebook.appevents.n reason = com.facebook.appevents.n.EXPLICIT;
                        com.facebook.appevents.h.c(reason);
                    } catch (Throwable error) {
                        CrashShield.handleThrowable(appLogger, error);
                    }
                }
                // The default branch returns null whenever it reaches the end.
                return null;
            }
        }
    }
}
