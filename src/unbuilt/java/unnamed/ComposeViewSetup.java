/*
 * Wires an Android view host into composition. It remembers a mutable Configuration state that the
 * view's configuration-change observer feeds, and builds or restores a saveable registry backed by
 * the saved-state owner. It then registers configuration callbacks and provides configuration,
 * context, lifecycle owner, saved-state owner, registry, view and resource cache as composition
 * locals around the content lambda. Each remembered object lives in the composer's slots in a
 * fixed group order, so the startGroup, rememberedValue and endGroup sequence must stay the same
 * across recompositions. The view tree owners must be available, or the method fails.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.compose.ui.platform.AndroidComposeView;

import com.galvano.gw.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ComposeViewSetup {
    public static final ConfigurationLocal configurationLocal;
    public static final ProvidedValue contextLocal;
    public static final ProvidedValue resourceLocal;
    public static final ProvidedValue lifecycleOwnerLocal;
    public static final ProvidedValue savedStateOwnerLocal;
    public static final ProvidedValue viewLocal;

    static {
        LocalDefaults configSource = LocalDefaults.configurationDefault;
        configurationLocal = new ConfigurationLocal(configSource);
        LocalDefaults contextSource = LocalDefaults.contextDefault;
        contextLocal = new ProvidedValue(contextSource);
        LocalDefaults resourceSource = LocalDefaults.resourceDefault;
        resourceLocal = new ProvidedValue(resourceSource);
        LocalDefaults lifecycleSource = LocalDefaults.lifecycleOwnerDefault;
        lifecycleOwnerLocal = new ProvidedValue(lifecycleSource);
        LocalDefaults savedStateSource = LocalDefaults.savedStateOwnerDefault;
        savedStateOwnerLocal = new ProvidedValue(savedStateSource);
        LocalDefaults viewSource = LocalDefaults.viewDefault;
        viewLocal = new ProvidedValue(viewSource);
    }

    /**
     * Runs inside a restart group so it can be re-invoked alone; changed is not used for skipping
     * here and is only handed back to the restart lambda.
     */
    public static final void setContent(AndroidComposeView view, Function2 function, CompositionHandle composer, int changed) {
        CompositionHandleImpl impl = (CompositionHandleImpl) composer;
        impl.startRestartGroup(1396852028);
        Context context = view.getContext();
        impl.startGroup(-492369756);
        Object configState = impl.rememberedValue();
        EmptyMarker emptyMarker = SharedStateHolder.SHARED;
        // SharedStateHolder.SHARED marks a slot never written, so the state is created only on
        // first composition, seeded with a copy of the resources' current Configuration.
        if (configState == emptyMarker) {
            configState = StateUtils.mutableStateOf(new Configuration(context.getResources().getConfiguration()), StatePolicies.CONFIGURATION_POLICY);
            impl.updateRememberedValue(configState);
        }
        impl.endGroup(false);
        MutableStateHolder configurationState = (MutableStateHolder) configState;
        impl.startGroup(-230243351);
        boolean changedState = impl.changed(configurationState);
        Object observerState = impl.rememberedValue();
        // The observer is rebuilt when configurationState changed identity or was never stored, so
        // it always wraps the state object remembered in this composition.
        if (changedState || observerState == emptyMarker) {
            observerState = new ConfigurationSetter(configurationState, 0);
            impl.updateRememberedValue(observerState);
        }
        Function1 configurationObserver = (Function1) observerState;
        impl.endGroup(false);
        // The view hands its configuration changes to this observer, which was built around
        // configurationState.
        view.setConfigurationChangeObserver(configurationObserver);
        impl.startGroup(-492369756);
        Object contextState = impl.rememberedValue();
        if (contextState == emptyMarker) {
            contextState = new ContextProvider(context);
            impl.updateRememberedValue(contextState);
        }
        impl.endGroup(false);
        ContextProvider contextProvider = (ContextProvider) contextState;
        ViewTreeOwners viewTreeOwners = view.getViewTreeOwners();
        // Everything below needs the lifecycle and saved-state owners; when getViewTreeOwners
        // returns null, control skips to the DataStoreLog.fail call at the end.
        if (viewTreeOwners != null) {
            SavedStateOwner owner = viewTreeOwners.savedStateOwner;
            impl.startGroup(-492369756);
            Object savedStateState = impl.rememberedValue();
            if (savedStateState == emptyMarker) {
                // The registry key depends on the parent view, so parent.getClass() throws when
                // the view has no parent; the parent's saveable-id tag is used if it is a String,
                // otherwise its numeric id, e.g. id 42 with no tag gives "SaveableRegistry:42".
                ViewParent parent = view.getParent();
                parent.getClass();
                View parentView = (View) parent;
                Object tag = parentView.getTag(R.id.compose_view_saveable_id_tag);
                boolean isString = tag instanceof String;
                Map map = null;
                String tagString;
                if (isString) {
                    tagString = (String) tag;
                } else {
                    tagString = null;
                }
                String id = tagString == null ? String.valueOf(parentView.getId()) : tagString;
                String registryKey = SaveableRegistry.class.getSimpleName() + ":" + id;
                StateRegistry savedStateRegistry = owner.getSavedStateRegistry();
                // The bundle saved under this key is consumed here; each entry is copied into map
                // as a parcelable list, and with no bundle map stays null when handed to the
                // registry.
                Bundle bundle = savedStateRegistry.consumeRestoredState(registryKey);
                if (bundle != null) {
                    map = new LinkedHashMap<>();
                    for (String savedKey : bundle.keySet()) {
                        ArrayList parcelableArrayList = bundle.getParcelableArrayList(savedKey);
                        parcelableArrayList.getClass();
                        map.put(savedKey, parcelableArrayList);
                    }
                }
                SaveabilityChecks defaultValues = SaveabilityChecks.canBeSaved;
                ProvidedValue restorer = SaveableStateLocals.localRegistry;
                SaveableRegistryImpl registry = new SaveableRegistryImpl(map, defaultValues);
                boolean registered = false;
                // registerProvider throws IllegalArgumentException when the key already has a
                // provider; that case is tolerated, and registered records the outcome for the
                // RegistryDisposer together with the key.
                try {
                    savedStateRegistry.registerProvider(registryKey, new RegistryStateProvider(registry, 1));
                    registered = true;
                } catch (IllegalArgumentException e) {
                }
                DisposableSaveableRegistry created = new DisposableSaveableRegistry(registry, new RegistryDisposer(registered, savedStateRegistry, registryKey));
                impl.updateRememberedValue(created);
                savedStateState = created;
            }
            impl.endGroup(false);
            DisposableSaveableRegistry savedState = (DisposableSaveableRegistry) savedStateState;
            // Keyed on the constant Unit.INSTANCE, so recomposition does not restart this effect;
            // it wraps the remembered DisposableSaveableRegistry.
            Effects.disposableEffect(Unit.INSTANCE, new EffectLambda(savedState, 4), impl);
            Configuration currentConfig = (Configuration) configurationState.getValue();
            impl.startGroup(-485908294);
            impl.startGroup(-492369756);
            Object changeTrackerState = impl.rememberedValue();
            if (changeTrackerState == emptyMarker) {
                changeTrackerState = new ResourceCache();
                impl.updateRememberedValue(changeTrackerState);
            }
            impl.endGroup(false);
            ResourceCache changeTracker = (ResourceCache) changeTrackerState;
            impl.startGroup(-492369756);
            Object configCopyState = impl.rememberedValue();
            // The copy is taken once on first composition; setTo copies every field of the current
            // value, and a null current value leaves a default Configuration.
            if (configCopyState == emptyMarker) {
                Configuration configuration = new Configuration();
                configCopyState = configuration;
                if (currentConfig != null) {
                    configuration.setTo(currentConfig);
                }
                impl.updateRememberedValue(configCopyState);
            }
            impl.endGroup(false);
            Configuration configuration = (Configuration) configCopyState;
            impl.startGroup(-492369756);
            Object ceState = impl.rememberedValue();
            if (ceState == emptyMarker) {
                ceState = new ConfigurationCallbacks(configuration, changeTracker);
                impl.updateRememberedValue(ceState);
            }
            impl.endGroup(false);
            ConfigurationCallbacks ceHolder = (ConfigurationCallbacks) ceState;
            // Keyed on changeTracker, which is remembered once, so the callbacks effect is not
            // restarted while this composition keeps the same ResourceCache.
            Effects.disposableEffect(changeTracker, new CallbacksEffectLambda(1, context, ceHolder), impl);
            impl.endGroup(false);
            // Seven providers, one per local; the configuration is read again from
            // configurationState so consumers see its latest value.
            ProvidedLocal[] providers = new ProvidedLocal[7];
            Configuration latestConfig = (Configuration) configurationState.getValue();
            providers[0] = configurationLocal.provides(latestConfig);
            providers[1] = contextLocal.provides(context);
            providers[2] = lifecycleOwnerLocal.provides(viewTreeOwners.lifecycleOwner);
            providers[3] = savedStateOwnerLocal.provides(owner);
            providers[4] = SaveableStateLocals.localRegistry.provides(savedState);
            providers[5] = viewLocal.provides(view.getView());
            providers[6] = resourceLocal.provides(changeTracker);
            // The content runs inside these locals, wrapped by rememberComposableLambda under a
            // fixed key so the same ContentLambda is reused between recompositions.
            Effects.provideLocals(
                    providers,
                    GameUtils.rememberComposableLambda(impl, 1471621628, new ContentLambda(view, contextProvider, function, 1)),
                    impl,
                    56
            );
            // A non-null restart scope receives a RestartLambda built from the same view, content
            // and changed value, used when that scope is recomposed.
            RestartScope recomposeScope = impl.endRestartGroup();
            if (recomposeScope != null) {
                recomposeScope.updateBlock = new RestartLambda(view, function, changed, 1);
            }
            return;
        }
        // Reached only when getViewTreeOwners returned null.
        DataStoreLog.fail("Called when the ViewTreeOwnersAvailability is not yet in Available state");
    }

    /**
     * The message names the composition local that was not present; the error is always thrown.
     */
    public static final void throwMissingLocal(String name) {
        throw new IllegalStateException(("CompositionLocal " + name + " not present").toString());
    }
}
