/*
 * Runtime-retained annotation naming an adapter class, with a nullSafe flag that defaults to true.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UseJsonAdapter {
    boolean nullSafe() default true;
    Class value();
}
