/*
 * Reads the users array of a search reply as JoypleFriendsInfo items.
 */
package com.galvano.platform.account.model;

import com.galvano.platform.account.model.annotation.InnerObject;
import com.galvano.platform.account.model.annotation.PropertyName;
import com.galvano.platform.account.model.common.JoypleObject;

import java.util.List;

/**
 * The user search reply.
 */
@InnerObject
public interface JoypleUsers extends JoypleObject {
    /**
     * Null, not empty, when users is missing or JSON null.
     */
    @PropertyName("users")
    List<JoypleFriendsInfo> getSearchedUsers();
}
