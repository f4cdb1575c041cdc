/*
 * Wraps a measurement SDK instance and gates traffic into it. logEvent forwards an event only
 * after EventRules accepts its origin, event and params. registerListener builds a handler for the
 * "fiam" or "clx" origins and stores it per origin in a concurrent map.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseAnalyticsBridge implements EventBridge {
   public static volatile FirebaseAnalyticsBridge instance = null;
   public final AppMeasurementSdk measurementSdk;
   public final ConcurrentHashMap listeners;

   public FirebaseAnalyticsBridge(AppMeasurementSdk measurementSdk) {
      Preconditions.checkNotNull(measurementSdk);
      this.measurementSdk = measurementSdk;
      this.listeners = new ConcurrentHashMap<>();
   }

   public void logEvent(String name, String event, Bundle params) {
      if (EventRules.isValidOrigin(name) && EventRules.isValidEvent(params, event) && EventRules.isValidParams(params, name, event)) {
         // For origin "clx" with event "_ae", "_r" = 1 is written into the caller's own bundle
         // before it is logged.
         if ("clx".equals(name) && "_ae".equals(event)) {
            params.putLong("_r", 1L);
         }

         this.measurementSdk.logEvent(name, event, params);
      }
   }

   public FbEventLogger registerListener(String name, CallbackHolder listener) {
      Preconditions.checkNotNull(listener);
      if (!EventRules.isValidOrigin(name)) {
         return null;
      } else if (name.isEmpty() || !this.listeners.containsKey(name) || this.listeners.get(name) == null) {
         Object handler;
         if ("fiam".equals(name)) {
            handler = new FiamEventHandler(this.measurementSdk, listener);
         } else if ("clx".equals(name)) {
            handler = new ClxEventHandler(this.measurementSdk, listener);
         } else {
            handler = null;
         }

         // Valid origins other than "fiam" and "clx" get no handler, nothing is stored and null is
         // returned.
         if (handler == null) {
            return null;
         } else {
            this.listeners.put(name, handler);
            return new FbEventLogger(5);
         }
      } else {
         return null;
      }
   }
}
