/*
 * List used inside menu popups that tells a hover listener when the pointer enters or leaves an
 * item. It also turns the horizontal arrow keys into opening a submenu or closing the menu. When
 * the adapter is wrapped in a HeaderViewListAdapter, the wrapped MenuAdapter is used, and
 * positions are shifted by the header count.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

public final class MenuListView extends PopupListView {
    public ItemHoverListener hoverListener;
    public MenuItemImpl hoveredItem;
    public final int expandKeyCode;
    public final int collapseKeyCode;

    public MenuListView(Context context, boolean flag) {
        super(context, flag);
        // Right-to-left layouts swap the left and right arrow keys
        if (1 == LayoutDirections.get(context.getResources().getConfiguration())) {
            expandKeyCode = 21;
            collapseKeyCode = 22;
            return;
        }
        expandKeyCode = 22;
        collapseKeyCode = 21;
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        if (hoverListener != null) {
            ListAdapter adapter = getAdapter();
            int headersCount;
            MenuAdapter menuAdapter;
            if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
                headersCount = headerAdapter.getHeadersCount();
                menuAdapter = (MenuAdapter) headerAdapter.getWrappedAdapter();
            } else {
                menuAdapter = (MenuAdapter) adapter;
                headersCount = 0;
            }
            int position;
            int itemPosition;
            MenuItemImpl item;
            // Action 10 is hover exit, which clears the hovered item. Otherwise the list position
            // is shifted past the headers and checked against the adapter count. Example: with one
            // header, position 3 maps to adapter item 2.
            if (event.getAction() != 10
                    && (position = pointToPosition((int) event.getX(), (int) event.getY())) != -1
                    && (itemPosition = position - headersCount) >= 0 && itemPosition < menuAdapter.getCount()) {
                item = menuAdapter.getItem(itemPosition);
            } else {
                item = null;
            }
            MenuItemImpl oldItem = this.hoveredItem;
            // Exit is sent for the old item before enter for the new one, and only when the item
            // changes, so moving within one row sends nothing.
            if (oldItem != item) {
                MenuBuilder menu = menuAdapter.menu;
                if (oldItem != null) {
                    hoverListener.onItemHoverExit(menu, oldItem);
                }
                this.hoveredItem = item;
                if (item != null) {
                    hoverListener.onItemHoverEnter(menu, item);
                }
            }
        }
        return super.onHoverEvent(event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        ListMenuItemView selectedView = (ListMenuItemView) getSelectedView();
        // The expand key is consumed whenever a row is selected, but it only clicks rows that are
        // enabled and have a submenu.
        if (selectedView != null && keyCode == expandKeyCode) {
            if (selectedView.isEnabled() && selectedView.getItemData().hasSubMenu()) {
                performItemClick(selectedView, getSelectedItemPosition(), getSelectedItemId());
            }
            return true;
        }
        if (selectedView != null && keyCode == collapseKeyCode) {
            // The collapse key clears the selection and closes the adapter's menu with false,
            // consuming the key.
            setSelection(-1);
            ListAdapter adapter = getAdapter();
            (adapter instanceof HeaderViewListAdapter ? (MenuAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter()
                    : (MenuAdapter) adapter).menu.close(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setHoverListener(ItemHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }
}
