/*
 * Decides which visible menu items appear as action buttons in an action menu view and which go
 * behind an overflow button, then keeps the view's children in step with that choice. initForMenu
 * has to run first: it stores the menu and popup context and derives the item-count limit and the
 * width budget from the screen. The presenter's flagActionItems marks each visible item using
 * those limits. updateMenuView rebuilds the child views, reusing existing children by position,
 * and adds or removes the overflow button. Submenus and the overflow list open as popups anchored
 * to a child view, and a posted open request is tracked so dismissPopups can cancel it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;

import com.galvano.gw.R;

import java.util.ArrayList;

public final class ActionMenuPresenter implements MenuPresenter {
    public Context popupContext;
    public MenuBuilder menuBuilder;
    public MenuPresenterCallback callback;
    public MenuView menuView;
    public OverflowMenuButton overflowButton;
    public Drawable overflowIcon;
    /**
     * When true, initForMenu applies overflowIcon to a newly created overflow button and then
     * clears both fields, so the icon is applied once.
     */
    public boolean hasOverflowIcon;
    /**
     * When true, flagActionItems gives up one action slot whenever overflow is needed, and the
     * overflow button is created and measured; initForMenu sets it to true unless
     * overflowReservedSet is already true.
     */
    public boolean reserveOverflow;
    public boolean overflowReservedSet;
    /**
     * Half the display width in pixels, computed in initForMenu; availableWidth starts from this
     * value.
     */
    public int halfScreenWidth;
    /**
     * Width budget for action buttons: halfScreenWidth minus the overflow button's measured width
     * when overflow is reserved. flagActionItems copies it and subtracts each button's width from
     * the copy.
     */
    public int availableWidth;
    /**
     * Upper bound on action buttons, from 2 to 5 depending on screen size in dp. flagActionItems
     * uses 0 instead while expandedActionItemsAllowed is set and an item's action view is
     * expanded.
     */
    public int maxActionItems;
    public boolean expandedActionItemsAllowed;
    public ActionMenuPopup overflowPopup;
    /**
     * Popup for a submenu opened from an action button; it is replaced on each onSubMenuSelected
     * and dismissed by onCloseMenu.
     */
    public ActionMenuPopup actionButtonPopup;
    /**
     * Set by showOverflowMenu when it posts the open request and cleared by dismissPopups when it
     * cancels it; while it is non-null, showOverflowMenu will not post again.
     */
    public OpenPopupRunnable openMenuRunnable;
    public PopupCallback popupCallback;
    public final Context systemContext;
    public final LayoutInflater inflater;
    public final int menuLayoutRes;
    public final int itemLayoutRes;
    /**
     * Scratch map from group id to whether that group currently has items shown as actions; it is
     * cleared at the start of each flagActionItems pass.
     */
    public final SparseBooleanArray seenGroupIds;
    public final IgniteManager reopenRunnable;

    /**
     * The inflater and layout resources come from the context passed here; the popup context is
     * only known later, from initForMenu.
     */
    public ActionMenuPresenter(Context systemContext) {
        this.systemContext = systemContext;
        inflater = LayoutInflater.from(systemContext);
        menuLayoutRes = R.layout.abc_action_menu_layout;
        itemLayoutRes = R.layout.abc_action_menu_item_layout;
        seenGroupIds = new SparseBooleanArray();
        reopenRunnable = new IgniteManager(this, 5);
    }

    /**
     * Returns the item's own action view. For items without one, or with a collapsible one, it
     * returns a MenuItemView, reused from convertView when convertView is one and inflated
     * otherwise. The menu view and item view are cast to ActionMenuView and ActionMenuItemView, so
     * both must be those types at runtime. A single PopupCallback is created lazily and shared by
     * all buttons.
     */
    public final View getItemView(MenuItemImpl item, View convertView, ViewGroup parent) {
        View actionView = item.getActionView();
        int visibility = 0;
        if (actionView == null || item.hasCollapsibleActionView()) {
            MenuItemView itemView;
            if (convertView instanceof MenuItemView) {
                itemView = (MenuItemView) convertView;
            } else {
                itemView = (MenuItemView) inflater.inflate(this.itemLayoutRes, parent, false);
            }
            itemView.initialize(item);
            ActionMenuView actionMenuView = (ActionMenuView) this.menuView;
            ActionMenuItemView buttonView = (ActionMenuItemView) itemView;
            buttonView.setItemInvoker(actionMenuView);
            if (popupCallback == null) {
                popupCallback = new PopupCallback(this);
            }
            buttonView.setPopupCallback(popupCallback);
            actionView = (View) itemView;
        }
        // 8 is View.GONE, so an item whose action view is expanded is hidden; any other item is
        // shown as VISIBLE (0).
        actionView.setVisibility(item.actionViewExpanded ? 8 : visibility);
        ViewGroup.LayoutParams layoutParams = actionView.getLayoutParams();
        if (!(layoutParams instanceof ActionMenuLayoutParams)) {
            actionView.setLayoutParams(ActionMenuView.k(layoutParams));
        }
        return actionView;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Closing goes in order: first the overflow popup or its pending open request, then the
        // submenu popup if it is showing, and only then the callback.
        dismissPopups();
        PopupHelper popup = this.actionButtonPopup;
        if (popup != null && popup.isShowing()) {
            popup.popup.dismiss();
        }
        MenuPresenterCallback callback = this.callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // A submenu with no visible items opens nothing, and the method returns false.
        if (subMenu.hasVisibleItems()) {
            SubMenuBuilder topSubMenu = subMenu;
            // Walks up the parent menus to the submenu whose parent is this presenter's menu, so
            // the anchor search below looks for an item that sits directly in this menu. Example:
            // for a submenu nested two levels deep, the loop stops at the level-one submenu.
            while (true) {
                MenuBuilder parentMenu = topSubMenu.parentMenu;
                if (parentMenu == this.menuBuilder) {
                    break;
                }
                topSubMenu = (SubMenuBuilder) parentMenu;
            }
            MenuItemImpl item = topSubMenu.item;
            ViewGroup parent = (ViewGroup) this.menuView;
            View anchor = null;
            if (parent != null) {
                int childCount = parent.getChildCount();
                // The anchor is the child view showing that top-level item. If no child shows it,
                // for example because the item is in overflow, the method returns false.
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    if (child instanceof MenuItemView && ((MenuItemView) child).getItemData() == item) {
                        anchor = child;
                        break;
                    }
                }
            }
            if (anchor == null) {
                return false;
            }
            int size = subMenu.items.size();
            int i = 0;
            boolean forceShowIcon;
            // Icons are forced on when any visible item has one. A submenu whose only visible item
            // has an icon gets true; hidden items with icons do not count.
            while (true) {
                if (i >= size) {
                    forceShowIcon = false;
                    break;
                }
                MenuItem menuItem = subMenu.getItem(i);
                if (menuItem.isVisible() && menuItem.getIcon() != null) {
                    forceShowIcon = true;
                    break;
                }
                i++;
            }
            ActionMenuPopup popup = new ActionMenuPopup(this, popupContext, subMenu, anchor);
            this.actionButtonPopup = popup;
            popup.forceShowIcon = forceShowIcon;
            MenuPopup menuPopup = popup.popup;
            // The inner popup may be null; it receives the flag only when it exists.
            if (menuPopup != null) {
                menuPopup.setForceShowIcon(forceShowIcon);
            }
            PopupHelper helper = this.actionButtonPopup;
            // A popup that is already showing is left as it is; otherwise it opens at offset 0,0.
            if (!helper.isShowing()) {
                if (helper.anchorView == null) {
                    Errors.throwIllegalState("MenuPopupHelper cannot be used without an anchor");
                    return false;
                }
                helper.showPopup(0, 0, false, false);
            }
            // The callback hears about the submenu after the popup step, and the method returns
            // true even when the popup was already showing.
            MenuPresenterCallback callback = this.callback;
            if (callback != null) {
                callback.onOpenSubMenu(subMenu);
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean collapseItemActionView(MenuItemImpl item) {
        return false;
    }

    @Override
    public final void updateMenuView() {
        ViewGroup parent = (ViewGroup) this.menuView;
        ArrayList nonActionItems = null;
        boolean hasOverflow = false;
        // childIndex is the slot where the next action view belongs, and the child already at that
        // slot is passed in as convertView for reuse.
        if (parent != null) {
            MenuBuilder menu = this.menuBuilder;
            int childIndex;
            if (menu != null) {
                menu.flagActionItems();
                ArrayList visibleItems = this.menuBuilder.getVisibleItems();
                int size = visibleItems.size();
                childIndex = 0;
                for (int i = 0; i < size; i++) {
                    MenuItemImpl item = (MenuItemImpl) visibleItems.get(i);
                    // Only items with bit 0x20 set in flags get a view in the bar; other items are
                    // skipped and do not advance childIndex.
                    if ((item.flags & 0x20) == 32) {
                        View convertView = parent.getChildAt(childIndex);
                        MenuItemImpl oldItem = convertView instanceof MenuItemView ? ((MenuItemView) convertView).getItemData() : null;
                        View itemView = getItemView(item, convertView, parent);
                        // A reused view that now shows a different item drops its pressed state
                        // and jumps its drawables, so no press feedback from the old item remains.
                        if (item != oldItem) {
                            itemView.setPressed(false);
                            itemView.jumpDrawablesToCurrentState();
                        }
                        // A view that was not already the child at this slot is first detached
                        // from any other parent, because ViewGroup.addView throws for a view that
                        // already has a parent.
                        if (itemView != convertView) {
                            ViewGroup currentParent = (ViewGroup) itemView.getParent();
                            if (currentParent != null) {
                                currentParent.removeView(itemView);
                            }
                            ((ViewGroup) this.menuView).addView(itemView, childIndex);
                        }
                        childIndex++;
                    }
                }
            } else {
                childIndex = 0;
            }
            // Remove leftover children, keeping the overflow button
            while (childIndex < parent.getChildCount()) {
                if (parent.getChildAt(childIndex) == this.overflowButton) {
                    childIndex++;
                    continue;
                }
                parent.removeViewAt(childIndex);
            }
        }
        ((View) this.menuView).requestLayout();
        MenuBuilder menu = this.menuBuilder;
        if (menu != null) {
            menu.flagActionItems();
            ArrayList actionItems = menu.actionItems;
            int size = actionItems.size();
            for (int i = 0; i < size; i++) {
                ItemActionProvider provider = ((MenuItemImpl) actionItems.get(i)).actionProvider;
            }
        }
        MenuBuilder currentMenu = this.menuBuilder;
        if (currentMenu != null) {
            currentMenu.flagActionItems();
            nonActionItems = currentMenu.nonActionItems;
        }
        // Overflow is needed when there is any non-action item, except a single one whose action
        // view is expanded: one such item gives false, while two items always give true.
        if (reserveOverflow && nonActionItems != null) {
            int size = nonActionItems.size();
            if (size == 1) {
                hasOverflow = !((MenuItemImpl) nonActionItems.get(0)).actionViewExpanded;
            } else if (size > 0) {
                hasOverflow = true;
            }
        }
        View overflowButton = this.overflowButton;
        if (hasOverflow) {
            // The overflow button is created lazily; if another parent holds it, it is moved into
            // the menu view with params marked as the overflow button.
            if (overflowButton == null) {
                this.overflowButton = new OverflowMenuButton(this, systemContext);
            }
            ViewGroup buttonParent = (ViewGroup) this.overflowButton.getParent();
            if (buttonParent != this.menuView) {
                if (buttonParent != null) {
                    buttonParent.removeView(this.overflowButton);
                }
                ViewGroup actionMenuView = (ActionMenuView) this.menuView;
                OverflowMenuButton button = this.overflowButton;
                ActionMenuLayoutParams params = ActionMenuView.j();
                params.isOverflowButton = true;
                actionMenuView.addView(button, params);
            }
        } else if (overflowButton != null) {
            ViewParent buttonParent = overflowButton.getParent();
            MenuView menuView = this.menuView;
            if (buttonParent == menuView) {
                ((ViewGroup) menuView).removeView(this.overflowButton);
            }
        }
        ((ActionMenuView) this.menuView).setOverflowReserved(reserveOverflow);
    }

    @Override
    public final boolean flagActionItems() {
        MenuBuilder menu = this.menuBuilder;
        ArrayList visibleItems;
        int itemsSize;
        if (menu != null) {
            visibleItems = menu.getVisibleItems();
            itemsSize = visibleItems.size();
        } else {
            itemsSize = 0;
            visibleItems = null;
        }
        // maxActions and widthLimit are local copies, so this pass never changes the stored
        // limits.
        int maxActions = this.maxActionItems;
        int widthLimit = this.availableWidth;
        int querySpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewGroup parent = (ViewGroup) this.menuView;
        boolean hasOverflow = false;
        int requiredItems = 0;
        int requestedItems = 0;
        // First pass: counts items with bit 2 of showAsAction (always made actions) and items with
        // bit 1 (made actions if there is room); any other item means overflow is needed.
        for (int i = 0; i < itemsSize; i++) {
            MenuItemImpl item = (MenuItemImpl) visibleItems.get(i);
            int showAsAction = item.showAsAction;
            if ((showAsAction & 2) == 2) {
                requiredItems++;
            } else if ((showAsAction & 1) == 1) {
                requestedItems++;
            } else {
                hasOverflow = true;
            }
            // An expanded action view, when expandedActionItemsAllowed is set, drops the slot
            // limit to 0. That leaves room only for required items and for members of groups
            // already shown.
            if (expandedActionItemsAllowed && item.actionViewExpanded) {
                maxActions = 0;
            }
        }
        // Slots left for requested items: the limit, less one for the overflow button when
        // overflow is reserved and needed, less the required items. Example: a limit of 3, one
        // required item, three requested items and overflow reserved: 1 + 3 > 3, so 3 - 1 - 1 = 1
        // slot remains.
        int remainingActions = (reserveOverflow && (hasOverflow || requestedItems + requiredItems > maxActions) ? maxActions - 1 : maxActions) - requiredItems;
        SparseBooleanArray seenGroups = this.seenGroupIds;
        seenGroups.clear();
        int firstActionWidth = 0;
        // Second pass decides each item in list order, so earlier items claim slots and width
        // first.
        for (int i = 0; i < itemsSize; i++) {
            MenuItemImpl item = (MenuItemImpl) visibleItems.get(i);
            int showAsAction = item.showAsAction;
            boolean required = (showAsAction & 2) == 2;
            int groupId = item.groupId;
            if (required) {
                // Required items become action buttons whatever the remaining slots or width, but
                // their measured width still reduces the budget and marks their group as shown.
                View view = getItemView(item, null, parent);
                view.measure(querySpec, querySpec);
                int measuredWidth = view.getMeasuredWidth();
                widthLimit -= measuredWidth;
                // firstActionWidth keeps the width of the first button measured, and it lets a
                // requested button overshoot the budget by less than that width.
                if (firstActionWidth == 0) {
                    firstActionWidth = measuredWidth;
                }
                if (groupId != 0) {
                    seenGroups.put(groupId, true);
                }
                item.setIsActionButton(true);
            } else if ((showAsAction & 1) == 1) {
                boolean inGroup = seenGroups.get(groupId);
                boolean isAction;
                // A requested item is tried when slots remain or its group already has shown
                // items, and only while some width is left.
                if (remainingActions <= 0 && !inGroup || widthLimit <= 0) {
                    isAction = false;
                } else {
                    isAction = true;
                }
                if (isAction) {
                    View view = getItemView(item, null, parent);
                    view.measure(querySpec, querySpec);
                    int measuredWidth = view.getMeasuredWidth();
                    widthLimit -= measuredWidth;
                    if (firstActionWidth == 0) {
                        firstActionWidth = measuredWidth;
                    }
                    // Keeps the item only if the overshoot is smaller than firstActionWidth.
                    // Example: a budget of 100, a first button of 80 and this button at 150 give a
                    // budget of -50, and -50 + 80 = 30 > 0, so the item stays an action.
                    isAction &= widthLimit + firstActionWidth > 0;
                }
                if (isAction && groupId != 0) {
                    seenGroups.put(groupId, true);
                } else if (inGroup) {
                    // The group no longer fits: demote its earlier items too
                    seenGroups.put(groupId, false);
                    // Earlier group members that carry bit 0x20 in flags give their slot back
                    // before being demoted, so those slots become free again for later items.
                    for (int j = 0; j < i; j++) {
                        MenuItemImpl other = (MenuItemImpl) visibleItems.get(j);
                        if (other.groupId == groupId) {
                            if ((other.flags & 0x20) == 32) {
                                remainingActions++;
                            }
                            other.setIsActionButton(false);
                        }
                    }
                }
                // A slot is charged for every shown item, including group members admitted with no
                // slots left, so remainingActions can go negative.
                if (isAction) {
                    remainingActions--;
                }
                item.setIsActionButton(isAction);
            } else {
                // Items with neither bit set never become action buttons.
                item.setIsActionButton(false);
            }
        }
        return true;
    }

    @Override
    public final boolean expandItemActionView(MenuItemImpl item) {
        return false;
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder menu) {
        this.popupContext = context;
        LayoutInflater.from(context);
        this.menuBuilder = menu;
        Resources resources = context.getResources();
        // reserveOverflow is turned on here unless overflowReservedSet is true, in which case the
        // current value stays.
        if (!overflowReservedSet) {
            reserveOverflow = true;
        }
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int maxItems = 2;
        this.halfScreenWidth = widthPixels / 2;
        Configuration configuration = context.getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;
        int screenHeightDp = configuration.screenHeightDp;
        // Tiers by dp size: 5 when the smallest width or the width is over 600, 4 when the inner
        // test fails (a width of 500 or more, or one of its width and height combinations), 3 from
        // a width of 360, and 2 below that. Example: a 411 x 891 dp screen with smallest width 411
        // passes both tests, and 411 >= 360 gives 3.
        if (configuration.smallestScreenWidthDp <= 600 && screenWidthDp <= 600
                && (screenWidthDp <= 960 || screenHeightDp <= 720) && (screenWidthDp <= 720 || screenHeightDp <= 960)) {
            if (screenWidthDp < 500 && (screenWidthDp <= 640 || screenHeightDp <= 480)
                    && (screenWidthDp <= 480 || screenHeightDp <= 640)) {
                if (screenWidthDp >= 360) {
                    maxItems = 3;
                }
            } else {
                maxItems = 4;
            }
        } else {
            maxItems = 5;
        }
        maxActionItems = maxItems;
        int width = this.halfScreenWidth;
        // With overflow reserved, the overflow button is created here if needed, measured
        // unconstrained, and its width taken off the budget. Example: a display 1080 px wide gives
        // 540, and a 126 px button leaves availableWidth at 414.
        if (reserveOverflow) {
            if (this.overflowButton == null) {
                OverflowMenuButton button = this.overflowButton = new OverflowMenuButton(this, this.systemContext);
                if (hasOverflowIcon) {
                    button.setImageDrawable(overflowIcon);
                    overflowIcon = null;
                    hasOverflowIcon = false;
                }
                int spec = View.MeasureSpec.makeMeasureSpec(0, 0);
                this.overflowButton.measure(spec, spec);
            }
            width -= this.overflowButton.getMeasuredWidth();
        } else {
            // Without overflow, the button reference is dropped; updateMenuView creates a new
            // button if overflow is needed later while reserveOverflow is true.
            this.overflowButton = null;
        }
        availableWidth = width;
        float density = resources.getDisplayMetrics().density;
    }

    public final boolean dismissPopups() {
        // A pending open request is cancelled first, and when one is cancelled the overflow popup
        // is not checked. The method returns true when a request was cancelled or an overflow
        // popup object exists, even if that popup was not showing.
        OpenPopupRunnable runnable = this.openMenuRunnable;
        if (runnable != null) {
            MenuView menuView = this.menuView;
            if (menuView != null) {
                ((View) menuView).removeCallbacks(runnable);
                this.openMenuRunnable = null;
                return true;
            }
        }
        PopupHelper popup = this.overflowPopup;
        if (popup != null) {
            if (popup.isShowing()) {
                popup.popup.dismiss();
            }
            return true;
        }
        return false;
    }

    public final boolean isOverflowMenuShowing() {
        PopupHelper popup = this.overflowPopup;
        return popup != null && popup.isShowing();
    }

    public final boolean showOverflowMenu() {
        // Opens only when overflow is reserved, the popup is not already showing, the menu and
        // view exist, no open request is pending, and at least one item ended up outside the
        // action buttons; otherwise it returns false.
        if (reserveOverflow && !isOverflowMenuShowing()) {
            MenuBuilder menu = this.menuBuilder;
            if (menu != null && menuView != null && openMenuRunnable == null) {
                menu.flagActionItems();
                if (!menu.nonActionItems.isEmpty()) {
                    ActionMenuPopup popup = new ActionMenuPopup(this, popupContext, this.menuBuilder, overflowButton);
                    // The open is posted to the menu view's message queue rather than run at once.
                    // The runnable is kept in openMenuRunnable so dismissPopups can cancel it
                    // before it runs.
                    OpenPopupRunnable runnable = openMenuRunnable = new OpenPopupRunnable(this, false, popup, 1);
                    ((View) menuView).post(runnable);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void setCallback(MenuPresenterCallback callback) {
        throw null;
    }
}
