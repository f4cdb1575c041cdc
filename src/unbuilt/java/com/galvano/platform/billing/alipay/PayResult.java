/*
 * Carries the map returned by PayTask.payV2 together with the requested item and purchase
 * listener, so the main-thread handler can answer the right caller. Only resultStatus 9000 counts
 * as success.
 */
package com.galvano.platform.billing.alipay;

import com.galvano.platform.billing.IIabCallback;
import com.galvano.platform.billing.JoypleInAppItem;

import java.util.Map;

public class PayResult {
    private IIabCallback.OnPurchaseListener mPurchaseListener;

    private int mResultStatus;
    private String mResult;
    private String mMemo;

    private JoypleInAppItem mRequestItem;

    public PayResult(JoypleInAppItem requestItem, Map<String, String> resultInfo, IIabCallback.OnPurchaseListener purChasesListener) {
        // For a null map every field keeps its default: listener null and status 0. isSuccess is
        // then false and the handler finds no listener to call.
        if (resultInfo != null) {
            mPurchaseListener = purChasesListener;

            mRequestItem = requestItem;
            // Integer.valueOf throws NumberFormatException when resultStatus is missing or not
            // numeric. The boxed value is unboxed into the int field.
            mResultStatus = Integer.valueOf(resultInfo.get("resultStatus"));
            mResult = resultInfo.get("result");
            mMemo = resultInfo.get("memo");
        }
    }

    public String getMemo() {
        return mMemo;
    }

    public IIabCallback.OnPurchaseListener getPurchaseListener() {
        return mPurchaseListener;
    }

    public JoypleInAppItem getRequestItem() {
        return mRequestItem;
    }

    public String getResult() {
        return mResult;
    }

    public int getResultStatus() {
        return mResultStatus;
    }

    public boolean isSuccess() {
        return (mResultStatus == 9000);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("resultStatus={");
        sb.append(mResultStatus);
        sb.append("};memo={");
        sb.append(mMemo);
        sb.append("};result={");
        sb.append(mResult);
        sb.append(" }");

        return sb.toString();
    }
}
