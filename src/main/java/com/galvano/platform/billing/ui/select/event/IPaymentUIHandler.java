package com.galvano.platform.billing.ui.select.event;

/**
 * A payment-method chooser supplied by the game in place of the built-in screen. It receives one
 * controller per purchase and answers through it (market, external or cancel).
 */
public interface IPaymentUIHandler {
    void showPaymentUI(PaymentUIController controller);
}
