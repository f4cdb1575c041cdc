/*
 * Holds state for a running effect: two observable flags, a queue of animated states and the last
 * frame time. runEffect is a restartable composable step that keeps one mutable holder across
 * recompositions and launches RunEffectBlock while either flag is true.
 */
package unnamed;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

public final class SnapshotState {
    public final ObjectList2 requestQueue = new ObjectList2(new AnimatedState[16]);
    public final ParcelableSnapshotMutableState isRunning;
    public long lastFrameTime;
    public final ParcelableSnapshotMutableState isActive;

    public SnapshotState() {
        Boolean running = Boolean.FALSE;
        MutationPolicy policy = MutationPolicy.DEFAULT;
        this.isRunning = StateUtils.mutableStateOf(running, policy);
        lastFrameTime = Long.MIN_VALUE;
        isActive = StateUtils.mutableStateOf(Boolean.TRUE, policy);
    }

    public final void runEffect(Composer composer, int changed) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-318043801);
        impl.startReplaceableGroup(-492369756);
        Object value = impl.rememberedValue();
        // On first composition the slot holds the SHARED marker, so a new holder starting at null
        // is created and stored; later passes get the same holder back.
        if (value == SharedStateHolder.SHARED) {
            value = StateUtils.mutableStateOf(null, MutationPolicy.DEFAULT);
            impl.updateRememberedValue(value);
        }
        impl.endGroup(false);
        MutableValue state = (MutableValue) value;
        // Both flags are read during composition, so a change to either makes this group recompose
        // and re-check the launch.
        if ((Boolean) isActive.getValue() || (Boolean) isRunning.getValue()) {
            CustomUiHolder.launchEffect(impl, this, new RunEffectBlock(state, this, null));
        }
        RestartScope scope = impl.endRestartGroup();
        // The restart block is registered only when endRestartGroup returns a scope.
        if (scope != null) {
            scope.updateBlock = new ErrorHandler(this, changed, 9);
        }
    }
}
