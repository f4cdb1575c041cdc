package com.galvano.platform.recommend;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.server.JoypleServer;

/**
 * What a recommendation log reports: an item seen, clicked or bought. Each kind is posted to its
 * own path beside the recommendation request, {bill}/recommend/{game code}/v2/log/{kind}.
 */
public enum LogType {
    VIEW("view"),
    CLICK("click"),
    BUY("buy");

    private final String mPath;

    LogType(String path) {
        mPath = path;
    }

    /**
     * Built on each call from the current server table and game code.
     */
    public String getUrl() {
        return JoypleServer.getInstance().getBillServerUrl() + "/recommend/"
                + JoypleGameInfoManager.GetInstance().getGameCode() + "/v2/log/" + mPath;
    }
}
