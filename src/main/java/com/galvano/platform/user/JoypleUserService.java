/*
 * Singleton that issues account API requests for the user's profile, friends, user search,
 * invited-user count, and game-character update and delete, each through JoypleHttpCall with the
 * outcome delivered to the caller's callback. A profile fetch stores the parsed profile in
 * JoypleData before guest status and login email are derived from it into shared preferences and
 * the push token is registered. A character update reports success to the caller at once and sets
 * Firebase user properties. It then contacts the server only when the character differs from both
 * the cached current character and the matching entry in the stored profile, or when the last send
 * failed. The cached current character and mCurGameCharacterUnsent are the state shared by the
 * update, its response handler and the delete request.
 */
package com.galvano.platform.user;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvano.platform.account.model.JoypleFriends;
import com.galvano.platform.account.model.JoypleGame;
import com.galvano.platform.account.model.JoypleGameCharacterInfo;
import com.galvano.platform.account.model.JoypleProfile;
import com.galvano.platform.account.model.JoypleService;
import com.galvano.platform.account.model.JoypleUser;
import com.galvano.platform.account.model.JoypleUsers;
import com.galvano.platform.account.model.local.JoypleData;
import com.galvano.platform.account.net.JoypleAccountAPI;
import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.JoypleLoadingManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.ServerResponseHandlerWithJoypleObject;
import com.galvano.platform.common.internal.net.http.HttpContentType;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.internal.net.http.HttpRequestType;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.ObjectUtils;
import com.galvano.platform.message.JoypleMessageService;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class JoypleUserService {

    private final static String TAG = JoypleUtil.GetClassTagName(JoypleUserService.class);

    /**
     * Holder idiom: INSTANCE is built the first time this is called, and class initialisation
     * ensures a single instance even under concurrent first calls.
     */
    public static JoypleUserService GetInstance() {
        return JoypleUserImplHolder.INSTANCE;
    }

    private static final class JoypleUserImplHolder {
        static final JoypleUserService INSTANCE = new JoypleUserService();
    }

    /** True while the update of the cached current character has failed, so a retry is sent. */
    private boolean mCurGameCharacterUnsent;


    /**
     * Returns false, meaning "already known to the server", when the character equals the cached
     * current character. It also returns false when it equals the entry with the same character id
     * under the current game code in the stored profile. Any missing profile, game, character list
     * or entry returns true.
     */
    private boolean isNeedUpdateGameCharacter(JoypleGameCharacter gameCharacter) {
        if (gameCharacter.isEqulCharacter(JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo())) {
            return false;
        } else {
            JoypleGame item = null;
            JoypleGameCharacterInfo dataItem = null;
            JoypleProfile profile = getProfile();

            if (profile == null)
                return true;

            for (JoypleGame game : profile.getGames()) {
                if (game.getGameCode() == JoypleGameInfoManager.GetInstance().getGameCode()) {
                    item = game;
                    break;
                }
            }

            if (item == null)
                return true;

            if (item.getGameCharacterInfos() == null)
                return true;

            for (JoypleGameCharacterInfo gameCharacterInfo : item.getGameCharacterInfos()) {
                // The first entry with a matching id wins. A later entry with the same id is never
                // examined.
                if (gameCharacterInfo.getCharacterId().equals(gameCharacter.getCharacterId())) {
                    dataItem = gameCharacterInfo;
                    break;
                }
            }

            // When no id matched, dataItem is still null, the comparison returns false, and the
            // update is sent.
            if (gameCharacter.isEqulCharacter(dataItem)) {
                // Caching the matched character lets the next identical call stop at the first
                // comparison without scanning the profile.
                JoypleGameInfoManager.GetInstance().setCurGameCharacterInfo(gameCharacter);
                return false;
            } else {
                return true;
            }
        }
    }

    private void requestProfileWithScope(Activity activity, String scope, final IJoypleResultCallback<JoypleProfile> callback) {
        // Progress is shown before the request and hidden at the start of the response handler,
        // whether the request succeeded or not.
        JoypleLoadingManager.GetInstance().showProgress(activity);

        JoypleHttpCall.call(new JoypleHttpRequest.Builder(JoypleAccountAPI.PROFILE_URI)
                        .method(HttpMethod.GET)
                        .requestType(HttpRequestType.API)
                        .addParameter("scope", scope)
                        .addParameter("udid", DeviceUtilsManager.GetInstance().getDeviceId())
                        .build(),
                new ServerResponseHandlerWithJoypleObject<JoypleProfile>(TAG + "requestProfileWithScope",
                        result -> {
                            JoypleLoadingManager.GetInstance().hideProgress(activity);

                            if (result.isSuccess()) {
                                // The profile must be stored first, because saveIsGuest and
                                // saveEmail read it back from JoypleData rather than from the
                                // result.
                                JoypleData.getInstance().castAndStoreJoypleObject(result.getContent());
                                saveIsGuest(activity);
                                saveEmail(activity);
                                // Ad id setup and push token registration run only when a login
                                // user key is present. The push registration result is ignored.
                                String f_cuserkey = Profile.INSTANCE.getLoginUserKey();

                                if (!ObjectUtils.isEmpty(f_cuserkey)) {
                                    JoypleGameInfoManager.GetInstance().settingGoogleAdid(f_cuserkey);
                                    JoypleMessageService.getInstance().requestRegisterPushToken(activity, f_cuserkey, pushResult -> null);
                                }
                            }
                            // The callback receives the raw result in both cases, after all
                            // success side effects have run.
                            callback.onResult(result);
                        }, JoypleProfile.class));
    }

    /**
     * Writes the service id of every service whose type is "joyple" as the login email, so if
     * several exist the last one in the list wins. A missing profile or service list leaves the
     * stored email untouched.
     */
    private void saveEmail(Context context) {
        JoypleProfile profile = JoypleData.getInstance().getProfile();

        if (profile != null) {
            List<JoypleService> services = profile.getServices();
            if (services != null) {
                for (JoypleService service : services) {
                    if (service.getServiceType().equals("joyple")) {
                        JoypleSharedPreferenceManager.setLoginEmail(context,  service.getServiceId());
                    }
                }
            }
        }
    }

    /**
     * The user counts as a guest unless at least one service has isConnected equal to 1 and a type
     * other than "guest". For example, with only a connected "guest" service the stored value is
     * true, and adding one connected service of another type makes it false. A missing profile or
     * service list stores false, not true.
     */
    private void saveIsGuest(Context context) {
        JoypleProfile profile = JoypleData.getInstance().getProfile();
        boolean isGuest = true;
        if (profile == null) {
            JoypleSharedPreferenceManager.setIsGuest(context, false);
            return;
        }

        List<JoypleService> services = profile.getServices();
        if (services == null) {
            JoypleSharedPreferenceManager.setIsGuest(context, false);
            return;
        }

        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).isConnected() == 1
                    && !services.get(i).getServiceType().equals("guest")) {
                isGuest = false;
                break;
            }
        }

        JoypleSharedPreferenceManager.setIsGuest(context, isGuest);
    }

    /**
     * Finds FirebaseAnalytics.getInstance(Context) and setUserProperty(String, String) by
     * reflection, then sets "userkey" and "game_character_id". Any exception is logged at debug
     * level and swallowed, so analytics problems never stop the character update that calls this.
     */
    private void sendFifebaseAnalytics(Context context, JoypleGameCharacter gameCharacterInfo) {
        try {
            Class firebaseClass = FirebaseAnalytics.class;

            Class[] argClass = new Class[1];
            argClass[0] = Context.class;

            Method m = firebaseClass.getDeclaredMethod("getInstance", argClass);
            Object o = m.invoke(null, context);

            Class[] types = new Class[2];
            types[0] = String.class;
            types[1] = String.class;
            Method setUserPropetyMethod = firebaseClass.getDeclaredMethod("setUserProperty", types);
            setUserPropetyMethod.invoke(o, "userkey", JoypleGameInfoManager.GetInstance().getFirebaseAnalyticsUserKey());
            setUserPropetyMethod.invoke(o, "game_character_id", gameCharacterInfo.getCharacterId());

        } catch (Exception e) {
            JoypleLogger.d(e.getMessage());
        }
    }

    public JoypleUser getLocalUser() {
        // An empty profile gives null instead of a user. Each getProfile call reads the current
        // value from JoypleData.
        return ObjectUtils.isEmpty(getProfile()) ? null : getProfile().getUserInfo();
    }


    public JoypleProfile getProfile() {
        return JoypleData.getInstance().getProfile();
    }

    /**
     * A failed response is rewrapped with GetFailResult. On success any response payload is
     * dropped and the callback gets a Void success.
     */
    public void requestAddFriends(int f_userKey, final IJoypleResultCallback<Void> callback) {
        JoypleHttpCall.call(new JoypleHttpRequest.Builder(JoypleAccountAPI.ADD_FRIENDS_URI)
                        .method(HttpMethod.POST)
                        .requestType(HttpRequestType.API)
                        .addParameter("f_userkey", f_userKey)
                        .build(),
                new ServerResponseHandler(TAG + "requestAddFriends",
                        result -> {
                            if (!result.isSuccess()) {
                                callback.onResult(JoypleResult.GetFailResult(result));
                                return;
                            }

                            callback.onResult(JoypleResult.GetSuccessResult());
                        }));
    }

    public void requestDeleteGameCharacter(String characterId, final IJoypleResultCallback<Void> callback) {
        JoypleHttpCall.call(new JoypleHttpRequest.Builder(JoypleAccountAPI.DELETE_GAME_CHARACTER_INFO_URI)
                        .method(HttpMethod.POST)
                        .requestType(HttpRequestType.API)
                        .addParameter("character_id", characterId)
                        .build(),
                new ServerResponseHandler(TAG + "requestDeleteGameCharacter",
                        result -> {
                            if (!result.isSuccess()) {
                                callback.onResult(JoypleResult.GetFailResult(result));
                                return;
                            }
							
							// After a successful delete, the cached current character is cleared
							// only if it is the deleted one. Without this, a later update with the
							// same values would be skipped by the cache comparison.
							JoypleGameCharacter item = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
							if(item != null && item.getCharacterId() != null && item.getCharacterId().equals(characterId))
								JoypleGameInfoManager.GetInstance().setCurGameCharacterInfo(null);

                            callback.onResult(JoypleResult.GetSuccessResult());
                        }));
    }

    /**
     * The response is parsed into JoypleFriends and handed to the callback unchanged, success or
     * failure.
     */
    public void requestFriends(final IJoypleResultCallback<JoypleFriends> callback) {
        JoypleHttpCall.call(new JoypleHttpRequest.Builder(JoypleAccountAPI.FRIENDS_URI)
                        .method(HttpMethod.GET)
                        .requestType(HttpRequestType.API)
                        .build(),
                new ServerResponseHandlerWithJoypleObject<JoypleFriends>(TAG + "requestFriends",
                        callback::onResult, JoypleFriends.class));
    }

    /**
     * The caller's callback is given to the response handler directly, with no rewrapping of the
     * result.
     */
    public void requestInvitedUserCount(final IJoypleResultCallback<JSONObject> callback) {
        JoypleHttpCall.call(new JoypleHttpRequest.Builder(JoypleAccountAPI.INVITED_USER_COUNT)
                        .method(HttpMethod.POST)
                        .requestType(HttpRequestType.API)
                        .build(),
                new ServerResponseHandler(TAG + "requestInvitedUserCount",
                        callback));
    }

    public void requestProfile(Activity activity, final IJoypleResultCallback<JoypleProfile> callback) {
        // Comma-separated list of the profile sections the server is asked to include.
        String scope = "user_info,services,devices,games,grade,user_grades,ad_information_policy,pcc_info";
        requestProfileWithScope(activity, scope, callback);
    }

    /**
     * The keyword is sent as the "nickname" query parameter.
     */
    public void requestSearchedUsers(String keyword, final IJoypleResultCallback<JoypleUsers> callback) {
        JoypleHttpCall.call(new JoypleHttpRequest.Builder(JoypleAccountAPI.SEARCH_FRIENDS_URI)
                        .method(HttpMethod.GET)
                        .requestType(HttpRequestType.API)
                        .addParameter("nickname", keyword)
                        .build(),
                new ServerResponseHandlerWithJoypleObject<JoypleUsers>(TAG + "requestSearchedUsers",
                        callback::onResult, JoypleUsers.class));
    }

    /**
     * Same result handling as requestAddFriends: failure is rewrapped, and success carries no
     * payload.
     */
    public void requestUpdateFriendsStatus(int f_userkey, int f_status, final IJoypleResultCallback<Void> callback) {
        JoypleHttpCall.call(new JoypleHttpRequest.Builder(JoypleAccountAPI.UPDATE_FRIENDS_STATUS_URI)
                        .method(HttpMethod.POST)
                        .requestType(HttpRequestType.API)
                        .addParameter("f_userkey", f_userkey)
                        .addParameter("f_status", f_status)
                        .build(),
                new ServerResponseHandler(TAG + "requestUpdateFriendsStatus",
                        result -> {
                            if (!result.isSuccess()) {
                                callback.onResult(JoypleResult.GetFailResult(result));
                                return;
                            }

                            callback.onResult(JoypleResult.GetSuccessResult());
                        }));
    }

    public void requestUpdateGameCharacter(Context context, JoypleGameCharacter gameCharacter, final IJoypleResultCallback<Void> callback) {
        // Analytics and the success callback both come before any comparison or request. The
        // caller therefore always sees success, even when the server update later fails or is
        // skipped.
        sendFifebaseAnalytics(context, gameCharacter);
        callback.onResult(JoypleResult.GetSuccessResult());

        // A pending failed send forces a new request even if nothing changed. Otherwise an
        // unchanged character only replaces the cached object.
        if (!mCurGameCharacterUnsent && !isNeedUpdateGameCharacter(gameCharacter)) {
            JoypleGameInfoManager.GetInstance().setCurGameCharacterInfo(gameCharacter);
            return;
        }

        // The cache is set and the flag cleared before sending. A call made while this request is
        // in flight therefore compares against this character, not an older one.
        JoypleGameInfoManager.GetInstance().setCurGameCharacterInfo(gameCharacter);
        mCurGameCharacterUnsent = false;
        // This request uses an authorization request type and a JSON body. A failure marks the
        // cached character unsent, so a retry with the same values is sent.
        JoypleHttpCall.call(new JoypleHttpRequest.Builder(JoypleAccountAPI.UPDATE_GAME_CHARACTER_INFO_URI)
                        .method(HttpMethod.POST)
                        .requestType(HttpRequestType.AUTHORIZATION)
                        .contentType(HttpContentType.JSON)
                        .addParameter("character_id", gameCharacter.getCharacterId())
                        .addParameter("server_id", gameCharacter.getServerId())
                        .addParameter("name", gameCharacter.getName())
                        .addParameter("job", gameCharacter.getJob())
                        .addParameter("level", gameCharacter.getLevel())
                        .addParameter("world_id", gameCharacter.getWorldId())
                        .addParameter("extra_info", gameCharacter.getExtraInfo())
                        .build(),
                new ServerResponseHandler(TAG + "requestUpdateGameCharacter",
                        result -> {
                            // The identity check means a failure marks the character unsent only
                            // while this exact object is still cached. For example, if call A is
                            // sent, call B then caches a newer character, and A fails, the flag
                            // stays false because B sends its own request.
                            if (!result.isSuccess()
                                    && JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo() == gameCharacter) {
                                mCurGameCharacterUnsent = true;
                            }
                        }));
    }
}
