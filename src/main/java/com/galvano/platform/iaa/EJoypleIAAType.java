/*
 * Pairs each ad source with a numeric code; JoypleIAAData checks JOYPLE's 33 to classify ads.
 */
package com.galvano.platform.iaa;

public enum EJoypleIAAType {

    JOYPLE(33),
    ADMOB(40),
    FAN(41);

    private final int mTypeValue;

    EJoypleIAAType(int value) {
        this.mTypeValue = value;
    }

    public int getTypeValue() {
        return this.mTypeValue;
    }
}
