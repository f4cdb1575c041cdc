/*
 * Caches, once per class, a ValueHolder wrapping the ClassModel that the provider's callback
 * builds from that class's Kotlin class reference.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ModelClassValue extends ClassValue {
   public final CallbackHolder provider;

   public ModelClassValue(CallbackHolder provider) {
      this.provider = provider;
   }

   @Override
   public Object computeValue(Class type) {
      return new ValueHolder((ClassModel) ((Function1) this.provider.callback).invoke(ClassRefs.kotlinClass(type)));
   }
}
