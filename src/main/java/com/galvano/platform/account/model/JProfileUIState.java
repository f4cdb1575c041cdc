/*
 * Pairs a UI state kind, fixed when the object is built, with a string payload that starts empty
 * and can be replaced later through the chainable setter.
 */
package com.galvano.platform.account.model;

import unnamed.ClassTagUtils;

public class JProfileUIState {
    @SuppressWarnings("unused")
    private static final String TAG = ClassTagUtils.getTag( JProfileUIState.class );

    private final UIStateType mUiStateType;
    private String mUiStateData = "";

    public JProfileUIState(UIStateType uiStateType) {
        mUiStateType = uiStateType;
    }

    public String getUiStateData() {
        return mUiStateData;
    }

    public UIStateType getUiStateType() {
        return mUiStateType;
    }

    /**
     * Returns this so construction and payload can be chained in one expression; the value is
     * stored as given, null included.
     */
    public JProfileUIState setUiStateData( String uiStateData) {
        this.mUiStateData = uiStateData;
        return this;
    }

    public enum UIStateType {
        WITHDRAW,
        DUPLICATE_ACCOUNT,
        CLOSED,
    }
}
