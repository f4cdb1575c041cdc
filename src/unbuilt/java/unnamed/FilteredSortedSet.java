/*
 * A SortedSet view over an unfiltered sorted set that exposes only elements the predicate accepts.
 * headSet, subSet and tailSet wrap the matching range of the underlying set with the same
 * predicate, so they stay live filtered views. first scans forward from the start; last steps
 * backward through shrinking head sets until an element matches.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteredSet implements SortedSet {

   public FilteredSortedSet(Set set, ElementFilter filter) {
      super(set, filter);
   }

   @Override
   public final Comparator comparator() {
      // Filtering does not change the order, so the underlying comparator applies unchanged.
      return ((SortedSet)this.unfiltered).comparator();
   }

   @Override
   public final Object first() {
      Iterator iterator = ((Set)this.unfiltered).iterator();
      iterator.getClass();
      ElementFilter filter = this.predicate;
      filter.getClass();

      Object element;
      boolean matched;
      do {
         matched = iterator.hasNext();
         if(!matched) {
            // When no element matches, control goes to CollectionErrors.noSuchElement; null is
            // returned only if that call returns normally.
            CollectionErrors.noSuchElement();
            return null;
         }

         element = iterator.next();
         matched = filter.apply(element);
      } while(!matched);

      return element;
   }

   @Override
   public final SortedSet headSet(Object toElement) {
      SortedSet head = ((SortedSet)this.unfiltered).headSet(toElement);
      ElementFilter filter = this.predicate;
      return new FilteredSortedSet(head, filter);
   }

   @Override
   public final Object last() {
      SortedSet remaining = (SortedSet)this.unfiltered;

      while(true) {
         // Example with the set {1,2,3} and an even-number predicate: 3 is rejected and the range
         // becomes headSet(3) = {1,2], whose last element 2 matches. When the range empties,
         // SortedSet.last throws NoSuchElementException.
         Object element = remaining.last();
         ElementFilter filter = this.predicate;
         boolean matched = filter.apply(element);
         if(matched) {
            return element;
         }

         SortedSet head = remaining.headSet(element);
         remaining = head;
      }
   }

   @Override
   public final SortedSet subSet(Object fromElement, Object toElement) {
      SortedSet sub = ((SortedSet)this.unfiltered).subSet(fromElement, toElement);
      ElementFilter filter = this.predicate;
      return new FilteredSortedSet(sub, filter);
   }

   @Override
   public final SortedSet tailSet(Object fromElement) {
      SortedSet tail = ((SortedSet)this.unfiltered).tailSet(fromElement);
      ElementFilter filter = this.predicate;
      return new FilteredSortedSet(tail, filter);
   }
}
