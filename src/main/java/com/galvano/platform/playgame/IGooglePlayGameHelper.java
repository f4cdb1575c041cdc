/*
 * Declares the operations a game-services helper offers: setup, sign-in and sign-out, input key
 * mappings, achievements, leaderboards, login-state checks and server auth codes. Most calls take
 * an Activity and report their outcome asynchronously through an IJoypleResultCallback.
 */
package com.galvano.platform.playgame;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.galvano.platform.common.core.IJoypleResultCallback;

import java.util.List;

public interface IGooglePlayGameHelper {
    void init(Activity activity, IJoypleResultCallback<Void> result);

    void autoLogIn(Activity activity, IJoypleResultCallback<Void> callback);

    void logIn(Activity activity, IJoypleResultCallback<Void> callback);
    void logOut(IJoypleResultCallback<Void> callback);

    /**
     * Answers synchronously, unlike requestLoginStateByPGS, which delivers its answer through a
     * callback.
     */
    boolean isLoginIn();

    /**
     * Both arguments are marked non-null.
     */
    void setInputKeyMapping(@NonNull Activity activity, @NonNull List<GoogleInputGroup> list);

    void showAchievements(Activity activity, IJoypleResultCallback<Void> result);
    void reportProgress(Activity activity, String achievementID, double progress,
                        IJoypleResultCallback<Void> callback);

    void showLeaderBoardById(Activity activity, String leaderBoardId, IJoypleResultCallback<Void> result);
    /**
     * Takes no callback, so the caller gets no success or failure result from this call.
     */
    void submitScore(Activity activity, long score, String leaderboardId);

    void requestLoginStateByPGS(IJoypleResultCallback<Boolean> result);
    /**
     * The auth code arrives as a String through the callback rather than as a return value.
     */
    void requestServerAuthCode(IJoypleResultCallback<String> result);

    int getVersion();
}
