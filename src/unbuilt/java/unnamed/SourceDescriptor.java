/*
 * Holds a source key, its entry list, a policy and a name in final fields, storing the list as
 * given without copying it; DEFAULT is the constant 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SourceDescriptor {
   public static final int DEFAULT;
   public final SourceKey source;
   public final List entries;
   public final SourcePolicy policy;
   public final String name;

   static {
      DEFAULT = 0;
      Collections.unmodifiableList(new ArrayList<>());
   }

   public SourceDescriptor(SourceKey source, List entries, SourcePolicy policy, String name) {
      this.source = source;
      this.entries = entries;
      this.policy = policy;
      this.name = name;
   }
}
