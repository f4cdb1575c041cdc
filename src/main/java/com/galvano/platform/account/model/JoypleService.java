/*
 * Read-only view of one linked service record, where each getter carries the property key it is
 * read under, such as service_id or unlinkable_date.
 */
package com.galvano.platform.account.model;

import com.galvano.platform.account.model.annotation.PropertyName;
import com.galvano.platform.account.model.common.JoypleObject;

public interface JoypleService extends JoypleObject {
    @PropertyName("service_id")
    public String getServiceId();

    @PropertyName("service_type")
    public String getServiceType();

    @PropertyName("service_code")
    public int getServiceCode();

    @PropertyName("third_user_id")
    public String getThirdUserId();

    /**
     * Returns the int stored under the status key, not a boolean.
     */
    @PropertyName("status")
    public int isConnected();

    /**
     * The join_data value is read as a long.
     */
    @PropertyName("join_data")
    public long getJoinData();

    @PropertyName("unlinkable")
    public boolean isUnlinkable();

    /**
     * When the service may be unlinked, as the server writes it (null when it sends none).
     */
    @PropertyName("unlinkable_date")
    public String getUnlinkableDataString();
}
