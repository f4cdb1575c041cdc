/*
 * Fetches the signed-in user's info from the content server and, on success, stores it and updates
 * local login state. The result is taken from the PendingResult with get(). The profile's services
 * then decide the guest flag, and a user key, if present, triggers a key update task and push
 * token registration. The result is returned in every case, and a failed request skips all side
 * effects.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvano.platform.account.model.JoypleProfile;
import com.galvano.platform.account.model.JoypleService;
import com.galvano.platform.account.model.common.JoypleObject;
import com.galvano.platform.account.model.local.JoypleData;
import com.galvano.platform.common.log.JoypleLogger;

import java.util.HashMap;
import java.util.List;

public final class UserInfoFetcher {

    public static final SynchronizedLazy userInfoLazy = ValueFactory.wrap(UserInfoInitializers.createUserInfo);

    public static JoypleResult fetchUserInfo(Activity context) {
        String userInfoUrl = AdCallbackUtils.concat(ConfigStore.getInstance().getValue("content"), "/v2/users/info");
        // udid is added to the returned map, which is sent as the request attributes.
        HashMap params = com.appsflyer.internal.e.b("scope", "user_info,services,devices,games,grade,user_grades,ad_information_policy,pcc_info");
        params.put("udid", DeviceInfoProvider.INSTANCE.udid);
        ClientRequest requestBuilder = new ClientRequest(userInfoUrl);
        requestBuilder.mode = 1;
        requestBuilder.flags = 4;
        requestBuilder.attributes = params;
        JoypleResult result = ((PendingResult) CustomUiHolder.execute(new ApiRequestBody(requestBuilder), UserInfoCallbacks.RESPONSE)).get();
        if (result.success) {
            JoypleData.getInstance().castAndStoreJoypleObject((JoypleObject) result.content);

            JoypleProfile profile = JoypleData.getInstance().getProfile();

            // With no profile, or no service list, the user is recorded as not a guest.
            if (profile == null) {
                JoypleLoginPrefs.setGuest(context, false);
            } else {
                List<JoypleService> services = profile.getServices();

                if (services == null) {
                    JoypleLoginPrefs.setGuest(context, false);
                } else {
                    // The user stays a guest unless some connected service has a type other than
                    // "guest"; e.g. [guest connected] stays true, [guest, other connected] turns
                    // false, and an empty list stays true.
                    boolean isGuest = true;
                    for (JoypleService service : services) {
                        if (service.isConnected() == 1 && !service.getServiceType().equals("guest")) {
                            isGuest = false;
                        }
                        // The matching service's id is saved as login_email; if several services
                        // match, the last apply wins.
                        if (service.getServiceType().equals("joyple")) {
                            String loginId = service.getServiceId();
                            SharedPreferences.Editor editor = JoypleLoginPrefs.getAccountPreferences(context).edit();
                            editor.putString("login_email", loginId);
                            editor.apply();
                        }
                    }
                    JoypleLoginPrefs.setGuest(context, isGuest);
                }
            }

            String userKey = LocaleUtil.getUserKey();
            if (!StringUtil.isNullOrEmpty(userKey)) {

                ServerConfig config = ConfigDefaults.DEFAULT_CONFIG;
                config.getClass();

                if (StringUtil.isNullOrEmpty(userKey)) {
                    StringBuilder builder = new StringBuilder();
                    AdCallbackUtils.logError(ServerConfig.TAG, "UserKey is empty!!!", builder);
                } else {
                    // The key update runs on BillingExecutor with the default ServerConfig.
                    BillingExecutor.INSTANCE.execute(2, new UserKeyUpdateTask(config, userKey));
                }

                UserInfoCallbacks callback = UserInfoCallbacks.PUSH_REGISTRATION;

                RegistrationPushManager pushManager = LayoutUtils.getPushManager();

                // Without a push token, registration is skipped and only a log line is written.
                if (TextUtils.isEmpty(pushManager.token)) {
                    JoypleLogger.b(AdCallbackUtils.concat(RegistrationPushManager.TAG, "%s"), "FCM RegId is NULL!");
                } else {
                    RegistrationPushManager.registerPushToken(context, userKey, pushManager.token, callback);
                }
            }
        }
        return result;
    }
}
