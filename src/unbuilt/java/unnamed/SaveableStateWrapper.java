package unnamed;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import java.util.LinkedHashSet;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SaveableStateWrapper implements StateRegistry, StateHolder {
    public final MapStateRegistry registry;
    public final ParcelableSnapshotMutableState wrappedHolder;
    public final LinkedHashSet keys;

    public SaveableStateWrapper(StateRegistry parentRegistry, Map restored) {
        CanBeSavedFunction canBeSaved = new CanBeSavedFunction(parentRegistry, 0);
        ProvidableLocal localRegistry = StateRegistryLocals.LOCAL_REGISTRY;
        MapStateRegistry mapRegistry = new MapStateRegistry(restored, canBeSaved);
        this.registry = mapRegistry;
        // The holder starts null. It must be set before provideState or removeState, or both hit
        // "null wrappedHolder".
        this.wrappedHolder = SnapshotStates.mutableStateOf(null, EqualityPolicies.DEFAULT);
        this.keys = new LinkedHashSet();
    }

    @Override
    public final RegistryEntry registerProvider(String key, Function0 valueProvider) {
        return this.registry.registerProvider(key, valueProvider);
    }

    @Override
    public final void provideState(Object key, Function2 content, ComposeContext context, int changed) {
        ComposeContextImpl composer = (ComposeContextImpl) context;
        composer.startRestartGroup(-697180401);
        StateHolder holder = (StateHolder) this.wrappedHolder.getValue();
        if (holder == null) {
            Checks.fail("null wrappedHolder");
            return;
        }
        // Keeps only the bits of changed under mask 112 (bits 4 to 6) and ORs in fixed flags 520.
        holder.provideState(key, content, composer, (changed & 112) | 520);
        // The effect is keyed on key, so it is disposed and re-run when the key changes.
        Effects.disposableEffect(key, new EffectLambda(24, this, key), composer);
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // On recomposition the same key and content are passed back into provideState.
            scope.block = new RestartLambda(changed, 5, this, key, content);
        }
    }

    @Override
    public final void removeState(Object key) {
        StateHolder holder = (StateHolder) this.wrappedHolder.getValue();
        if (holder != null) {
            holder.removeState(key);
        } else {
            Checks.fail("null wrappedHolder");
        }
    }

    @Override
    public final boolean canBeSaved(Object value) {
        return this.registry.canBeSaved(value);
    }

    @Override
    public final Object consumeRestored(String key) {
        return this.registry.consumeRestored(key);
    }
}
