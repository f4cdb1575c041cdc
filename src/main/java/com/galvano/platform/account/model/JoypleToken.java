package com.galvano.platform.account.model;

import com.galvano.platform.account.model.annotation.InnerObject;
import com.galvano.platform.account.model.annotation.PropertyName;
import com.galvano.platform.account.model.common.JoypleObject;

/**
 * Token pair of a login, join or auto-login reply.
 */
@InnerObject
public interface JoypleToken extends JoypleObject {
    @PropertyName("token")
    String getAccessToken();

    @PropertyName("refresh_token")
    String getRefreshToken();
}
