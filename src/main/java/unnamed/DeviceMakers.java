/*
 * Holds the manufacturer name constant for Amazon, with a private constructor and one static
 * instance.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class DeviceMakers {

  static final DeviceMakers $$INSTANCE = new DeviceMakers();
  private DeviceMakers() {}

  @NotNull
  public static final String MANUFACTURER_AMAZON = "Amazon";
}
