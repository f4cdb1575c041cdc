/*
 * Supplies one local value map while enabled and an empty map otherwise; the map is built once in
 * the constructor, so toggling enabled switches between the two without rebuilding it.
 */
package unnamed;

import kotlin.TuplesKt;

public final class GestureEnabledState extends NodeLink implements LocalValueProvider {
    public boolean enabled;
    public final SingleLocalMap enabledState;

    public GestureEnabledState(boolean z) {
        this.enabled = z;
        this.enabledState = SdkInstanceProvider.mapOf(TuplesKt.to(androidx.compose.foundation.gestures.a.d, Boolean.TRUE));
    }

    @Override
    public final AuthUtils providedValues() {
        return this.enabled ? this.enabledState : LocalMaps.EMPTY;
    }
}
