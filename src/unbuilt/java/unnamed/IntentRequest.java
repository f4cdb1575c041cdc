/*
 * Pairs an Intent with the IntentResultHandler stored alongside it; both are fixed at
 * construction.
 */
package unnamed;

import android.content.Intent;

public final class IntentRequest {

   public final Intent intent;
   public final IntentResultHandler resolver;


   public IntentRequest(Intent intent, IntentResultHandler resolver) {
      this.intent = intent;
      this.resolver = resolver;
   }
}
