package com.galvano.platform.account.net;

import com.galvano.platform.common.server.JoypleServer;

/**
 * Full URLs of the account and content calls made outside JoypleAccountAPINew, built once from the
 * server table when the class is first used (the same paths as unnamed.ApiUrls).
 */
public final class JoypleAccountAPI {

    private static final String ACCOUNT = JoypleServer.getInstance().getAccountServerUrl();
    private static final String CONTENT = JoypleServer.getInstance().getContentServerUrl();

    public static final String REISSUED_URI = ACCOUNT + "/v2/auto-login";
    public static final String ADVERTISINGID_COLLECT_URI = ACCOUNT + "/collect/ad-id";

    public static final String PROFILE_URI = CONTENT + "/v2/users/info";
    public static final String UPDATE_GAME_CHARACTER_INFO_URI = CONTENT + "/v2/users/character";
    public static final String DELETE_GAME_CHARACTER_INFO_URI = CONTENT + "/v2/users/character/delete";
    public static final String FRIENDS_URI = CONTENT + "/users/friends/list";
    public static final String ADD_FRIENDS_URI = CONTENT + "/users/friends/add-relation";
    public static final String UPDATE_FRIENDS_STATUS_URI = CONTENT + "/users/friends/update-type";
    public static final String SEARCH_FRIENDS_URI = CONTENT + "/users/friends/search";
    /** No source names this path; it sits beside the other friends calls. */
    public static final String INVITED_USER_COUNT = CONTENT + "/users/friends/invited-count";

    private JoypleAccountAPI() {
    }
}
