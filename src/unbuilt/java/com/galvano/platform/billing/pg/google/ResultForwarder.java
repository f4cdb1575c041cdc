/*
 * Adapts two listener interfaces into static calls on GoogleIabService, so one object can stand
 * where a load listener or a result callback is expected. Each constructor fills the two Object
 * fields with different types, so each pairs with one method. The service-and-activity constructor
 * goes with onInventoryDataLoaded, and the bundle-and-request-item constructor goes with onResult;
 * any other pairing makes the casts throw ClassCastException.
 */
package com.galvano.platform.billing.pg.google;

import android.app.Activity;
import android.os.Bundle;

import unnamed.DataLoadListener;
import unnamed.ExecutionRequest;
import unnamed.ExecutionResult;
import unnamed.JoypleResult;
import unnamed.RequestItem;
import unnamed.ResultCallback;

/**
 * Forwards load and request results to GoogleIabService.
 */
public final class ResultForwarder implements DataLoadListener, ResultCallback {
  public final ResultCallback callback;
  public final Object extra;
  public final Object context;

  public ResultForwarder(ResultCallback callback, Bundle extra, RequestItem context) {
    this.callback = callback;
    this.extra = extra;
    this.context = context;
  }

  public ResultForwarder(GoogleIabService service, ResultCallback callback, Activity activity) {
    this.extra = service;
    this.callback = callback;
    this.context = activity;
  }

  @Override public void onInventoryDataLoaded(ExecutionRequest inventoryRequest,
      ExecutionResult inventoryResult) {
    GoogleIabService.onInventoryDataLoadCompleted((GoogleIabService) extra, callback,
        (Activity) context, inventoryRequest, inventoryResult);
  }

  @Override public void onResult(JoypleResult result) {
    GoogleIabService.onItemDetailResult(callback, (Bundle) extra, (RequestItem) context, result);
  }
}
