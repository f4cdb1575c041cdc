package com.galvano.platform.common.notice.maintenance;

/**
 * How maintenance is announced, by the "sdk" block's service_maintenance_notice: 0 not at all,
 * 1 with the SDK's dialog, 2 to the game only (the server's default). An unknown value gives the
 * last state.
 */
public enum EMaintenanceNoticeState {
    NO_MAINTENANCE_NOTICE,
    USE_JOYPLE_UI,
    USE_JOYPLE_NO_UI;

    public static EMaintenanceNoticeState GetMaintenanceTypeByServerValue(int value) {
        for (EMaintenanceNoticeState state : values()) {
            if (state.ordinal() == value) {
                return state;
            }
        }
        return USE_JOYPLE_NO_UI;
    }
}
