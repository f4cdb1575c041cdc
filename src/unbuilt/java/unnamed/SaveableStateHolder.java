/*
 * Keeps saveable state per key for composable content. provideContent remembers one RegistryHolder
 * per key in the composer's slot table, exposes the holder's registry to the content through a
 * composition local, and registers a disposable effect bound to this holder, the key and the
 * entry. restoredValues is the map given at construction. removeState checks registeredValues
 * first and touches restoredValues only for keys without a holder there.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveableStateHolder implements SaveableContentHolder {
    public static final ValueDelegate DEFAULT_SAVER;
    public StateRegistry valueSaver;
    public final Map restoredValues;
    public final LinkedHashMap registeredValues;

    static {
        PropertyMergeFunction function = PropertyMergeFunction.STATE_SAVE;
        EntryFormatter mapSaver = EntryFormatter.STATE_RESTORE;
        ValueDelegate anyAutoSaver = SaverDefaults.AUTO_SAVER;
        DEFAULT_SAVER = new ValueDelegate(24, function, mapSaver);
    }

    public SaveableStateHolder(Map savedMap) {
        this.restoredValues = savedMap;
        this.registeredValues = new LinkedHashMap();
    }

    @Override
    public final void provideContent(Object key, Function2 content, UiComposer composer, int i) {
        UiComposerImpl rememberedValue = (UiComposerImpl) composer;
        rememberedValue.beginRestartGroup(-1198538093);
        rememberedValue.beginReplaceGroup(444418301);
        rememberedValue.pushKey(key);
        rememberedValue.beginReplaceGroup(-492369756);
        Object invoke = rememberedValue.nextSlot();
        // SHARED marks an unfilled slot, so a holder is built only on the first composition of
        // this key and the same holder is reused on recomposition.
        if (invoke == SharedStateHolder.SHARED) {
            StateRegistry registry = this.valueSaver;
            // With no valueSaver set every key is accepted; otherwise a key the registry cannot
            // save raises an error built from the message parts with the key.
            if (registry != null ? !registry.canBeSaved(key) : false) {
                MessageUtils.raise(key, " is not supported. On Android you can only use types which can be stored inside the Bundle.", "Type of the key ");
                return;
            }
            invoke = new RegistryHolder(this, key);
            rememberedValue.updateSlot(invoke);
        }
        rememberedValue.endGroup(false);
        RegistryHolder entry = (RegistryHolder) invoke;
        // Only the bits selected by i & 112 of the incoming flags are forwarded to the content
        // call.
        CompositionUtils.provideLocal(RegistryLocals.LOCAL_REGISTRY.provides(entry.registry), content, rememberedValue, i & 112);
        CompositionUtils.disposableEffect(Unit.a, new MultiLambda(this, key, entry, 25), rememberedValue);
        rememberedValue.endKeyGroup();
        rememberedValue.endGroup(false);
        RecomposeScopeHandle scope = rememberedValue.endRestartGroup();
        if (scope != null) {
            // On recomposition the scope reruns provideContent with the same key, content and
            // flags.
            scope.block = new RestartLambda(i, 7, this, key, content);
        }
    }

    @Override
    public final void removeState(Object key) {
        // A key with a live holder keeps it but is marked not to save, so its value is left out of
        // later saves. A key with no holder only loses its restored entry. An unknown key changes
        // nothing.
        RegistryHolder holder = (RegistryHolder) this.registeredValues.get(key);
        if (holder != null) {
            holder.shouldSave = false;
        } else {
            this.restoredValues.remove(key);
        }
    }
}
