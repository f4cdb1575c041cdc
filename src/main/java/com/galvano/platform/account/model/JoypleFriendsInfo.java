package com.galvano.platform.account.model;

import com.galvano.platform.account.model.annotation.PropertyName;
import com.galvano.platform.account.model.common.JoypleObject;

/**
 * One user in a friends or search list.
 */
public interface JoypleFriendsInfo extends JoypleObject {
    @PropertyName("userkey")
    String getUserKey();

    @PropertyName("nickname")
    String getNickname();
}
