// Stand-in for the Samsung IAP SDK (Galaxy Store): its operation modes.
package com.samsung.android.sdk.iap.lib.constants;

public class HelperDefine {
    public enum OperationMode {
        OPERATION_MODE_TEST_FAILURE,
        OPERATION_MODE_PRODUCTION,
        OPERATION_MODE_TEST
    }
}
