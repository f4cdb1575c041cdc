/*
 * Creates WorkManager-tagged wake locks and records each one against its tag in a weak map.
 * Entries vanish once nothing else references the lock.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.util.WeakHashMap;

public abstract class WakeLocks {

   public static final String TAG;
   public static final WeakHashMap heldWakeLocks;


   static {
      String tag = WorkLogger.tagWithPrefix("WakeLocks");
      TAG = tag;
      WeakHashMap locks = new WeakHashMap();
      heldWakeLocks = locks;
   }

   public static PowerManager.WakeLock newWakeLock(Context context, String tag) {
      Context appContext = context.getApplicationContext();
      Object service = appContext.getSystemService("power");
      PowerManager powerManager = (PowerManager)service;
      String lockTag = "WorkManager: ".concat(tag);
      // Level 1 is PowerManager.PARTIAL_WAKE_LOCK; a tag "foo" becomes "WorkManager: foo".
      PowerManager.WakeLock lock = powerManager.newWakeLock(1, lockTag);
      WeakHashMap locks = heldWakeLocks;
      // WeakHashMap is not thread-safe, so the put is synchronized on the map; readers must lock
      // the same object.
      synchronized(locks) {
         locks.put(lock, lockTag);
         return lock;
      }
   }
}
