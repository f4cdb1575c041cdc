/*
 * Lazily created singleton holding four touch counters. Each add method increments its counter
 * only while collection is switched on through setCollectTouch. clear zeroes the counters without
 * changing that switch, and the getters report either the total or a JSON breakdown. Collection
 * starts off because the flag defaults to false.
 */
package com.galvano.common.log.touchevent;

import org.json.JSONException;
import org.json.JSONObject;

public class TouchEventManager {
    private static TouchEventManager INSTANCE = null;
    private int mTapCount;
    private int mDoubleTapCount;
    private int mSwipeCount;
    private int mEtcCount;

    private boolean mbCollectTouch;

    public static TouchEventManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TouchEventManager();
        }
        return INSTANCE;
    }

    public void addDoubleTap() {
        if(!mbCollectTouch) {
            return;
        }
        mDoubleTapCount++;
    }

    public void addEtc() {
        if(!mbCollectTouch) {
            return;
        }
        mEtcCount++;
    }

    public void addSwipe() {
        if(!mbCollectTouch) {
            return;
        }
        mSwipeCount++;
    }

    public void addTap() {
        if(!mbCollectTouch) {
            return;
        }
        mTapCount++;
    }

    /**
     * Leaves mbCollectTouch as it is, so if collection is on, counting continues after a reset.
     */
    public void clear() {
        mTapCount = 0;
        mDoubleTapCount = 0;
        mSwipeCount = 0;
        mEtcCount = 0;
    }

    /**
     * For example, 3 taps, 1 double tap, 2 swipes and 0 others give 6.
     */
    public int getTotalCount() {
        return mTapCount + mDoubleTapCount + mSwipeCount + mEtcCount;
    }

    public JSONObject getTouchDetailInfo() throws JSONException {
        JSONObject touchJSON = new JSONObject();
        //tb: single tap, dt: double tap, sw: swipe, et: etc
        touchJSON.put("tb", mTapCount);
        touchJSON.put("dt", mDoubleTapCount);
        touchJSON.put("sw", mSwipeCount);
        touchJSON.put("et", mEtcCount);
        return touchJSON;
    }

    /**
     * Turning collection off keeps the current counts; only clear resets them.
     */
    public void setCollectTouch(boolean collectTouch) {
        this.mbCollectTouch = collectTouch;
    }
}
