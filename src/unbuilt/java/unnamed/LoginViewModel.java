/*
 * Holds the login screen state as MutableState values: a localized title, a stack of screens that
 * starts at Screen.Main, and a flag for whether the stack can be popped. The constructor splits up
 * to eight server-supplied login methods into primary and secondary lists and preselects the one
 * matching the last login type. It also puts two handlers into the shared ScreenRegistry map, and
 * unregisterHandlers takes them out again, so the two calls belong together. onBackPressed picks
 * its action from the screen context's current state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class LoginViewModel extends BaseViewModel {

    public final ScreenContext screenContext;

    public final MutableState titleState;
    public final MutableState titleStateAlias;
    public final ArrayList<AuthData> primaryMethods;
    public final ArrayList<AuthData> secondaryMethods;

    public final MutableState screenStack;
    public final MutableState screenStackAlias;
    public final MutableState hasBackStack;
    public final MutableState hasBackStackAlias;
    /**
     * The last-used method copied with display type 1, or null when there is no config or no
     * method matches.
     */
    public AuthData selectedMethod;

    public LoginViewModel(ScreenContext screenContext) {
        screenContext.getClass();
        this.screenContext = screenContext;
        LocalizationConfig.INSTANCE.getClass();
        this.titleState = StateFactory.create(LocalizedStrings.get("ui_login_login_top_title", "로그인"));
        this.titleStateAlias = this.titleState;
        this.primaryMethods = new ArrayList<>();
        this.secondaryMethods = new ArrayList<>();
        // Starts with one entry, so hasBackStack correctly begins as false.
        this.screenStack = StateFactory.create(CollectionsKt.listOf(Screen.Main));
        this.screenStackAlias = this.screenStack;
        this.hasBackStack = StateFactory.create(Boolean.FALSE);
        this.hasBackStackAlias = this.hasBackStack;
        String configValue = ConfigStrings.value;
        AccountStateInfo dd = ConfigDefaults.DEFAULT_CONFIG.webViewConfig;
        // Without a web view config both method lists stay empty and selectedMethod stays null.
        if(dd != null){
            ArrayList methodslist = dd.methods;
            this.primaryMethods.clear();
            this.secondaryMethods.clear();
            // Only the first eight server entries are used; with ten, the last two are ignored.
            for (final Object entry : CollectionsKt.take(methodslist, 8)) {
                ServerMethod serverMethod = (ServerMethod) entry;
                AuthData item = new AuthData(LoginType.fromCode(serverMethod.typeCode), serverMethod.displayType);
                // Ordinal 0 goes to primary, 1 to secondary; any other display type is dropped.
                switch (ArrayUtils.ordinalOf(serverMethod.displayType)) {
                    case 0:
                        this.primaryMethods.add(item);
                        break;
                    case 1:
                        this.secondaryMethods.add(item);
                }
            }
            AuthStateHolder sessionStore = AuthStateManager.holder;
            SessionStore.getInstance();

            LoginType lastLoginType = AuthStateManager.getLastLoginType();
            AuthData match = null;
            if (lastLoginType != null) {
                // JOYPLE and EMAIL accounts count as the same login method.
                Set linkedTypes = SetUtils.setOf(new LoginType[]{LoginType.JOYPLE, LoginType.EMAIL});
                // Primary methods are searched before secondary ones and the first match wins; for
                // example, a last login of EMAIL matches a JOYPLE entry.
                for (AuthData candidate : CollectionsKt.plus(this.primaryMethods, this.secondaryMethods)) {
                    if (candidate.authType == lastLoginType || linkedTypes.contains(candidate.authType) && linkedTypes.contains(lastLoginType)) {
                        match = candidate;
                        break;
                    }
                }
            }
            selectedMethod = match == null ? null : AuthData.withDisplayType(match, 1);
        }
        LinkedHashMap registry = ScreenRegistry.handlers;
        ScreenHandler hideBackHandler = new ScreenHandler(this, 0);
        Map handlers = ScreenRegistry.handlers;
        // The map is static and shared, so a later instance overwrites these two entries.
        handlers.put("Hide_Back", hideBackHandler);
        handlers.put("TITLE_Text", new ScreenHandler(this, 1));
    }

    @Override
    public final void unregisterHandlers() {
        // Removes the same two keys the constructor added.
        Map handlers = ScreenRegistry.handlers;
        handlers.remove("Hide_Back");
        handlers.remove("TITLE_Text");
    }

    public final void onBackPressed() {
        ScreenContext sc = this.screenContext;
        ArrayList screenStack = sc.history;
        MutableState screenState = sc.currentState;
        LoginMethod loginMethod = (LoginMethod) screenState.getValue();

        if (loginMethod instanceof RootState) {
            // At the root with nothing to pop, back sends the close event instead.
            if (!(Boolean) this.hasBackStack.getValue()) {
                ArrayUtils.sendEvent(15012, "Activity_Close", null);
                return;
            }

            // Pops the top screen but never drops the last remaining one.
            if (((List) this.screenStack.getValue()).size() > 1) {
                List newStack = CollectionsKt.dropLast((List) this.screenStack.getValue(), 1);
                MutableState stackState = this.screenStack;
                stackState.setValue(newStack);
            }
            // Recomputes the flag so the next back press sees the new stack depth.
            updateBackStackState();
            return;

        } else if (loginMethod instanceof EmailLoginMethod) {
            sc.navigateTo(RootState.INSTANCE);
            return;

        } else if (loginMethod instanceof ResultState) {
            sc.navigateTo(RootState.INSTANCE);
            return;

        } else if (loginMethod instanceof FailedState) {
            // A failed state returns to the result view, carrying the same result.
            sc.navigateTo(new ResultState(((FailedState) loginMethod).result));
            return;

        }
        else if (screenStack.size() > 1) {
            screenStack.remove(CollectionsKt.getLastIndex(screenStack));
            Object newScreen = CollectionsKt.last(screenStack);
            screenState.setValue(newScreen);
        } else {
            screenState.setValue(sc.startState);
            screenStack.clear();
        }
    }

    public final void updateBackStackState() {
        // True only for two or more screens: [Main, X] gives true, [Main] gives false.
        Boolean newBackStackState = ((List) this.screenStack.getValue()).size() > 1;
        final MutableState mutablestate = this.hasBackStack;
        mutablestate.updateState(null, newBackStackState);
    }

}
