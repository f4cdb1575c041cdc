/*
 * A Compose host view whose content lambda lives in a snapshot state field. setContent stores the
 * lambda and creates the composition at once when the view is attached, and RenderContent invokes
 * whatever lambda the state holds at render time.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposeContentView extends ComposeViewBase {

    public boolean shouldCreateComposition;
    /**
     * Starts as null, so RenderContent draws nothing until setContent is called.
     */
    public final ParcelableSnapshotMutableState contentState = StateUtils.createState(null, StatePolicies.DEFAULT);

    public static void getShouldCreateCompositionOnAttachedToWindow$annotations() {
    }

    @Override
    public boolean getShouldCreateCompositionOnAttachedToWindow() {
        return this.shouldCreateComposition;
    }

    @Override
    public final void RenderContent(UiComposer composer, int changed) {
        UiComposerImpl composerImpl = (UiComposerImpl)composer;
        // Opens a group with a fixed key that endGroup below must close.
        composerImpl.startGroup(420213850);
        Function2 content = (Function2)this.contentState.getValue();
        if (content != null) {
            // The lambda receives the same composer and 0 as its changed flags.
            content.invoke(composerImpl, 0);
        }

        RestartScope scope = composerImpl.endGroup();
        if (scope != null) {
            // Registers a restart block carrying this view and the caller's changed value, so a
            // later restart reruns this rendering.
            scope.restartBlock = new ComposeLambda(this, changed, 5);
        }

    }

    @NotNull
    @Override
    public CharSequence getAccessibilityClassName() {
        return ComposeContentView.class.getName();
    }

    public final void setContent(@NotNull Function2<? super UiComposer, ? super Integer, Unit> content) {
        // Also makes getShouldCreateCompositionOnAttachedToWindow return true from now on.
        this.shouldCreateComposition = true;
        this.contentState.setValue(content);
        // When the view is not yet attached, only the state and flag change and composition is
        // left for later.
        if (this.isAttachedToWindow()) {
            if (this.parentComposition != null || this.isAttachedToWindow()) {
                this.createComposition();
                return;
            }

            ErrorHelper.illegalState("createComposition requires either a parent reference or the View to be attached" + "to a window. Attach the View or call setParentCompositionReference.");
        }

    }

    public ComposeContentView(Context context) {
        super(context);
    }
}
