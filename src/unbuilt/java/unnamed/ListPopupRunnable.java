/*
 * Runs one of two deferred actions on a ListPopup. Kind 0 hides the list selection and requests a
 * layout. Any other kind shows the popup again when its list is attached, holds more items than it
 * has child views, and shows no more than maxRows rows.
 */
package unnamed;

import java.util.WeakHashMap;

public final class ListPopupRunnable implements Runnable {
  public final int kind;
  public final ListPopup owner;

  public ListPopupRunnable(ListPopup owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        {
          PopupListView listView = owner.listView;
          if (listView != null) {
            listView.setListSelectionHidden(true);
            listView.requestLayout();
          }
          break;
        }
      default:
        {
          ListPopup popup = owner;
          PopupListView listView = popup.listView;
          if (listView != null) {
            WeakHashMap viewMap = ViewStateRegistry.viewMap;
            // Example: 10 items, 5 child views and maxRows 5 pass all three checks. Input method
            // mode 2 is set before show() is called.
            if (ViewAttachHelper.isAttachedToWindow(listView)
                && popup.listView.getCount() > popup.listView.getChildCount()
                && popup.listView.getChildCount() <= popup.maxRows) {
              popup.popupWindow.setInputMethodMode(2);
              popup.show();
            }
          }
          break;
        }
    }
  }
}
