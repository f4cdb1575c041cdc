/*
 * Pairs each ad network with a numeric code.
 */
package com.galvano.platform.iaa;

public enum EAdNetworkType {

    ADMOB(40),
    FAN(41);

    private final int mTypeValue;

    EAdNetworkType(int value) {
        this.mTypeValue = value;
    }

    public int getTypeValue() {
        return this.mTypeValue;
    }

    /**
     * Only 41 gives FAN; every other code, including unknown ones, gives ADMOB.
     */
    public static EAdNetworkType valueOf(int typeValue) {
        switch (typeValue) {
            case 41: return FAN;
            default: return ADMOB;
        }
    }
}
