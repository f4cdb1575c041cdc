/*
 * Process-wide singleton that holds an optional custom payment UI handler set by the host code.
 */
package com.galvano.platform.billing;

import com.galvano.platform.billing.ui.select.event.IPaymentUIHandler;

/**
 * 결제 매니저<br>
 * [Payment]
 */
public class PaymentManager {

    /**
     * Null until setCustomPaymentUIProvider is called; the getter returns whatever handler was set
     * last.
     */
    private IPaymentUIHandler customUIHandler;

    public static PaymentManager getInstance() {
        return PaymentManagerHolder.INSTANCE;
    }

    public IPaymentUIHandler getCustomPaymentUIProvider(){
        return customUIHandler;
    }

    public void setCustomPaymentUIProvider(IPaymentUIHandler uiHandler) {
        customUIHandler = uiHandler;
    }

    private PaymentManager() {
    }

    /**
     * The JVM initialises this holder only on the first getInstance call, so the single instance
     * is created lazily without locking.
     */
    private static final class PaymentManagerHolder {
        static final PaymentManager INSTANCE = new PaymentManager();
    }
}
