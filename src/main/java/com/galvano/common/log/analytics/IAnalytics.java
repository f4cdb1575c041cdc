package com.galvano.common.log.analytics;

import android.content.Context;

import java.util.Map;

/**
 * An analytics client that GalvanoCommonLog forwards named events to, one per SUPPORTS kind.
 */
public interface IAnalytics {
    public void init(Context context);
    public void logEvent(String eventName, Map<String, Object> params);
}
