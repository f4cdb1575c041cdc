/*
 * Reads the sections of a profile reply. Each getter reads the key named by its @PropertyName, and
 * nested objects and lists are wrapped as their declared types.
 */
package com.galvano.platform.account.model;

import com.galvano.platform.account.model.annotation.InnerObject;
import com.galvano.platform.account.model.annotation.PropertyName;
import com.galvano.platform.account.model.common.JoypleObject;

import java.util.List;

/**
 * The reply of /v2/users/info: the user, linked services, devices, games and the ad policy.
 */
@InnerObject
public interface JoypleProfile extends JoypleObject {
    @PropertyName("user_info")
    JoypleUser getUserInfo();

    @PropertyName("services")
    List<JoypleService> getServices();

    @PropertyName("devices")
    List<JoypleDevice> getDevices();

    @PropertyName("games")
    List<JoypleGame> getGames();

    /**
     * Null when the reply has no ad_information_policy object.
     */
    @PropertyName("ad_information_policy")
    JoypleAdInformaionPolicy getAdInformaionPolicy();
}
