/*
 * A Gson TypeAdapterFactory that decides per class whether serialization and deserialization are
 * skipped. create asks isExcluded about the raw type. For a type that is not excluded, the
 * strategy lists must be empty, and null is returned so Gson moves on to other factories. An
 * excluded type gets an ExcludingTypeAdapter told which directions to skip. DEFAULT is a shared
 * instance; copyWithPlaceholders clones it before replacing lists, so the shared configuration is
 * left unchanged.
 */
package unnamed;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class GsonExcluder implements TypeAdapterFactory, Cloneable {

   public static final GsonExcluder DEFAULT;
   public int modifiers;
   public boolean requireExpose;
   public boolean serializeInnerClasses;
   public double sinceVersion;
   public List serializationStrategies;
   public List deserializationStrategies;


   static {
      GsonExcluder excluder = new GsonExcluder();
      // A value of -1.0 turns the version checks off; isExcluded skips the since/until test while
      // sinceVersion equals exactly -1.0.
      excluder.sinceVersion = -1.0D;
      excluder.modifiers = 136;
      excluder.serializeInnerClasses = true;
      // Both directions share one immutable empty list; copyWithPlaceholders copies it into a new
      // ArrayList before adding anything.
      excluder.deserializationStrategies = excluder.serializationStrategies = Collections.EMPTY_LIST;
      DEFAULT = excluder;
   }

   @Override
   public final JsonTypeAdapter create(Gson gson, JsonTypeToken token) {
      Class rawType = token.rawType;
      boolean excluded = this.isExcluded(rawType);
      boolean skipSerialize;
      if(!excluded) {
         // For a non-excluded type, any entry in the serialization list makes checkStrategiesEmpty
         // throw, so create continues only with empty lists.
         this.checkStrategiesEmpty(true);
         skipSerialize = false;
      } else {
         skipSerialize = true;
      }

      boolean skipDeserialize;
      if(!excluded) {
         this.checkStrategiesEmpty(false);
         skipDeserialize = false;
      } else {
         skipDeserialize = true;
      }

      // A null return means this factory does not handle the type.
      if(!skipSerialize && !skipDeserialize) {
         return null;
      }

      // Note the argument order: skipDeserialize comes before skipSerialize.
      return new ExcludingTypeAdapter(this, skipDeserialize, skipSerialize, gson, token);
   }

   @Override
   public final GsonExcluder clone() {
      GsonExcluder copy;
      try {
         // The class implements Cloneable, so Object.clone makes a shallow copy. Both strategy
         // lists stay shared with the original until a copy replaces them.
         copy = (GsonExcluder)super.clone();
      } catch (CloneNotSupportedException e) {
         ErrorUtils.fail(e);
         copy = null;
      }

      return copy;
   }

   public final boolean isExcluded(Class type) {
      if(this.sinceVersion != -1.0D) {
         SinceVersion since = (SinceVersion)type.getAnnotation(SinceVersion.class);
         UntilVersion until = (UntilVersion)type.getAnnotation(UntilVersion.class);
         // For example, with version 1.0, a type marked since 1.1 is excluded, and so is a type
         // marked until 1.0, because the until bound is exclusive.
         if(since != null && since.value() > this.sinceVersion || until != null && until.value() <= this.sinceVersion) {
            return true;
         }
      }

      // Non-static member classes are skipped unless inner classes are serialized
      if(!this.serializeInnerClasses && type.isMemberClass() && (type.getModifiers() & 8) == 0) {
         return true;
      }

      // Enums are never excluded by this last test; anonymous and local classes always are.
      return !Enum.class.isAssignableFrom(type) && (type.isAnonymousClass() || type.isLocalClass());
   }

   public final void checkStrategiesEmpty(boolean serialize) {
      List strategies;
      if(serialize) {
         strategies = this.serializationStrategies;
      } else {
         strategies = this.deserializationStrategies;
      }

      Iterator iterator = strategies.iterator();
      boolean hasNext = iterator.hasNext();
      if(hasNext) {
         throw StringUtils.failOnNext(iterator);
      }
   }

   /**
    * Each true flag copies the list into a new ArrayList and appends a null entry. That non-empty
    * list makes checkStrategiesEmpty throw for that direction on the returned copy.
    */
   public final GsonExcluder copyWithPlaceholders(boolean serialize, boolean deserialize) {
      GsonExcluder copy = this.clone();
      if(serialize) {
         ArrayList serializationList = new ArrayList(this.serializationStrategies);
         copy.serializationStrategies = serializationList;
         serializationList.add((Object)null);
      }

      if(deserialize) {
         ArrayList deserializationList = new ArrayList(this.deserializationStrategies);
         copy.deserializationStrategies = deserializationList;
         deserializationList.add((Object)null);
      }

      return copy;
   }
}
