/*
 * Annotation kept at runtime whose two flags, both true by default, mark whether serialization and
 * deserialization apply.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializationFlags {
    boolean deserialize() default true;

    boolean serialize() default true;
}
