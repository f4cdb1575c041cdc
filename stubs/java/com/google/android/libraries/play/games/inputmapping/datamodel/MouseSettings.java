// Stand-in for the Play Games PC input SDK (com.google.android.libraries.play.games.inputmapping),
// which is not served: the members the input-map provider calls.
package com.google.android.libraries.play.games.inputmapping.datamodel;

import java.util.List;

public class MouseSettings {
    public final boolean allowMouseSensitivityAdjustment;
    public final boolean invertMouseMovement;

    private MouseSettings(boolean allowMouseSensitivityAdjustment, boolean invertMouseMovement) {
        this.allowMouseSensitivityAdjustment = allowMouseSensitivityAdjustment;
        this.invertMouseMovement = invertMouseMovement;
    }

    public static MouseSettings create(boolean allowMouseSensitivityAdjustment, boolean invertMouseMovement) {
        return new MouseSettings(allowMouseSensitivityAdjustment, invertMouseMovement);
    }
}
