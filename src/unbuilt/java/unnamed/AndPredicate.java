/*
 * Combines a list of predicates into one that holds only when every member holds. Members are
 * tested in list order and testing stops at the first false result, so an empty list always
 * passes. Equality and hash come from the list, and toString renders the members comma-separated
 * inside Predicates.and(...).
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate implements Predicate, Serializable {
   public final List predicates;

   public AndPredicate(List predicates) {
      this.predicates = predicates;
   }

   @Override
   public final boolean apply(Object t) {
      for(int i = 0; i < this.predicates.size(); ++i) {
         if (!((Predicate)this.predicates.get(i)).apply(t)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final boolean equals(Object obj) {
      if (obj instanceof AndPredicate) {
         AndPredicate that = (AndPredicate)obj;
         return this.predicates.equals(that.predicates);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Adds a fixed offset to the list's hash, so this hash is shifted from that of the bare
      // list.
      return this.predicates.hashCode() + 306654252;
   }

   @Override
   public final String toString() {
      StringBuilder result = new StringBuilder("Predicates.and(");
      boolean first = true;

      for(Iterator iterator = this.predicates.iterator(); iterator.hasNext(); ) {
         Object e = iterator.next();
         if (!first) {
            result.append(',');
         }
         result.append(e);
         first = false;
      }

      result.append(')');
      return result.toString();
   }
}
