/*
 * Holds the login session in static fields shared by the whole process: the active session with
 * its client secret and tokens, and a State. setActiveSession saves the tokens to preferences and
 * TokenManager, marks the state OPEN and broadcasts it. expires clears tokens, agreements and the
 * Kakao player id, marks the state CLOSED and broadcasts that, while expireOnlySessionState keeps
 * the tokens. restoreSessionByTokenInfo picks between opening and expiring based on whether both
 * tokens are present. LOCK guards the reads and writes of activeSession and sessionState.
 */
package com.galvano.platform.account.core;

import android.content.Intent;

import androidx.h.a.a_2;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.ObjectUtils;

import java.io.Serializable;

// Session Manager
public class JoypleSession implements Serializable {
    private static final long serialVersionUID = -7873223811928351235L;
    private static final String TAG = JoypleUtil.GetClassTagName(JoypleSession.class);
    // Session 상태 설정 Action Define
    public static final String SESSION_ACCESS_ACTION = State.ACCESS.name();
    /**
     * Each action string is an enum constant's name, such as "OPEN" or "TOKEN_REISSUED", and is
     * used as the Intent action in notifySessionChanged.
     */
    public static final String SESSION_OPEN_ACTION = State.OPEN.name();
    public static final String SESSION_REISSUED_ACTION = State.TOKEN_REISSUED.name();
    public static final String SESSION_CLOSED_ACTION = State.CLOSED.name();
    public static final String SESSION_FAILED_ACTION = State.ACCESS_FAILED.name();

    /**
     * Only setActiveSession replaces this field, and neither expiry path sets it back to null.
     */
    private static JoypleSession activeSession;
    // Session 상태 정보
    private static State sessionState = State.CLOSED;
    private static final Object LOCK = new Object();

    private String clientSecret;
    private String accessToken;
    private String refreshToken;

    /**
     * Used by getActiveSession when no session exists, so every getter on that object returns
     * null.
     */
    JoypleSession() {
        //Do nothing
    }

    JoypleSession(String clientSecret
            , String accessToken
            , String refreshToken) {
        this.clientSecret = clientSecret;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    /**
     * Session 활성화
     **/
    static void setActiveSession(JoypleSession session) {

        String accessToken = session.getAccessToken();
        String refreshToken = session.getRefreshToken();

        // Tokens are persisted and handed to TokenManager before the state turns OPEN, so
        // listeners of the OPEN broadcast can already read them.
        JoypleSharedPreferenceManager.setTokens(JoypleGameInfoManager.GetInstance().getMainContext(), accessToken, refreshToken);

		TokenManager.getInstance().setAccessToken(accessToken);
		TokenManager.getInstance().setRefreshToken(refreshToken);

        synchronized (LOCK) {
            activeSession = session;
            sessionState = State.OPEN;
        }

        notifySessionChanged(SESSION_OPEN_ACTION);
        JoypleLogger.i(TAG + "%s", "Session has been active!");
    }

    /**
     * Session 제거
     **/
    public static void expires() {

        JoypleGameInfoManager.GetInstance().setKakaoPlayerId("");

        // Both agreement flags are reset to false along with the tokens, so the next login
        // re-evaluates policy agreement.
        JoypleSharedPreferenceManager.setAgreementStatus(JoypleGameInfoManager.GetInstance().getMainContext(), false);
        JoypleSharedPreferenceManager.setAgreementPushMarketing(JoypleGameInfoManager.GetInstance().getMainContext(), false);

		JoypleSharedPreferenceManager.clearTokens(JoypleGameInfoManager.GetInstance().getMainContext());

        TokenManager.getInstance().expiresTokens();

        // activeSession is left in place, so once any session has been opened, the CLOSED
        // broadcast below is still sent.
        synchronized (LOCK) {
            sessionState = State.CLOSED;
        }

        notifySessionChanged(SESSION_CLOSED_ACTION);
        JoypleLogger.i(TAG + "%s", "Session has been expired!");
    }

    /**
     * Session 상태만제거 (토큰은 유지)
     **/
    static void expireOnlySessionState() {

        // Only the Kakao player id and the state are reset; stored tokens, TokenManager and
        // agreements stay as they were.
        JoypleGameInfoManager.GetInstance().setKakaoPlayerId("");

        synchronized (LOCK) {
            sessionState = State.CLOSED;
        }

        notifySessionChanged(SESSION_CLOSED_ACTION);
        JoypleLogger.i(TAG + "%s", "Session has been expired (Only Session State)");
    }

    /**
     * TokenInfo - ClientSecret, accessToken, refreshToken
     **/
    public static void restoreSessionByTokenInfo() {
        restoreSessionByTokenInfo(
                JoypleSharedPreferenceManager.getAccessToken(JoypleGameInfoManager.GetInstance().getMainContext()),
                JoypleSharedPreferenceManager.getRefreshToken(JoypleGameInfoManager.GetInstance().getMainContext())
        );
    }
    public static void restoreSessionByTokenInfo(String accessToken, String refreshToken) {


        // If either token is empty, the whole session is expired, which also wipes any stored
        // tokens. For example, ("abc", "") ends CLOSED with the preferences cleared.
        if (ObjectUtils.isEmpty(accessToken)
                || ObjectUtils.isEmpty(refreshToken)) {
            expires();
        } else {
            JoypleSession startSession = new JoypleSession(
                    JoypleGameInfoManager.GetInstance().getClientSecret(),
                    accessToken,
                    refreshToken);
            setActiveSession(startSession);
        }
    }

    /**
     * 세션 정보가 변경되었음을 알림
     **/
    static void notifySessionChanged(String sessionChangeAction) {
        // Nothing is sent before any session has been set or while the main context is null.
        // Otherwise an Intent carrying the action string is handed to a_2.a(context).a(intent).
        if (activeSession != null) {
            Intent intent = new Intent(sessionChangeAction);
            if (JoypleGameInfoManager.GetInstance().getMainContext() == null) return;
            a_2.a(JoypleGameInfoManager.GetInstance().getMainContext()).a(intent);
        }
    }

    /**
     * Session 상태 조회
     **/
    public static State getState() {
        synchronized (LOCK) {
            return sessionState;
        }
    }

    /**
     * Active Session 정보 조회
     **/
    public static JoypleSession getActiveSession() {
        synchronized (LOCK) {
            // Returns a fresh empty object each time without storing it, so callers get null
            // tokens rather than null.
            if (activeSession == null) return new JoypleSession();
            return activeSession;
        }
    }

	public static AuthType getLoginType() {
    	String loginType = JoypleSharedPreferenceManager.getLoginType(JoypleGameInfoManager.GetInstance().getMainContext());
    	// valueOf throws IllegalArgumentException when the stored string matches no constant, and
    	// NullPointerException when it is null.
    	return AuthType.valueOf(loginType);
	}

    public boolean isOpened() {
        synchronized (LOCK) {
            // Reads only the static fields, whatever instance it is called on. After expires,
            // activeSession is still set but the state is CLOSED, so this returns false.
            return activeSession != null && sessionState == State.OPEN;
        }
    }

    /**
     * Client Secret 반환
     **/
    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Access Token 반환
     **/
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Refresh Token 반환
     **/
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        String clientSecretInfo = "{client_secret:" + clientSecret;
        String accessTokenInfo = "accessToken:" + accessToken;
        String refreshTokenInfo = "refreshToken:" + refreshToken;

        return "{SessionInfo:" + clientSecretInfo + "," + accessTokenInfo + "," + refreshTokenInfo + "}}\n";
    }

    // Session 상태 정보
    public enum State {
        /**
         * This class only ever stores OPEN or CLOSED in sessionState; ACCESS, ACCESS_FAILED and
         * TOKEN_REISSUED appear here only as broadcast action names.
         */
        ACCESS,
        ACCESS_FAILED,
        OPEN,
        TOKEN_REISSUED,
        CLOSED,
        WITHDRAW,
        JOIN;

    }
}
