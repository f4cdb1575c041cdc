/*
 * Provides an empty ListLayoutResult as a shared default, plus a composable helper that remembers
 * a ListScrollState. rememberDefaults caches a factory lambda in the composer's remembered slot
 * and rebuilds it only when a compared key changes or the slot still holds the
 * SharedStateHolder.SHARED marker. It then passes that lambda and ListScrollState.SAVER to
 * rememberCachedValue.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;

public abstract class DefaultsHolder {
    public static final ListLayoutResult defaultValue;

    static {
        EmptyLayoutMeasure emptyMeasure = new EmptyLayoutMeasure();
        List paddingValues = kotlin.collections.d.emptyList();
        defaultValue = new ListLayoutResult(null, 0, false, 0.0f, emptyMeasure, 0.0f, false, paddingValues, 0, 0, 0, 0);
    }

    public static final ListScrollState rememberDefaults(ComposeContext composer) {
        ComposeContextImpl composer2 = (ComposeContextImpl) composer;
        // startGroup and endGroup must stay paired and nested. The inner group closes before
        // rememberCachedValue runs, and the outer group closes after it.
        composer2.startGroup(1470655220);
        Object[] rememberCachedValue = new Object[0];
        StateSaver delegate = ListScrollState.SAVER;
        composer2.startGroup(-1648357620);
        // The non-short-circuit | makes both changed calls run and record their key, even when the
        // first one already reports a change.
        boolean changed = composer2.changed(0) | composer2.changed(0);
        Object cached = composer2.rememberedSlot();
        if (changed || cached == SharedStateHolder.SHARED) {
            StateFactoryLambda orientation = new StateFactoryLambda(0, 8);
            composer2.updateRememberedSlot(orientation);
            cached = orientation;
        }
        Function0 f = (Function0) cached;
        composer2.endGroup(false);
        ListScrollState magnifierStyle = (ListScrollState) AndroidUtils.rememberCachedValue(rememberCachedValue, delegate, f, composer2, 4);
        composer2.endGroup(false);
        return magnifierStyle;
    }
}
