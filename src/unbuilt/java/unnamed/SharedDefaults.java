/*
 * Holds one shared DefaultValue built with 0 and exposed as EMPTY.
 */
package unnamed;

public abstract class SharedDefaults {

    public static final DefaultValue EMPTY = new DefaultValue(0);
}
