package com.galvano.platform.common.notice.maintenance;

/**
 * Whose maintenance a notice announces: the platform's or the game's, by the reply's
 * joyple_check.flag.
 */
public enum MaintenanceType {
    JoypleMaintenance(1),
    GameMaintenance(2);

    private final int mServerValue;

    MaintenanceType(int serverValue) {
        mServerValue = serverValue;
    }

    /** null for a flag that names neither. */
    public static MaintenanceType GetMaintenanceTypeByServerValue(int flag) {
        for (MaintenanceType type : values()) {
            if (type.mServerValue == flag) {
                return type;
            }
        }
        return null;
    }
}
