/*
 * Walks an IndexedSequence by position from 0, with the upper bound fixed at the size read at
 * construction; next hands out elementAt of the current index and advances, and remove is
 * unsupported.
 */
package unnamed;

import java.util.Iterator;

public final class IndexedIterator implements Iterator {

   public int index;

   public final IndexedSequence source;

   public final int size;

   public IndexedIterator(IndexedSequence source) {
      this.source = source;
      index = 0;
      size = source.size();
   }

   public final boolean hasNext() {
      return this.index < this.size;
   }

   public final Object next() {
      if (this.index < this.size) {
         int index = this.index;
         this.index = index + 1;
         return source.elementAt(index);
      } else {
         // Past the bound, ErrorReporter.noSuchElement is called; null is returned only if that
         // call comes back.
         ErrorReporter.noSuchElement();
         return null;
      }
   }

   public final void remove() {
      throw new UnsupportedOperationException();
   }
}
