/*
 * Holds one shared KeyedLambda built from a fixed integer key and SharedLambdas.DEFAULT_CONTENT.
 */
package unnamed;

public abstract class DefaultConfigHolder {

    public static final KeyedLambda DEFAULT_CONFIG = new KeyedLambda(-1759434350, SharedLambdas.DEFAULT_CONTENT,false);
}
