/*
 * Copies the name, price and benefit strings of one ARequestItem when it is built, and reports at
 * most one user choice (cancel, external or market payment) to the listener.
 */
package com.galvano.platform.billing.ui.select.event;

import com.galvano.platform.billing.model.ARequestItem;

public class PaymentUIController {
    /**
     * Becomes true on the first decision that reaches a listener; after that, cancel,
     * executeExternal and executeMarket do nothing.
     */
    private boolean isdecided = false;
    private final OnDecisionListener decisionListener;
    private String mProductName;
    private String mProductDisplayPrice;
    private String mExternalBenefitBadge;
    private String mExtranlBenefitDescription;

    /**
     * A null item throws at the first getter call. The four strings are read only here, so later
     * changes to item are not seen.
     */
    public PaymentUIController(ARequestItem item, OnDecisionListener listener) {
        this.decisionListener = listener;
        mProductName = item.getProductName();
        mProductDisplayPrice = item.getProductDisplayPrice();
        mExternalBenefitBadge = item.getExternalBenefitBadge();
        mExtranlBenefitDescription = item.getExternalBenefitDescription();
    }

    /**
     * With a null listener nothing is latched and no choice is ever reported. The flag is set
     * before calling out, so a listener that calls cancel inside onDecision gets no second event.
     */
    private void sendDecision(PaymentUIEvent event) {
        if (!isdecided && decisionListener != null) {
            isdecided = true;
            decisionListener.onDecision(event);
        }
    }

    public void cancel() {
        sendDecision(PaymentUIEvent.CANCEL);
    }

    public void executeExternal() {
        sendDecision(PaymentUIEvent.EXTERNAL);
    }

    public void executeMarket() {
        sendDecision(PaymentUIEvent.MARKET);
    }

    public String getExternalBenefitBadge() {
        return mExternalBenefitBadge;
    }

    public String getExtranlBenefitDescription() {
        return mExtranlBenefitDescription;
    }

    public String getProductDisplayPrice() {
        return mProductDisplayPrice;
    }

    public String getProductName() {
        return mProductName;
    }

    public interface OnDecisionListener {
        void onDecision(PaymentUIEvent event);
    }
}
