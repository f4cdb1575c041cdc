/*
 * A labelled key with a Function2 handler and a mutable enabled flag. The one-argument constructor
 * uses MergePolicies.DEFAULT as the handler. enabled stays false unless the three-argument
 * constructor sets it.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class AccessibilityKey {

   public boolean enabled;
   public final String label;
   public final Function2 handler;


   public AccessibilityKey(String label) {
      this(label, MergePolicies.DEFAULT);
   }

   public AccessibilityKey(String label, boolean enabled, Function2 handler) {
      this(label, handler);
      this.enabled = enabled;
   }

   public AccessibilityKey(String label, Function2 handler) {
      this.label = label;
      this.handler = handler;
   }

   @Override
   public final String toString() {
      return "AccessibilityKey: " + this.label;
   }
}
