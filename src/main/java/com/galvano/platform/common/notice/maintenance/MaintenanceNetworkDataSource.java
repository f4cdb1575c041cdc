/*
 * Fetches the urgent maintenance notice from the common server with a GET request carrying gcode,
 * lan and mcc, and turns the response into a MaintenanceInfo. Every result, including the early
 * failure when no server URL is set, is posted to the main thread through the thread manager given
 * at first creation. A server error code of -700 is delivered as success with null content, and
 * other errors are passed through as failures.
 */
package com.galvano.platform.common.notice.maintenance;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleThreadManager;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.utils.JoypleUtil;

/**
 * 네트워크 타입의 점검 데이터 소스.
 */
class MaintenanceNetworkDataSource implements MaintenanceDataSource {

    private static final String TAG = JoypleUtil.GetClassTagName(MaintenanceNetworkDataSource.class);

    /**
     * The thread manager passed to the first GetInstance call is kept; arguments passed on later
     * calls are ignored.
     */
    private static MaintenanceNetworkDataSource INSTANCE;

    private final JoypleThreadManager joypleThreadManager;

    private MaintenanceNetworkDataSource(JoypleThreadManager joypleThreadManager) {
        this.joypleThreadManager = joypleThreadManager;
    }

    public static MaintenanceNetworkDataSource GetInstance(JoypleThreadManager jThreadManger) {
        if (INSTANCE == null) {
            INSTANCE = new MaintenanceNetworkDataSource(jThreadManger);
        }
        return INSTANCE;
    }

    /**
     * Posting to the main thread lets callers touch UI directly. It also makes the callback run
     * later, never inside requestMaintenanceInfo.
     */
    private <T> void executeCallback(IJoypleResultCallback<T> jCallback, JoypleResult<T> jResult) {
        joypleThreadManager.mainThread().execute(() -> jCallback.onResult(jResult));
    }

    @Override
    public void requestMaintenanceInfo(int gcode, String lan, String mcc, IJoypleResultCallback<MaintenanceInfo> jCallback) {
        // An empty common-server URL fails with -500 before any request is built.
        if (JoypleServer.getInstance().getCommonServerUrl().equals("")) {
            executeCallback(jCallback, JoypleResult.GetFailResult(-500, "JOYPLE_SERVER_NOT_INIT"));
            return;
        }

        JoypleLogger.d(TAG + "Request Maintenance Info");

        String url = JoypleServer.getInstance().getCommonServerUrl() + "/urgent-notice/info";
        JoypleHttpRequest request = new JoypleHttpRequest
                .Builder(url)
                .method(HttpMethod.GET)
                .addParameter("gcode", gcode)
                .addParameter("lan", lan)
                .addParameter("mcc", mcc)
                .build();
        JoypleHttpCall.call(request,
                new ServerResponseHandler(TAG + "requestMaintenanceInfo", jResult -> {

                    if (jResult.isSuccess() == false) {
                        // -700: 점검 정보 없음
                        if (jResult.getErrorCode() == -700) {
                            // Callers receive a successful result with no info, which
                            // MaintenanceManager's checks read as no maintenance rather than as an
                            // error.
                            executeCallback(jCallback, JoypleResult.GetSuccessResult(null));
                            return;
                        }
                        executeCallback(jCallback, JoypleResult.GetFailResult(jResult));
                        return;
                    }
                    // Parse problems inside the MaintenanceInfo constructor are only logged, so a
                    // malformed body still arrives here as a success with a partly filled object.
                    executeCallback(jCallback, JoypleResult.GetSuccessResult(new MaintenanceInfo(jResult.getContent())));
                })
        );
    }
}
