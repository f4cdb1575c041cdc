/*
 * Credentials-based auth client whose methods mostly branch on variant: 0 behaves as a join login,
 * and any other value as an email login that also allows account change and linking. setExtraData
 * loads email and password from a Bundle, and getAccountInfo later puts them into request maps, so
 * setExtraData must run first or the maps carry null credentials. The login entry points return a
 * status-1 result directly without touching the activity, and notifySessionStatus records EMAIL as
 * the saved login type.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AccountAuthProvider extends AuthClient {
    /**
     * Picks the branch in every switch below: 0 takes the first case and any other value takes the
     * default case.
     */
    public final int variant;
    /**
     * Null until setExtraData runs; after that call it is never null, because a missing bundle or
     * key is replaced by an empty string. The same holds for password.
     */
    public String email;
    public String password;

    public AccountAuthProvider(int variant) {
        this.variant = variant;
    }

    private final void authExpiresJoin(boolean isExpired) {}

    private final void authExpiresEmail(boolean isExpired) {}

    @Override
    public final void authExpires(boolean isExpired) {
        int variant = this.variant;
    }

    /**
     * Builds a fresh map on each call from the stored credentials. For LINK requests both variants
     * send login_type 3 with uid and sns_key. Other request types differ by variant: variant 0
     * yields three keys (email, pw and device_collect_state 1), and any other variant yields six
     * keys that repeat the credentials under both naming styles.
     */
    @Override
    public final Map getAccountInfo(AccountRequestType accountType) {
        int variant = this.variant;
        AccountRequestType link = AccountRequestType.LINK;
        switch (variant) {
            case 0:
                // Non-LINK requests in variant 0 send the credentials under email and pw, together
                // with a device collection flag of 1.
                if (accountType != link) {
                    HashMap map = new HashMap();
                    map.put("email", this.email);
                    map.put("pw", this.password);
                    map.put("device_collect_state", 1);
                    return map;
                }
                // LINK requests reuse the email as uid and the password as sns_key.
                HashMap map2 = new HashMap();
                map2.put("login_type", 3);
                map2.put("uid", this.email);
                map2.put("sns_key", this.password);
                return map2;
            default:
                // The same email and password values appear under uid/pw and under email/password
                // in one map.
                if (accountType != link) {
                    HashMap map3 = new HashMap();
                    map3.put("login_type", 3);
                    map3.put("uid", this.email);
                    map3.put("pw", this.password);
                    map3.put("device_collect_state", 1);
                    map3.put("email", this.email);
                    map3.put("password", this.password);
                    return map3;
                }
                HashMap map4 = new HashMap();
                map4.put("login_type", 3);
                map4.put("uid", this.email);
                map4.put("sns_key", this.password);
                return map4;
        }
    }

    /**
     * Variant 0 reports JOIN and any other variant reports EMAIL; this matches the choice between
     * the login types used elsewhere in this class.
     */
    @Override
    public final LoginType getAuthType() {
        int variant = this.variant;
        switch (variant) {
            case 0:
                return LoginType.JOIN;
            default:
                return LoginType.EMAIL;
        }
    }

    @Override
    public final String getIdpImageUrl() {
        int variant = this.variant;
        switch (variant) {
            case 0:
                return "";
            default:
                return "";
        }
    }

    @Override
    public final String getIdpUserId() {
        int variant = this.variant;
        switch (variant) {
            case 0:
                return "";
            default:
                return "";
        }
    }

    /**
     * Builds a new LoginResult around an ApiResult with status 1 and does not read the activity.
     * init and idpLogin below behave the same way, and both variants give identical results.
     */
    @Override
    public final LoginResult idpAutoLogin(Activity activity) {
        int variant = this.variant;
        switch (variant) {
            case 0:
                ApiResult apiResult = new ApiResult();
                apiResult.status = 1;
                return new LoginResult(apiResult);
            default:
                ApiResult apiResult2 = new ApiResult();
                apiResult2.status = 1;
                return new LoginResult(apiResult2);
        }
    }

    @Override
    public final LoginResult idpLogin(Activity activity) {
        int variant = this.variant;
        switch (variant) {
            case 0:
                ApiResult apiResult = new ApiResult();
                apiResult.status = 1;
                return new LoginResult(apiResult);
            default:
                ApiResult apiResult2 = new ApiResult();
                apiResult2.status = 1;
                return new LoginResult(apiResult2);
        }
    }

    @Override
    public final LoginResult init(Activity activity) {
        int variant = this.variant;
        switch (variant) {
            case 0:
                ApiResult apiResult = new ApiResult();
                apiResult.status = 1;
                return new LoginResult(apiResult);
            default:
                ApiResult apiResult2 = new ApiResult();
                apiResult2.status = 1;
                return new LoginResult(apiResult2);
        }
    }

    /**
     * Variant 0 forbids both account change and account linking (next method); other variants
     * allow both.
     */
    @Override
    public final boolean isAccountChangeable() {
        int variant = this.variant;
        switch (variant) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    @Override
    public final boolean isAccountLinkable() {
        int variant = this.variant;
        switch (variant) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    /**
     * Both branches save EMAIL as the login type through the default config's context, whatever
     * the variant.
     */
    @Override
    public final void notifySessionStatus() {
        int variant = this.variant;
        switch (variant) {
            case 0:
                String str = ServerConfig.TAG;
                LoginPrefs.saveLoginType(ConfigDefaults.DEFAULT_CONFIG.context, LoginType.EMAIL);
                break;
            default:
                String str2 = ServerConfig.TAG;
                LoginPrefs.saveLoginType(ConfigDefaults.DEFAULT_CONFIG.context, LoginType.EMAIL);
                break;
        }
    }

    /**
     * Reads the email and pw keys from the bundle. A null bundle or an absent key stores an empty
     * string instead of null. str starts empty and is overwritten only when pw is present; both
     * variants act identically.
     */
    @Override // unnamed.AuthClient
    public final void setExtraData(Bundle data) {
        int variant = this.variant;
        String str = "";
        switch (variant) {
            case 0:
                String string = data != null ? data.getString("email") : null;
                if (string == null) {
                    string = "";
                }
                this.email = string;
                String string2 = data != null ? data.getString("pw") : null;
                if (string2 != null) {
                    str = string2;
                }
                this.password = str;
                return;
            default:
                String string3 = data != null ? data.getString("email") : null;
                if (string3 == null) {
                    string3 = "";
                }
                this.email = string3;
                String string4 = data != null ? data.getString("pw") : null;
                if (string4 != null) {
                    str = string4;
                }
                this.password = str;
                return;
        }
    }
}
