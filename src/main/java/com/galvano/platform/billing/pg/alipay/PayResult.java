/*
 * Carries one Alipay SDK payment result together with the request item and purchase callback it
 * belongs to, so the main-thread handler can turn it into a success or failure result. The status,
 * result string and memo are copied out of the SDK map when the object is constructed.
 */
package com.galvano.platform.billing.pg.alipay;

import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.IJoypleResultCallback;

import java.util.Map;

public class PayResult
{

    private int mResultStatus;
    private String mResult;
    private String mMemo;

    private ARequestItem mRequestItem;

    private IJoypleResultCallback<APurchase> mPurchaseCallback;

    public PayResult(ARequestItem requestItem, Map<String, String> result, IJoypleResultCallback<APurchase> callback)
    {
        // With a null map every field keeps its default. The status is 0, so isSuccess is false,
        // and the callback is null, which the handler checks before calling.
        if (result == null)
            return;

        mPurchaseCallback = callback;
        mRequestItem = requestItem;

        // resultStatus arrives as a string and is parsed to an int; for example "9000" becomes
        // 9000.
        mResultStatus = Integer.valueOf(result.get("resultStatus"));
        mResult = result.get("result");
        mMemo = result.get("memo");
    }

    public String getMemo()
    {
        return mMemo;
    }

    public IJoypleResultCallback<APurchase> getPurchaseCallback()
    {
        return mPurchaseCallback;
    }

    public ARequestItem getRequestItem()
    {
        return mRequestItem;
    }

    public String getResult()
    {
        return mResult;
    }

    public int getResultStatus()
    {
        return mResultStatus;
    }
    
    /**
     * Only exactly 9000 counts as success; every other code, including the 0 left by a null map,
     * is treated as failure.
     */
    public boolean isSuccess()
    {
        return mResultStatus == 9000;
    }

    @Override
    public String toString()
    {
        return "resultStatus={" + mResultStatus + "};memo={" + mMemo + "};result={" + mResult + " }";
    }
}
