package com.galvano.platform.billing.pg.google;

import unnamed.ResultCallback;

/**
 * Hands the stored callback back to GoogleIabService when run.
 */
public final class CallbackRunnable implements Runnable {
  public final ResultCallback callback;

  public CallbackRunnable(ResultCallback callback) {
    this.callback = callback;
  }

  /**
   * Runs the completion hook with the callback captured at construction.
   */
  @Override public final void run() {
    GoogleIabService.onBillingTaskComplete(callback);
  }
}
