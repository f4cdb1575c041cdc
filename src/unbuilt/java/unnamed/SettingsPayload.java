/*
 * Holder that keeps id, entries, options and description. The constructor null-checks id, type,
 * status, title, subtitle, summary and description through getClass, yet stores only four values;
 * entries and options are not checked.
 */
package unnamed;

import java.util.ArrayList;

public final class SettingsPayload {
   public final String id;
   public final ArrayList entries;
   public final ArrayList options;
   public final String description;

   public SettingsPayload(String id, PayloadType type, PayloadStatus status, String title, ArrayList entries, ArrayList options, String subtitle, String summary, String description) {
      id.getClass();
      type.getClass();
      status.getClass();
      title.getClass();
      subtitle.getClass();
      summary.getClass();
      description.getClass();
      this.id = id;
      this.entries = entries;
      this.options = options;
      this.description = description;
   }
}
