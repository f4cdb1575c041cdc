/*
 * Static methods called from Unity for friend lists, profile, user search, friend requests and
 * game-character updates, plus one synchronous local-profile read. Asynchronous calls follow one
 * of two paths. Some go through UserRequests helpers. Others fill a RequestBuilder with a URL,
 * method and requestType codes and parameters, wrap it in a ParamRequest, and run it through
 * RequestExecutor with an error listener that routes the outcome back. In both paths an
 * ApiResultListener turns the ApiResult into a Unity message. That message carries the callback
 * id, a method-name label, status 1 for success or 0 for failure, and the error fields. Replies
 * reach Unity only through these listeners, so callers learn the outcome by callback id.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;

import com.galvano.platform.account.model.JoypleFriends;
import com.galvano.platform.account.model.JoypleProfile;
import com.galvano.platform.account.model.JoypleUsers;
import com.galvano.platform.account.model.common.JoypleObject;
import com.galvano.platform.account.model.local.JoypleData;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.ApiResultListener;
import unnamed.ApiUrls;
import unnamed.DeleteCharacterAdapter;
import unnamed.FriendLog;
import unnamed.GameCharacter;
import unnamed.GameResponse;
import unnamed.LogFormatter;
import unnamed.LogHelper;
import unnamed.LogTagFactory;
import unnamed.ParamRequest;
import unnamed.ParamUtil;
import unnamed.Preconditions;
import unnamed.RequestBuilder;
import unnamed.RequestErrorListener;
import unnamed.RequestExecutor;
import unnamed.ResponseHelper;
import unnamed.ResultAdapter;
import unnamed.StringUtils;
import unnamed.TypedRequestErrorListener;
import unnamed.UserRequests;

public class UserPlugin extends UnityCommon {

    /**
     * Also returned by getLogTag, which every listener below uses to tag its outgoing Unity
     * message.
     */
    private static final String TAG = LogTagFactory.create(UserPlugin.class);

    //////////////////////////////////////////////////////////////
    //                      Public APIs                         //
    //////////////////////////////////////////////////////////////

    public static void RequestFriends(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestFriends ( callbackId : %s )"), callbackId);

        getActivity();
        UserRequests.fetchFriends(new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                String methodName = "RequestFriends(callbackId)";

                // The status becomes 1 only when result.success is true. The payload is null
                // whenever result.data is null, so a failed fetch still sends a message with just
                // the error fields. A non-null data object is cast to JoypleFriends.
                new UnitySendObject.Builder(callbackId, result.success ? 1 : 0)
                        .methodName(methodName)
                        .responseData(result.data != null ? ((JoypleFriends) result.data).getInnerJSONObject() : null)
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(getLogTag())
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    public static void RequestProfile(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestProfile ( callbackId : %s )"), callbackId);

        Activity activity = getActivity();
        UserRequests.fetchProfile(activity, new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                String methodName = "RequestProfile(callbackId)";
                // The default builder already carries status and error fields from the result. The
                // profile JSON is added only on success, so a failed result never sends a payload
                // even if data is set.
                UnitySendObject.Builder sendObj = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, methodName, result);
                if (result.success) {
                    sendObj.responseData(result.data != null ? ((JoypleProfile) result.data).getInnerJSONObject() : null);
                }
                sendObj.build().SendUnityMessage();
            }
        });
    }

    public static void RequestRecommendFriends(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestRecommendFriends ( callbackId : %s )"), callbackId);

        getActivity();
        // This calls the same fetchFriends request as RequestFriends and casts to the same type.
        // Only the method-name label in the reply differs.
        UserRequests.fetchFriends(new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                String methodName = "RequestRecommendFriends(callbackId)";

                new UnitySendObject.Builder(callbackId, result.success ? 1 : 0)
                        .methodName(methodName)
                        .responseData(result.data != null ? ((JoypleFriends) result.data).getInnerJSONObject() : null)
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(getLogTag())
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    public static void RequestSearchUsers(final String callbackId, String nickname) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestSearchUsers ( callbackId : %s, nickName : %s )"), callbackId, nickname);

        getActivity();
        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                String methodName = "RequestSearchUsers(callbackId, nickName)";

                new UnitySendObject.Builder(callbackId, result.success ? 1 : 0)
                        .methodName(methodName)
                        .responseData(result.data != null ? ((JoypleUsers) result.data).getInnerJSONObject() : null)
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(getLogTag())
                        .build()
                        .SendUnityMessage();
            }
        };
        // Search is the only builder request here with method code 1; the friend and character
        // requests below use 2, and all of them use requestType 4.
        RequestBuilder builder = new RequestBuilder(ApiUrls.SEARCH_USERS);
        builder.method = 1;
        builder.requestType = 4;
        // putAndBuild stores the nickname under "nickname" in the builder's parameter map and
        // returns the built request in one step. The map is cast to a raw Map to accept the value.
        ParamRequest request = ParamUtil.putAndBuild((Map) builder.params, "nickname", nickname, builder);
        // The error listener is given JoypleUsers.class, which matches the cast the listener above
        // applies to result.data.
        RequestExecutor.execute(request, new TypedRequestErrorListener(
                LogFormatter.concat(new StringBuilder(), FriendLog.TAG, "requestSearchedUsers"), listener, JoypleUsers.class));
    }

    public static void RequestAddFriend(final String callbackId, int userKey) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestAddFriend ( callbackId : %s, userKey : %d )"), callbackId, userKey);

        getActivity();
        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                String methodName = "RequestAddFriend(callbackId, userKey)";

                // No responseData is set, so Unity gets only the status and the error code and
                // message for an add-friend request.
                new UnitySendObject.Builder(callbackId, result.success ? 1 : 0)
                        .methodName(methodName)
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(getLogTag())
                        .build()
                        .SendUnityMessage();
            }
        };

        RequestBuilder builder = new RequestBuilder(ApiUrls.ADD_FRIENDS);
        builder.method = 2;
        builder.requestType = 4;
        ((Map) builder.params).put("f_userkey", userKey);
        ParamRequest request = new ParamRequest(builder);
        // ResultAdapter sits between the error listener and the plain ApiResultListener; the
        // integer passed here is 11, while the status update passes 12.
        RequestExecutor.execute(request, new RequestErrorListener(
                LogFormatter.concat(new StringBuilder(), FriendLog.TAG, "requestAddFriends"), new ResultAdapter(listener, 11)));
    }

    public static void RequestUpdateFriendStatus(final String callbackId, int userKey, int status) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestUpdateFriendStatus ( callbackId : %s, f_userKey : %d, status : %d )"), callbackId, userKey, status);

        getActivity();
        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                String methodName = "RequestUpdateFriendStatus(callbackId, f_userKey, status)";

                new UnitySendObject.Builder(callbackId, result.success ? 1 : 0)
                        .methodName(methodName)
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(getLogTag())
                        .build()
                        .SendUnityMessage();
            }
        };

        RequestBuilder builder = new RequestBuilder(ApiUrls.UPDATE_FRIEND_STATUS);
        builder.method = 2;
        builder.requestType = 4;
        ((Map) builder.params).put("f_userkey", userKey);
        ((Map) builder.params).put("f_status", status);
        ParamRequest request = new ParamRequest(builder);
        RequestExecutor.execute(request, new RequestErrorListener(
                LogFormatter.concat(new StringBuilder(), FriendLog.TAG, "requestUpdateFriendsStatus"), new ResultAdapter(listener, 12)));
    }



    public static void RequestUpdateGameCharacter(final String callbackId, String jsonCharacter) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestUpdateGameCharacter ( callbackId : %s, jsonData : %s )"), callbackId, jsonCharacter);

        try {
            // Only malformed JSON text throws here. The opt getters return defaults for missing
            // keys: for input {"character_id":"c1"} the other strings come back as "" and level as
            // 0, and the update is still sent.
            JSONObject obj = new JSONObject(jsonCharacter);
            String id = obj.optString("character_id");
            String serverId = obj.optString("server_id");
            String name = obj.optString("name");
            String job = obj.optString("job");
            int level = obj.optInt("level");
            String worldId = obj.optString("world_id");
            String extraInfo = obj.optString("extra_info");
            // The constructor takes worldId before level, which is not the order the fields are
            // read above.
            GameCharacter character = new GameCharacter(id, serverId, name, job, worldId, level);
            // extra_info is not a constructor argument, so it is set on the object afterwards.
            character.extraInfo = extraInfo;

            // The activity is fetched only after parsing succeeds, so malformed input goes
            // straight to the catch block without it.
            Activity activity = getActivity();
            UserRequests.updateCharacter(activity, character, new ApiResultListener() {
                @Override
                public void onResult(ApiResult result) {
                    String methodName = "RequestUpdateGameCharacter(callbackId, jsonData)";
                    ResponseHelper.handle(callbackId, methodName, result);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            String statusMessage = e.getMessage();
            // A parse failure is reported with code -611. A null exception message is replaced by
            // "" so Unity always receives a string.
            int errorCode = -611;

            GameResponse response = new GameResponse();
            response.status = 0;
            response.errorCode = errorCode;
            response.errorMessage = statusMessage == null ? "" : statusMessage;
            String methodName = "RequestUpdateGameCharacter(callbackId, jsonData)";
            // This path builds the Unity message directly instead of going through
            // ResponseHelper.handle as the success path does, but it uses the same method-name
            // label.
            UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, methodName, new ApiResult(response))
                    .build()
                    .SendUnityMessage();
        }
    }



    /**
     * Unlike the other request methods, this one never calls getActivity.
     */
    public static void RequestDeleteGameCharacter(final String callbackId, final String characterId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestDeleteGameCharacter ( callbackId : %s, characterId : %s )"), callbackId, characterId);

        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                String methodName = "RequestDeleteGameCharacter(callbackId, characterId)";
                ResponseHelper.handle(callbackId, methodName, result);
            }
        };
        RequestBuilder builder = new RequestBuilder(ApiUrls.DELETE_GAME_CHARACTER);
        builder.method = 2;
        builder.requestType = 4;
        // The single parameter "character_id" is put and the request is built in one call, as in
        // the search request.
        ParamRequest request = ParamUtil.putAndBuild((Map) builder.params, "character_id", characterId, builder);
        RequestExecutor.execute(
            request,
            new RequestErrorListener(
                LogFormatter.concat(new StringBuilder(), FriendLog.TAG, "requestDeleteGameCharacter"),
                new DeleteCharacterAdapter(
                    listener,
                    characterId,
                    2
            )
        ));
    }


    /**
     * Runs synchronously and returns the profile as JSON text, or null when StringUtils.isEmpty
     * judges the stored profile empty. Preconditions.check runs before the profile is read.
     */
    public static String GetJoypleLocalUser() {
        LogHelper.log(new StringBuilder(), TAG, "GetJoypleLocalUser ()");
        Preconditions.check();
        JoypleObject target = JoypleData.getInstance().getProfile();
        if (!StringUtils.isEmpty(target)) {
            // getInnerJSONObject().toString() is the same JSON form the asynchronous profile reply
            // uses, so both routes give Unity the same shape.
            return target.getInnerJSONObject().toString();
        }
        return null;
    }


    ////////////////////////////////////////////////////////////
    //                  Internal Interface                    //
    ////////////////////////////////////////////////////////////
    public static String getLogTag() {
        // Every listener above uses this accessor rather than the field directly, so changing this
        // return changes the tag on all outgoing Unity messages.
        return TAG;
    }


}
