/*
 * Holds one input action: a label, an integer id, and two integer lists of key and mouse event
 * codes. It can be built either from direct values or from a JSON object. The JSON path reads
 * action_label and unique_id, and parses key_events and mouse_events as comma-separated integer
 * strings. Both constructors leave the lists non-null, so callers of the getters need no null
 * check.
 */
package com.galvano.platform.playgame;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class GoogleInputAction {

    /**
     * Mouse codes 0 to 9 as public constants; nothing in this class reads them.
     */
    public static final int MOUSE_LEFT_CLICK = 0;
    public static final int MOUSE_RIGHT_CLICK = 1;
    public static final int MOUSE_TERTIARY_CLICK = 2;
    public static final int MOUSE_FORWARD_CLICK = 3;
    public static final int MOUSE_BACK_CLICK = 4;
    public static final int MOUSE_SCROLL_UP = 5;
    public static final int MOUSE_SCROLL_DOWN = 6;
    public static final int MOUSE_MOVEMENT = 7;
    public static final int MOUSE_LEFT_DRAG = 8;
    public static final int MOUSE_RIGHT_DRAG = 9;

    private String mActionLabel;
    private int mUniqueId;
    private List<Integer> mKeyEvents;
    private List<Integer> mMouseEvents;

    /**
     * Stores the given lists themselves rather than copies, so later changes by the caller show
     * through the getters; a null list becomes a new empty ArrayList.
     */
    public GoogleInputAction(String actionLabel, int uniqueId, List<Integer> keyEvents, List<Integer> mouseEvents) {
        mActionLabel = actionLabel;
        mUniqueId = uniqueId;

        if (keyEvents == null) {
            mKeyEvents = new ArrayList<>();
        } else {
            mKeyEvents = keyEvents;
        }

        if (mouseEvents == null) {
            mMouseEvents = new ArrayList<>();
        } else {
            mMouseEvents = mouseEvents;
        }
    }

    public String getActionLabel() {
        return mActionLabel;
    }

    public List<Integer> getKeyEvents() {
        return mKeyEvents;
    }

    public List<Integer> getMouseEvents() {
        return mMouseEvents;
    }

    public int getUniqueId() {
        return mUniqueId;
    }

    public GoogleInputAction(JSONObject jsonObject) {
        mKeyEvents = new ArrayList<>();
        mMouseEvents = new ArrayList<>();

        // Missing keys fall back to optString's empty string and optInt's 0.
        mActionLabel = jsonObject.optString("action_label");
        mUniqueId = jsonObject.optInt("unique_id");

        // Events are stored as comma-separated integer lists
        String[] keyArray = jsonObject.optString("key_events").split(",");
        // An absent key gives "", which splits to one empty element and leaves the empty list.
        // "29,30" gives [29, 30], and a trailing comma adds nothing because split drops trailing
        // empty strings. An element that is not a plain integer, such as " 30", makes parseInt
        // throw NumberFormatException out of the constructor.
        if (keyArray.length > 0 && !TextUtils.isEmpty(keyArray[0])) {
            Integer[] temp = new Integer[keyArray.length];
            for (int i = 0; i < keyArray.length; i++) {
                temp[i] = Integer.parseInt(keyArray[i]);
            }
            // Arrays.asList gives a fixed-size list, so add or remove on what getKeyEvents returns
            // throws, unlike the empty ArrayList kept when nothing is parsed.
            mKeyEvents = Arrays.asList(temp);
        }

        String[] mouseArray = jsonObject.optString("mouse_events").split(",");
        if (mouseArray.length > 0 && !TextUtils.isEmpty(mouseArray[0])) {
            Integer[] temp = new Integer[mouseArray.length];
            for (int i = 0; i < mouseArray.length; i++) {
                temp[i] = Integer.parseInt(mouseArray[i]);
            }
            mMouseEvents = Arrays.asList(temp);
        }
    }
}
