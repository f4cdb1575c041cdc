/*
 * Map that forwards every standard Map operation to a delegate map and adds one lookup that can
 * fall back to a computed default. Only getOrImplicitDefault produces the default; get,
 * containsKey and the other Map methods return exactly what the delegate returns.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class DefaultValueMap implements Map, DefaultingMap, MutableMapMarker {
   public final Map delegate;
   public final Function1 defaultValue;

   public DefaultValueMap(Map delegate, Function1 defaultValue) {
      this.delegate = delegate;
      this.defaultValue = defaultValue;
   }

   @Override
   public void clear() {
      this.delegate.clear();
   }

   @Override
   public boolean containsKey(Object key) {
      return this.delegate.containsKey(key);
   }

   @Override
   public boolean containsValue(Object value) {
      return this.delegate.containsValue(value);
   }

   /**
    * Hands out the backing map itself, so changes made through it are seen by this wrapper and the
    * other way round.
    */
   @Override
   public Map getMap() {
      return this.delegate;
   }

   @Override
   public Set entrySet() {
      return this.delegate.entrySet();
   }

   /**
    * Equality and hash code come from the delegate, so this wrapper equals any map the delegate
    * equals, and the default function plays no part.
    */
   @Override
   public boolean equals(Object other) {
      return this.delegate.equals(other);
   }

   @Override
   public Object get(Object key) {
      return this.delegate.get(key);
   }

   @Override
   public Object getOrImplicitDefault(Object key) {
      // The containsKey check tells a stored null from a missing key: with delegate {a=null}, key
      // a returns null, while absent key b returns defaultValue(b), which is not stored in the
      // map.
      Object value = this.delegate.get(key);
      return value == null && !this.delegate.containsKey(key) ? this.defaultValue.invoke(key) : value;
   }

   @Override
   public int hashCode() {
      return this.delegate.hashCode();
   }

   @Override
   public boolean isEmpty() {
      return this.delegate.isEmpty();
   }

   @Override
   public Set keySet() {
      return this.delegate.keySet();
   }

   @Override
   public Object put(Object key, Object value) {
      return this.delegate.put(key, value);
   }

   @Override
   public void putAll(Map from) {
      this.delegate.putAll(from);
   }

   @Override
   public Object remove(Object key) {
      return this.delegate.remove(key);
   }

   @Override
   public int size() {
      return this.delegate.size();
   }

   @Override
   public String toString() {
      return this.delegate.toString();
   }

   @Override
   public Collection values() {
      return this.delegate.values();
   }
}
