package com.galvano.platform.common.notice.maintenance;

import com.galvano.platform.common.core.IJoypleResultCallback;

/**
 * Where maintenance notices come from (the network source, behind the repository).
 */
interface MaintenanceDataSource {
    void requestMaintenanceInfo(int gcode, String lan, String mcc, IJoypleResultCallback<MaintenanceInfo> callback);
}
