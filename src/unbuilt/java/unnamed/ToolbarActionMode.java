/*
 * Action mode whose title, subtitle and custom view live in the action bar's ActionBarContextView.
 * The mode is active only while presenter.actionMode points at it, and finish and invalidate check
 * this first. Menu events come back through the MenuBuilder, whose callback is this object, and go
 * to the wrapped callback until finish clears it.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ToolbarActionMode extends Runnable2Holder implements ActionModeCompat {

    public final Context context;

    public final MenuBuilder menu;

    public final ActionBarImpl presenter;
    public ActionModeCallbackWrapper callback;
    public WeakReference customViewRef;

    public ToolbarActionMode(ActionBarImpl actionbarimpl, Context context1, ActionModeCallbackWrapper actionmodecallbackwrapper) {
        presenter = actionbarimpl;
        context = context1;
        callback = actionmodecallbackwrapper;
        MenuBuilder menubuilder = new MenuBuilder(context1);
        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, applied to items added to this menu.
        menubuilder.defaultShowAsAction = 1;
        menu = menubuilder;
        menu.callback = this;
    }

    @Override
    public final void finish() {
        ActionBarImpl actionBar = presenter;
        // A stale or already finished mode does nothing.
        if (actionBar.actionMode != this) {
            return;
        }
        // While the bar is hiding, destruction is deferred: the mode and callback are parked on
        // the bar instead of calling onDestroyActionMode now.
        if (actionBar.hiding) {
            actionBar.deferredMode = this;
            actionBar.deferredCallback = callback;
        } else {
            callback.onDestroyActionMode(this);
        }
        // Clearing the callback makes later onMenuModeChange calls do nothing and
        // onMenuItemSelected return false.
        callback = null;
        actionBar.setHiding(false);
        ActionBarContextView contextView = actionBar.contextView;
        if (contextView.k == null) {
            contextView.e();
        }
        actionBar.overlayView.setHideOnContentScrollEnabled(actionBar.hideOnContentScroll);
        // Cleared last, so invalidate and finish on this mode do nothing afterward.
        actionBar.actionMode = null;
    }

    @Override
    public final View getCustomView() {
        // Weak reference: returns null if no view was set or if the view has been collected.
        if (customViewRef != null) {
            return (View) customViewRef.get();
        } else {
            return null;
        }
    }

    @Override
    public final MenuBuilder getMenu() {
        return menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater is built for each call, using this mode's context.
        return new SupportMenuInflater(context);
    }

    @Override
    public final CharSequence getSubtitle() {
        return presenter.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return presenter.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        if (presenter.actionMode != this) {
            return;
        }
        MenuBuilder menubuilder = menu;
        menubuilder.w();
        try {
            // The try/finally makes v() run after w() even if onPrepareActionMode throws.
            callback.onPrepareActionMode(this, menubuilder);
        } finally {
            menubuilder.v();
        }
    }

    @Override
    public final boolean isTitleOptional() {
        return presenter.contextView.s;
    }

    @Override
    public final void setCustomView(View view) {
        presenter.contextView.setCustomView(view);
        customViewRef = new WeakReference(view);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menubuilder) {
        if (callback == null) {
            return;
        }
        // invalidate runs before the overflow menu is shown, and the overflow call is skipped when
        // the context view has no menu presenter.
        invalidate();
        ActionMenuPresenter menuPresenter = presenter.contextView.d;
        if (menuPresenter != null) {
            menuPresenter.showOverflowMenu();
        }
    }

    @Override
    public final void setSubtitle(int i) {
        // String resources resolve through the bar's context, not this.context.
        setSubtitle(presenter.context.getResources().getString(i));
    }

    @Override
    public final void setSubtitle(CharSequence charsequence) {
        presenter.contextView.setSubtitle(charsequence);
    }

    @Override
    public final void setTitle(int i) {
        setTitle(presenter.context.getResources().getString(i));
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menubuilder, MenuItem menuitem) {
        ActionModeCallbackWrapper wrapper = callback;
        if (wrapper != null) {
            // The wrapped object must implement ActionModeItemCallback, or the cast throws.
            return ((ActionModeItemCallback) wrapper.wrapped).onActionItemClicked(this, menuitem);
        } else {
            return false;
        }
    }

    @Override
    public final void setTitle(CharSequence charsequence) {
        presenter.contextView.setTitle(charsequence);
    }

    @Override
    public final void setTitleOptionalHint(boolean flag) {
        // Stored in the inherited titleOptional field as well as forwarded to the context view.
        titleOptional = flag;
        presenter.contextView.setTitleOptional(flag);
    }
}
