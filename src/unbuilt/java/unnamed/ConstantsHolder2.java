/*
 * Exposes one constant, DEFAULT_INSTANCE, which aliases ElementKey.INSTANCE.
 */
package unnamed;

public interface ConstantsHolder2 {

   ElementKey DEFAULT_INSTANCE = ElementKey.INSTANCE;
}
