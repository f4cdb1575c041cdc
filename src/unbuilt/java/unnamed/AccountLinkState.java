/*
 * Holds an account's auth data and an optional linked service, and derives display text from them.
 * The constructor fixes providerName once from the auth type's ordinal. getProviderLabel later
 * picks either a localized link prompt or the service's id, depending on isConnectedToService. The
 * mutable blocked flag can force that check to false.
 */
package unnamed;

import com.galvano.platform.account.model.JoypleService;

public final class AccountLinkState {
    /**
     * Not set by the constructor; while true, isConnectedToService returns false even if the
     * service reports a connection.
     */
    public boolean blocked;
    public final AuthData account;
    public final JoypleService joypleService;
    public final boolean linked;
    public final String providerName;

    public AccountLinkState(AuthData authData, JoypleService joypleService, boolean linked) {
        // Stays empty when authData is null or its ordinal has no case below, for example ordinal
        // 0, 7 to 11, or above 15.
        String str = "";
        this.account = authData;
        this.joypleService = joypleService;
        this.linked = linked;
        if (authData != null) {
            switch (authData.authType.ordinal()) {
                case 1:
                    str = "Guest";
                    break;
                // Ordinals 2 and 3 share one provider name.
                case 2:
                case 3:
                    str = "Email";
                    break;
                case 4:
                    str = "Facebook";
                    break;
                case 5:
                    str = "Google";
                    break;
                case 6:
                    str = "X";
                    break;
                case 12:
                    str = "Apple";
                    break;
                case 13:
                    str = "VTC";
                    break;
                case 14:
                    str = "LINE";
                    break;
                case 15:
                    str = "Discord";
                    break;
                default:
                    break;
            }
        }
        this.providerName = str;
    }

    public final boolean isConnectedToService() {
        if (!this.blocked) {
            JoypleService joypleService = this.joypleService;
            // A null service counts as 0, so only a non-null service whose isConnected() yields 1
            // counts as connected.
            if ((joypleService != null ? joypleService.isConnected() : 0) == 1) {
                return true;
            }
        }
        return false;
    }

    public final String getProviderLabel() {
        // When not connected, the label is a localized link prompt chosen by auth-type ordinal. A
        // null account gives an empty string, as do ordinal 1 and any ordinal without a case.
        if (!isConnectedToService()) {
            AuthData authData = this.account;
            if (authData != null) {
                LocalizedStrings localizedStrings = LocalizationConfig.strings;
                switch (authData.authType.ordinal()) {
                    case 2:
                    case 3:
                        return SharedUtils.localizeOrDefault(localizedStrings, "ui_profile_link_email", "Email 연결");
                    case 4:
                        return SharedUtils.localizeOrDefault(localizedStrings, "ui_profile_link_facebook", "Facebook 연결");
                    case 5:
                        return SharedUtils.localizeOrDefault(localizedStrings, "ui_profile_link_google", "Google 연결");
                    case 6:
                        return SharedUtils.localizeOrDefault(localizedStrings, "ui_profile_link_x", "X 연결");
                    case 12:
                        return SharedUtils.localizeOrDefault(localizedStrings, "ui_profile_link_apple", "Apple 연결");
                    case 13:
                        return SharedUtils.localizeOrDefault(localizedStrings, "ui_profile_link_vtc", "VTC 연결");
                    case 14:
                        return SharedUtils.localizeOrDefault(localizedStrings, "ui_profile_link_line", "Line 연결");
                    case 15:
                        return SharedUtils.localizeOrDefault(localizedStrings, "ui_profile_link_discord", "Discord 연결");
                    default:
                        break;
                }
            }
            return "";
        }
        JoypleService joypleService = this.joypleService;
        String serviceId = joypleService != null ? joypleService.getServiceId() : null;
        // A null id is treated as empty, so both cases fall back to the localized no-info text.
        if (serviceId == null) {
            serviceId = "";
        }
        return serviceId.length() != 0 ? serviceId : LocalizedStrings.get("ui_profile_no_info");
    }
}
