/*
 * Contract that builds a StaticLayout from a parameter object; neither the argument nor the result
 * may be null.
 */
package unnamed;

import android.text.StaticLayout;

import org.jetbrains.annotations.NotNull;

public interface StaticLayoutFactory {
    @NotNull
    StaticLayout create(@NotNull StaticLayoutParams params);
}
