package com.galvano.platform.common.server;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;

import org.json.JSONObject;

/**
 * Requests to the branch server and the server table it fills.
 */
public class JoypleServerService {
    private static final String TAG = JoypleUtil.GetClassTagName(JoypleServerService.class);

    /**
     * Asks the branch server of the given Server for the blocks named in infoTypes ("domain", "sdk",
     * "auth", comma-separated) and calls back with the reply's "result". When "domain" is asked
     * and the reply succeeds, its hosts and the branch URL go into JoypleServer first.
     */
    public static void RequestGlobalServerInfo(Server server, String infoTypes, IJoypleResultCallback<JSONObject> callback) {
        final String branchUrl = server.getUrl();
        JoypleGameInfoManager gameInfo = JoypleGameInfoManager.GetInstance();
        String udid = DeviceUtilsManager.GetInstance().getDeviceId();
        JoypleHttpCall.call(new JoypleHttpRequest.Builder(branchUrl)
                        .method(HttpMethod.GET)
                        .addParameter("gcode", gameInfo.getGameCode())
                        .addParameter("udid", udid == null ? "" : udid)
                        .addParameter("mcc", DeviceUtilsManager.GetInstance().getMcc())
                        .addParameter("lan", gameInfo.getJoypleLanguage())
                        .addParameter("game_ver", gameInfo.getGameVer() == null ? "" : gameInfo.getGameVer())
                        .addParameter("info", infoTypes)
                        .build(),
                new ServerResponseHandler(TAG + "RequestGlobalServerInfo", result -> {
                    if (result.isSuccess() && infoTypes.contains("domain")) {
                        JoypleServer.getInstance().setServerInfo(branchUrl, result.getContent().optJSONObject("domain"));
                    }
                    callback.onResult(result);
                }));
    }

    /**
     * Whether a Google-linked user exists for this game and device (reply field "is_exist").
     */
    public static void requestExistGoogleUser(IJoypleResultCallback<Boolean> callback) {
        String jdid = DeviceUtilsManager.GetInstance().getJoypleDeviceId();
        JoypleHttpCall.call(new JoypleHttpRequest.Builder(JoypleServer.getInstance().getCommonServerUrl() + "/user/get-google-link-user")
                        .method(HttpMethod.GET)
                        .addParameter("gcode", JoypleGameInfoManager.GetInstance().getGameCode())
                        .addParameter("jdid", jdid == null ? "" : jdid)
                        .build(),
                new ServerResponseHandler(TAG + "requestExistGoogleUser", result -> {
                    if (!result.isSuccess()) {
                        callback.onResult(JoypleResult.GetFailResult(result));
                        return;
                    }
                    callback.onResult(JoypleResult.GetSuccessResult(result.getContent().optBoolean("is_exist")));
                }));
    }
}
