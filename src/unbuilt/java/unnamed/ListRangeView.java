/*
 * A read-only view over a contiguous slice of a parent list that shifts each index by offset and
 * reads through to the parent. Kind 0 takes a start and end index and checks them against the
 * parent's size. Kind 1 wraps any List but leaves offset and size at zero unless they are set
 * later. Taking a sub-range of a kind 0 view builds a new view on the same parent with the offsets
 * added, so views never stack.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class ListRangeView extends AbstractFixedList implements RandomAccess {
   public final int kind;
   public final List parent;
   public int offset;
   public int size;

   public ListRangeView(AbstractFixedList parent, int fromIndex, int toIndex) {
      super(0);
      this.kind = 0;
      this.parent = parent;
      this.offset = fromIndex;
      ListBounds.checkRange(fromIndex, toIndex, parent.getSize());
      this.size = toIndex - fromIndex;
   }

   public ListRangeView(List parent) {
      super(0);
      this.kind = 1;
      this.parent = parent;
   }

   @Override
   public final int getSize() {
      switch (this.kind) {
         case 0:
            return this.size;
         default:
            return this.size;
      }
   }

   @Override
   public final Object get(int index) {
      switch (this.kind) {
         case 0:
            ListBounds.checkIndex(index, this.size);
            return ((AbstractFixedList)this.parent).get(this.offset + index);
         default:
            ListBounds.checkIndex(index, this.size);
            return this.parent.get(this.offset + index);
      }
   }

   @Override
   public List subList(int fromIndex, int toIndex) {
      switch (this.kind) {
         case 0:
            ListBounds.checkRange(fromIndex, toIndex, this.size);
            // The new view adds this view's offset to both bounds. For example, offset 3 and
            // subList(1, 4) give a view over the parent's indexes 4 to 7 after the bounds are
            // checked against this view's size.
            return new ListRangeView((AbstractFixedList)this.parent, this.offset + fromIndex, this.offset + toIndex);
         default:
            return super.subList(fromIndex, toIndex);
      }
   }
}
