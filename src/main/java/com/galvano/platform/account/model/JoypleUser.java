/*
 * Reads the user key and country code from a user_info object; a missing key reads as null.
 */
package com.galvano.platform.account.model;

import com.galvano.platform.account.model.annotation.PropertyName;
import com.galvano.platform.account.model.common.JoypleObject;

/**
 * The signed-in user (user_info of the profile).
 */
public interface JoypleUser extends JoypleObject {
    @PropertyName("userkey")
    String getUserKey();

    @PropertyName("country_code")
    String getUserCountryCode();
}
