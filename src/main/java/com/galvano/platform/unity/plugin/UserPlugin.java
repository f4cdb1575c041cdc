/*
 * Static methods called from Unity for friend lists, profile, user search, friend requests and
 * game-character updates, plus one synchronous local-profile read. Asynchronous calls go through
 * JoypleUserServiceNew (the profile) and JoypleUserService (friends and characters), and a callback
 * turns the JoypleResult into a Unity message.
 * That message carries the callback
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
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.ObjectUtils;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;
import com.galvano.platform.user.JoypleGameCharacter;
import com.galvano.platform.user.JoypleUserService;
import com.galvano.platform.user.JoypleUserServiceNew;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogFormatter;
import unnamed.LogHelper;
import unnamed.LogTagFactory;
import unnamed.ResponseHelper;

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
        JoypleUserService.GetInstance().requestFriends(new IJoypleResultCallback<JoypleFriends>() {
            @Override
            public void onResult(JoypleResult<JoypleFriends> result) {
                String methodName = "RequestFriends(callbackId)";

                // The status becomes 1 only when the result succeeded. The payload is null whenever
                // the content is null, so a failed fetch still sends a message with just the error
                // fields.
                new UnitySendObject.Builder(callbackId, result.isSuccess() ? 1 : 0)
                        .methodName(methodName)
                        .responseData(result.getContent() != null ? result.getContent().getInnerJSONObject() : null)
                        .errorCode(result.getErrorCode())
                        .errorMessage(result.getErrorMessage())
                        .logTag(getLogTag())
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    public static void RequestProfile(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestProfile ( callbackId : %s )"), callbackId);

        Activity activity = getActivity();
        JoypleUserServiceNew.getInstance().requestProfile(activity, result -> {
                String methodName = "RequestProfile(callbackId)";
                // The default builder already carries status and error fields from the result. The
                // profile JSON is added only on success, so a failed result never sends a payload
                // even if data is set.
                UnitySendObject.Builder sendObj = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, methodName, result);
                if (result.isSuccess()) {
                    sendObj.responseData(result.getContent() != null ? result.getContent().getInnerJSONObject() : null);
                }
                sendObj.build().SendUnityMessage();
                return Unit.INSTANCE;
        });
    }

    public static void RequestRecommendFriends(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestRecommendFriends ( callbackId : %s )"), callbackId);

        getActivity();
        // This calls the same friends request as RequestFriends, with the same reply type.
        // Only the method-name label in the reply differs.
        JoypleUserService.GetInstance().requestFriends(new IJoypleResultCallback<JoypleFriends>() {
            @Override
            public void onResult(JoypleResult<JoypleFriends> result) {
                String methodName = "RequestRecommendFriends(callbackId)";

                new UnitySendObject.Builder(callbackId, result.isSuccess() ? 1 : 0)
                        .methodName(methodName)
                        .responseData(result.getContent() != null ? result.getContent().getInnerJSONObject() : null)
                        .errorCode(result.getErrorCode())
                        .errorMessage(result.getErrorMessage())
                        .logTag(getLogTag())
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    public static void RequestSearchUsers(final String callbackId, String nickname) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestSearchUsers ( callbackId : %s, nickName : %s )"), callbackId, nickname);

        getActivity();
        IJoypleResultCallback<JoypleUsers> listener = new IJoypleResultCallback<JoypleUsers>() {
            @Override
            public void onResult(JoypleResult<JoypleUsers> result) {
                String methodName = "RequestSearchUsers(callbackId, nickName)";

                new UnitySendObject.Builder(callbackId, result.isSuccess() ? 1 : 0)
                        .methodName(methodName)
                        .responseData(result.getContent() != null ? result.getContent().getInnerJSONObject() : null)
                        .errorCode(result.getErrorCode())
                        .errorMessage(result.getErrorMessage())
                        .logTag(getLogTag())
                        .build()
                        .SendUnityMessage();
            }
        };
        // Search is the only GET among the friend requests; the reply is read as JoypleUsers.
        JoypleUserService.GetInstance().requestSearchedUsers(nickname, listener);
    }

    public static void RequestAddFriend(final String callbackId, int userKey) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestAddFriend ( callbackId : %s, userKey : %d )"), callbackId, userKey);

        getActivity();
        IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                String methodName = "RequestAddFriend(callbackId, userKey)";

                // No responseData is set, so Unity gets only the status and the error code and
                // message for an add-friend request.
                new UnitySendObject.Builder(callbackId, result.isSuccess() ? 1 : 0)
                        .methodName(methodName)
                        .errorCode(result.getErrorCode())
                        .errorMessage(result.getErrorMessage())
                        .logTag(getLogTag())
                        .build()
                        .SendUnityMessage();
            }
        };

        JoypleUserService.GetInstance().requestAddFriends(userKey, listener);
    }

    public static void RequestUpdateFriendStatus(final String callbackId, int userKey, int status) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestUpdateFriendStatus ( callbackId : %s, f_userKey : %d, status : %d )"), callbackId, userKey, status);

        getActivity();
        IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                String methodName = "RequestUpdateFriendStatus(callbackId, f_userKey, status)";

                new UnitySendObject.Builder(callbackId, result.isSuccess() ? 1 : 0)
                        .methodName(methodName)
                        .errorCode(result.getErrorCode())
                        .errorMessage(result.getErrorMessage())
                        .logTag(getLogTag())
                        .build()
                        .SendUnityMessage();
            }
        };

        JoypleUserService.GetInstance().requestUpdateFriendsStatus(userKey, status, listener);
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
            JoypleGameCharacter character = new JoypleGameCharacter(id, serverId, name, job, level, worldId);
            // extra_info is not a constructor argument, so it is set on the object afterwards.
            character.setExtraInfo(extraInfo);

            // The activity is fetched only after parsing succeeds, so malformed input goes
            // straight to the catch block without it.
            Activity activity = getActivity();
            JoypleUserService.GetInstance().requestUpdateGameCharacter(activity, character, new IJoypleResultCallback<Void>() {
                @Override
                public void onResult(JoypleResult<Void> result) {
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

            JoypleResult<Void> response = JoypleResult.GetFailResult(errorCode, statusMessage == null ? "" : statusMessage);
            String methodName = "RequestUpdateGameCharacter(callbackId, jsonData)";
            // This path builds the Unity message directly instead of going through
            // ResponseHelper.handle as the success path does, but it uses the same method-name
            // label.
            UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, methodName, response)
                    .build()
                    .SendUnityMessage();
        }
    }



    /**
     * Unlike the other request methods, this one never calls getActivity.
     */
    public static void RequestDeleteGameCharacter(final String callbackId, final String characterId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestDeleteGameCharacter ( callbackId : %s, characterId : %s )"), callbackId, characterId);

        IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                String methodName = "RequestDeleteGameCharacter(callbackId, characterId)";
                ResponseHelper.handle(callbackId, methodName, result);
            }
        };
        // The service clears the current character when it is the one deleted.
        JoypleUserService.GetInstance().requestDeleteGameCharacter(characterId, listener);
    }


    /**
     * Runs synchronously and returns the profile as JSON text, or null when ObjectUtils.isEmpty
     * judges the stored profile empty.
     */
    public static String GetJoypleLocalUser() {
        LogHelper.log(new StringBuilder(), TAG, "GetJoypleLocalUser ()");
        JoypleObject target = JoypleData.getInstance().getProfile();
        if (!ObjectUtils.isEmpty(target)) {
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
