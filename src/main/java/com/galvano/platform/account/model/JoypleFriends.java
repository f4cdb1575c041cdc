/*
 * Reads the three user lists of a friends reply, wrapping each item as JoypleFriendsInfo.
 */
package com.galvano.platform.account.model;

import com.galvano.platform.account.model.annotation.InnerObject;
import com.galvano.platform.account.model.annotation.PropertyName;
import com.galvano.platform.account.model.common.JoypleObject;

import java.util.List;

/**
 * The friends list reply.
 */
@InnerObject
public interface JoypleFriends extends JoypleObject {
    /**
     * A missing key reads as null, not as an empty list.
     */
    @PropertyName("all_friends")
    List<JoypleFriendsInfo> getAllFriends();

    @PropertyName("game_friends")
    List<JoypleFriendsInfo> getGameFriends();

    @PropertyName("recommend_users")
    List<JoypleFriendsInfo> getRecommendUsers();
}
