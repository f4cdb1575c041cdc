/*
 * Wraps the shared JoypleGoogleService singleton for Google Play Games. Login, auto login and
 * logout pass EGoogeAuthType.PLAY_GAME, and the achievement, leaderboard, score and video calls
 * pass their arguments straight through. The wrapper keeps no state of its own, and results reach
 * the caller only through the callbacks it forwards.
 */
package com.galvano.platform.account.core;

import android.app.Activity;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.idp.google.EGoogeAuthType;
import com.galvano.platform.common.idp.google.JoypleGoogleService;

public class JoypleGooglePlayGame {
    private static final class JoypleGooglePlayGameHolder {
        public static final JoypleGooglePlayGame instance = new JoypleGooglePlayGame();
    }

    public static JoypleGooglePlayGame getInstance() {return JoypleGooglePlayGameHolder.instance;}

    /**
     * The private constructor leaves the holder's instance as the only one.
     */
    private JoypleGooglePlayGame() {

    }

    public boolean isPlayGmaeLoginIn() {
        return JoypleGoogleService.getInstance().isPlayGmaeLoginIn();
    }

    public void logIn(Activity activity, IJoypleResultCallback<Void> callback) {
        JoypleGoogleService.getInstance().goolgeLogin(activity, EGoogeAuthType.PLAY_GAME, callback);
    }

    public void autoLogin(Activity activity, IJoypleResultCallback<Void> callback) {
        // The ignore-update flag is set on the shared service before auto login starts, and
        // nothing in this class sets it back.
        JoypleGoogleService.getInstance().setIgnoreGoogleUpdate(true);
        JoypleGoogleService.getInstance().googleAutoLogin(activity, EGoogeAuthType.PLAY_GAME, callback);
    }

    public void logOut(Activity activity, IJoypleResultCallback<Void> callback) {
        JoypleGoogleService.getInstance().googleLogOut(activity, EGoogeAuthType.PLAY_GAME, callback);
    }

    public void showAchievements(Activity activity, IJoypleResultCallback<Void> callback) {
        JoypleGoogleService.getInstance().showAchievements(activity, callback);
    }

    /**
     * percentComplete is forwarded as given, with no range check in this class.
     */
    public void reportProgress(Activity activity, String id, double percentComplete, IJoypleResultCallback<Void> callback) {
        JoypleGoogleService.getInstance().reportProgress(activity, id, percentComplete, callback);
    }

    public void showLeaderBoardById(Activity activity, String id, IJoypleResultCallback<Void> callback) {
        JoypleGoogleService.getInstance().showLeaderBoardById(activity, id, callback);
    }

    /**
     * No callback is taken, so the caller gets no result for a score submission.
     */
    public void submitScore(Activity activity, long score, String leaderBoardID) {
        JoypleGoogleService.getInstance().submitScore(activity, score, leaderBoardID);
    }

    // 동영상 파일 저장
    public void videoRecording(Activity activity, IJoypleResultCallback<Void> callback){
        JoypleGoogleService.getInstance().videoRecording(activity,callback);
    }
}
