/*
 * Fetches the notice list from the common server with a GET request and delivers it as
 * JoypleNoticeInfos. A request first collects game, device, market and optional level/VIP
 * parameters and shows a progress indicator. addUid may then add an encrypted user key before the
 * request is built. The HTTP response handler hides the progress indicator and reports either the
 * wrapped failure or the parsed notices. Every path through addUid ends in exactly one
 * build-and-send, so the indicator shown before it is hidden once the server answers.
 */
package com.galvano.platform.common.notice;

import android.app.Activity;

import com.galvano.platform.account.model.JoypleUser;
import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.JoypleLoadingManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.utils.CryptoInfo;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.ObjectUtils;
import com.galvano.platform.user.JoypleGameCharacter;

import org.json.JSONObject;

/**
 * 조이플 공지사항 매니저.
 */
public class JoypleNoticeManager {

    /**
     * 해당 공지사항 매니저 인스턴스를 반환한다.
     * @return 공지사항 매니저 인스턴스
     */
    public static JoypleNoticeManager GetInstance() {
        // Creation is deferred to the first call, when the JVM initializes the holder class, and
        // class initialization makes it happen once.
        return JoypleNoticeHolder.INSTANCE;
    }

    private static final String TAG = JoypleUtil.GetClassTagName(JoypleNoticeManager.class);

    private static final class JoypleNoticeHolder {
        public static final JoypleNoticeManager INSTANCE = new JoypleNoticeManager();
    }

    /**
     * 공지사항 정보 요청 함수.
     * @param mActivity 공지사항 보여줄 Activity.
     * @param joypleCallback 생성 결과를 받을 리스너.
     */
    public void RequestNoticeInfos(final Activity mActivity, final IJoypleResultCallback<JoypleNoticeInfos> joypleCallback) {
        // -100 is the sentinel that leaves both the lv and vip parameters out of the request.
        RequestNoticeInfosWithUserData(mActivity, -100, -100, joypleCallback);
    }

    
    /**
     * 게임 유저 레벨과 VIP 정보에 따른 공지사항 정보 요청 함수.
     * @param activity 공지사항 보여줄 Activity.
     * @param userLevel 게임 유저 레벨. (optional : 입력 시 레벨에 해당하는 공지사항 노출)
     * @param userVip 게임 유저 VIP 레벨. (optional : 입력 시 레벨에 해당하는 공지사항 노출)
     * @param joypleCallback 생성 결과를 받을 리스너.
     */
    public void RequestNoticeInfosWithUserData(final Activity activity, final int userLevel, final int userVip, final IJoypleResultCallback<JoypleNoticeInfos> joypleCallback) {
        // game_id is taken from the current game character and stays an empty string when there is
        // no character or its id is null. The parameter is therefore always sent.
        JoypleGameCharacter characterInfo = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
        String gameId = "";
        if (characterInfo != null) {
            if(characterInfo.getCharacterId() != null) {
                gameId = characterInfo.getCharacterId();
            }
        }

        String serverUrl = JoypleServer.getInstance().getCommonServerUrl();
        String url = serverUrl + "/integrate/notice/list";

        JoypleHttpRequest.Builder requestBuilder = new JoypleHttpRequest
            .Builder(url)
            .method(HttpMethod.GET)
            .addParameter("clientSecret", JoypleGameInfoManager.GetInstance().getClientSecret())
            .addParameter("gcode", JoypleGameInfoManager.GetInstance().getGameCode())
            .addParameter("mcc", DeviceUtilsManager.GetInstance().getMcc())
            .addParameter("lan", JoypleGameInfoManager.GetInstance().getJoypleLanguage())
            .addParameter("market", JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(false))
            .addParameter("game_id", gameId);

        // Because -100 marks an absent value, a real level or VIP of exactly -100 can never be
        // sent.
        if(userLevel != -100) {
            requestBuilder.addParameter("lv", userLevel);
        }
        if(userVip != -100) {
            requestBuilder.addParameter("vip", userVip);
        }
        // Shown before the asynchronous uid step. It is hidden only inside the server response
        // callback, on both the success and failure branches.
        JoypleLoadingManager.GetInstance().showProgress(activity);  

        addUid(
            requestBuilder,
            new IJoypleResultCallback<JoypleHttpRequest>() {
                @Override
                public void onResult(JoypleResult<JoypleHttpRequest> param) {
                    // addUid always reports success carrying the built request, so the content is
                    // used without checking isSuccess.
                    JoypleHttpRequest request = param.getContent();
                    JoypleHttpCall.call(
                        request,
                        new ServerResponseHandler(getTag() + "requestNoticeInfos", new IJoypleResultCallback<JSONObject>() {
                            @Override
                            public void onResult(JoypleResult<JSONObject> result) {
                                // Hidden before the caller's callback runs, so a caller that opens
                                // its own UI does not end up behind the progress indicator.
                                JoypleLoadingManager.GetInstance().hideProgress(activity);

                                if (result.isSuccess() == false) {
                                    joypleCallback.onResult(JoypleResult.GetFailResult(result));
                                    return;
                                }

                                JSONObject data = result.getContent();
                                joypleCallback.onResult(JoypleResult.GetSuccessResult(new JoypleNoticeInfos(data)));
                            }
                        })
                    );
                }  
            }
        );
    }

    /**
     * Adds an AES-encrypted "uid" parameter when a local user with a non-empty user key exists,
     * then builds the request and passes it to callback. With no user, an empty key, a failed
     * crypto-info request or an encryption exception, the request is still built and sent, just
     * without uid. The callback is invoked once on each of these paths.
     */
    private void addUid(
        JoypleHttpRequest.Builder requestBuilder,
        IJoypleResultCallback<JoypleHttpRequest> callback
    ) {
        JoypleUser user = Profile.INSTANCE.getLocalUser();
        if (user == null) {
            callback.onResult(JoypleResult.GetSuccessResult(requestBuilder.build()));
            return;
        }

        String userKey = user.getUserKey();
        if (ObjectUtils.isEmpty(userKey)) {
            callback.onResult(JoypleResult.GetSuccessResult(requestBuilder.build()));
            return;
        }

        // Asynchronous: the request is built and sent only after the crypto info arrives, whatever
        // the outcome of that request.
        JoypleGameInfoManager.GetInstance().requestCrytInfo(result -> {
            if (result.isSuccess()) {
                try {
                    final CryptoInfo TK = result.getContent();
                    String uid = CryptoUtil.AesEncryptWithCryptoInfo(userKey, TK);                    
                    requestBuilder.addParameter("uid", uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            callback.onResult(JoypleResult.GetSuccessResult(requestBuilder.build()));
        });
    }

    /**
     * Package-visible so that the anonymous callbacks can prefix their handler name with this
     * class's tag.
     */
    static String getTag() {
        return TAG;
    }
}
