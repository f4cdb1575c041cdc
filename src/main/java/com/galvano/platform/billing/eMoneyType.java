package com.galvano.platform.billing;

/**
 * Money type sent to the server with a payment (money_type). The values are those of the older
 * item layer's JoypleInAppItem.MoneyType, which stays out of the build.
 */
public enum eMoneyType {
    NONE(-1),
    USD(0),
    KRW(1),
    NTD(3),
    CNY(4),
    CNY_P(5);

    private final int value;

    eMoneyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
