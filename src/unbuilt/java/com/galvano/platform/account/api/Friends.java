/*
 * Wraps the friends endpoints. The getters read friend lists already cached in the JoypleData
 * singleton, and each request method sends one server call and reports back through a
 * JoypleEventReceiver. Some calls use JoypleAppRequest and get a raw JSONObject; others build a
 * typed request through JoypleAPI.getAbstractRequest with the active session and hand it to
 * JoypleAPI.requestAPI. Each success path calls onSuccessEvent with its event, and each error path
 * calls onFailedEvent with the matching _FAILED event. Nothing here writes responses into
 * JoypleData, so the getters only reflect what other code has stored.
 */
package com.galvano.platform.account.api;

import com.galvano.platform.account.JoypleAPI;
import com.galvano.platform.account.core.JoypleSession;
import com.galvano.platform.account.core.ObjectCallback;
import com.galvano.platform.account.model.JoypleFriends;
import com.galvano.platform.account.model.JoypleFriendsInfo;
import com.galvano.platform.account.model.JoypleUsers;
import com.galvano.platform.account.model.common.JoypleAPIError;
import com.galvano.platform.account.model.local.JoypleData;
import com.galvano.platform.account.net.JoypleAppRequest;
import com.galvano.platform.account.net.JoypleAppResponse;
import com.galvano.platform.account.net.Request;
import com.galvano.platform.account.net.Response;

import java.util.List;

import org.json.JSONObject;

public class Friends {

    /**
     * Delegates to the cached JoypleFriends object, so JoypleData must already hold one.
     */
    public static List<JoypleFriendsInfo> getAllFriends() {
        return getFriends().getAllFriends();
    }

    public static JoypleFriends getFriends() {
        return JoypleData.getInstance().getFriends();
    }

    public static List<JoypleFriendsInfo> getGameFriends() {
        return getFriends().getGameFriends();
    }

    public static List<JoypleFriendsInfo> getRecommendUsers() {
        return getFriends().getRecommendUsers();
    }

    /**
     * Reads search results from JoypleData directly rather than from the friends object.
     */
    public static List<JoypleFriendsInfo> getSearchedUsers() {
        return JoypleData.getInstance().getSearchedUsers();
    }

    /**
     * Posts the target user key as f_userkey. The receiver gets ADD_FRIEND with a null payload,
     * because the response body is not passed on.
     */
    public static void requestAddFriends(int userKey, final JoypleEventReceiver receiver) {
        JoypleAppRequest request = new JoypleAppRequest(JoypleAPI.ADD_FRIENDS_URI);
        request.addParameter("f_userkey", userKey);
        request.post(new JoypleAppResponse() {
            @Override
            public void onComplete(JSONObject result, Response response) {
                receiver.onSuccessEvent(JoypleEvent.ADD_FRIEND, null);
            }

            @Override
            public void onError(Response response) {
                // A response with no API error still counts as a failure; the receiver then gets
                // code 0 and a null type.
                JoypleAPIError error = response.getAPIError();
                int code = error != null ? error.getErrorCode() : 0;
                String type = error != null ? error.getErrorType() : null;

                receiver.onFailedEvent(JoypleEvent.ADD_FRIEND_FAILED, code, type);
            }
        });
    }

    public static void requestFriends(final JoypleEventReceiver receiver) {
        // The typed callback receives the body already mapped to JoypleFriends, and its inner JSON
        // object is what reaches the receiver.
        Request request = JoypleAPI.getAbstractRequest(Request.Method.GET, JoypleSession.getActiveSession(), JoypleAPI.FRIENDS_URI, new ObjectCallback<JoypleFriends>() {
            @Override
            public void onComplete(JoypleFriends response, Response result) {
                receiver.onSuccessEvent(JoypleEvent.FRIENDS, response.getInnerJSONObject());
            }

            @Override
            public void onError(Response response) {
                JoypleAPIError error = response.getAPIError();
                int code = error != null ? error.getErrorCode() : 0;
                String type = error != null ? error.getErrorType() : null;

                receiver.onFailedEvent(JoypleEvent.FRIENDS_FAILED, code, type);
            }
        }, JoypleFriends.class);

        JoypleAPI.requestAPI(request);
    }

    public static void requestInvitedUserCount(final JoypleEventReceiver receiver) {
        JoypleAppRequest request = new JoypleAppRequest(JoypleAPI.INVITED_USER_COUNT);
        request.get(new JoypleAppResponse() {
            @Override
            public void onComplete(JSONObject result, Response response) {
                // Unlike the add and status-update calls, this one passes the raw JSON result
                // through to the receiver.
                receiver.onSuccessEvent(JoypleEvent.INVITED_USERS_COUNT, result);
            }

            @Override
            public void onError(Response response) {
                JoypleAPIError error = response.getAPIError();
                int code = error != null ? error.getErrorCode() : 0;
                String type = error != null ? error.getErrorType() : null;

                receiver.onFailedEvent(JoypleEvent.INVITED_USERS_COUNT_FAILED, code, type);
            }
        });

    }

    public static void requestSearchedUsers(final String nickname, final JoypleEventReceiver receiver) {
        Request request = JoypleAPI.getAbstractRequest(Request.Method.GET, JoypleSession.getActiveSession(), JoypleAPI.SEARCH_FRIENDS_URI, new ObjectCallback<JoypleUsers>() {
            @Override
            public void onComplete(JoypleUsers response, Response result) {
                receiver.onSuccessEvent(JoypleEvent.SEARCH_USERS, response.getInnerJSONObject());
            }

            @Override
            public void onError(Response response) {
                JoypleAPIError error = response.getAPIError();
                int code = error != null ? error.getErrorCode() : 0;
                String type = error != null ? error.getErrorType() : null;

                receiver.onFailedEvent(JoypleEvent.SEARCH_USERS_FAILED, code, type);
            }
        }, JoypleUsers.class);

        // The nickname has to be appended after the request is built and before requestAPI sends
        // it, or the search goes out without it.
        request.appendParam("nickname", nickname);
        JoypleAPI.requestAPI(request);
    }

    /**
     * Sends both f_userkey and f_status as POST parameters. No range check on status happens here.
     */
    public static void requestUpdateFriendsStatus(int userKey, int status, final JoypleEventReceiver receiver) {
        JoypleAppRequest request = new JoypleAppRequest(JoypleAPI.UPDATE_FRIENDS_STATUS_URI);
        request.addParameter("f_userkey", userKey);
        request.addParameter("f_status", status);
        request.post(new JoypleAppResponse() {
            @Override
            public void onComplete(JSONObject result, Response response) {
                receiver.onSuccessEvent(JoypleEvent.UPDATE_FRIEND_STATUS, null);
            }

            @Override
            public void onError(Response response) {
                JoypleAPIError error = response.getAPIError();
                int code = error != null ? error.getErrorCode() : 0;
                String type = error != null ? error.getErrorType() : null;

                receiver.onFailedEvent(JoypleEvent.UPDATE_FRIEND_STATUS_FAILED, code, type);
            }
        });
    }

}
