/*
 * Pairs an ItemModel with its Rect bounds; both references are stored as passed.
 */
package unnamed;

import android.graphics.Rect;

public final class PositionedItem {
    public final ItemModel item;
    public final Rect bounds;

    public PositionedItem(ItemModel item, Rect rect) {
        this.item = item;
        this.bounds = rect;
    }
}
