/*
 * Holds one shared ServerConfig filled with fixed starting values, built once when the class
 * loads. Text fields start empty, and the single service is an IndexedAuthProvider with index 2.
 * Account state starts with an empty list and the DARK theme, and serverDate stays null. Every
 * user of DEFAULT_CONFIG gets the same mutable instance, so changing a field affects all of them.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ConfigDefaults {

    public static final ServerConfig DEFAULT_CONFIG;

    static {
        ServerConfig serverConfig = new ServerConfig();

        serverConfig.environment = ServerEnvironment.LIVE;
        // The literal 0xFFFF_FFFF is an int with every bit set, so retryCount holds -1.
        serverConfig.retryCount = 0xFFFF_FFFF;
        serverConfig.sessionId = "";

        // A one-element array, so code that walks services sees exactly one provider.
        serverConfig.services = new AuthProvider[]{new IndexedAuthProvider(2)};
        serverConfig.loginType = "";
        serverConfig.customerKey = "";
        serverConfig.maintenanceMode = true;
        serverConfig.sdkVersion = "";
        serverConfig.webViewEnabled = false;
        serverConfig.accountLinkPlatform = true;
        serverConfig.accountLinkDuplication = false;
        serverConfig.noticeUrl = "";
        serverConfig.termsUrl = "";
        serverConfig.webviewRotation = 1;
        serverConfig.helpdeskWebviewRotation = 1;
        serverConfig.isTestMode = false;
        serverConfig.isAgeVerifyRequired = true;
        serverConfig.isMinor = true;
        serverConfig.gameHost = "";
        serverConfig.gameUrl = "";
        serverConfig.loginUrl = "";
        serverConfig.zoomLevel = 1.0F;
        serverConfig.gameCode = "";
        serverConfig.isRestricted = true;
        serverConfig.isLoggedIn = true;
        serverConfig.isLaunched = true;

        // Starts from an empty id, a zero long, an empty list and the DARK theme.
        AccountStateInfo accountStateInfo = new AccountStateInfo("", 0L, new ArrayList<>(), Theme.DARK);
        serverConfig.webViewConfig = accountStateInfo;
        serverConfig.termsType = 1;
        serverConfig.termsImmediateExposure = true;
        serverConfig.countrySelectionRequired = false;
        serverConfig.withdrawalGracePeriod = 0;
        serverConfig.authUnlinkLimitPeriod = 0;
        serverConfig.serviceType = LoginType.GOOGLE;
        serverConfig.lastError = "";
        serverConfig.isPendingRefresh = false;
        serverConfig.isRefreshBlocked = false;
        serverConfig.pendingToken = "";
        serverConfig.ageVerificationEnabled = false;
        serverConfig.isCached = true;
        // serverDate is the only field left null, so readers must handle null here even though the
        // string fields are empty.
        serverConfig.serverDate = null;

        DEFAULT_CONFIG = serverConfig;
    }
}
