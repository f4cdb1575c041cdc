/*
 * Pairs a Class with a Function1 handler; getClass on each argument makes the constructor fail on
 * null before anything is stored.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ClassHandler {

   public final Function1 handler;
   public final Class type;


   public ClassHandler(Class type, Function1 handler) {
      type.getClass();
      handler.getClass();
      this.type = type;
      this.handler = handler;
   }
}
