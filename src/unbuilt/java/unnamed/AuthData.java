/*
 * Pairs a LoginType with a nonzero display type and maps the login type's ordinal to a button
 * color, an optional background, an icon drawable and a text color. getIconRes takes its own
 * display type argument, which only matters for ordinals 13 and 14. The stored display type is
 * used only by equals, hashCode and toString.
 */
package unnamed;

import com.galvano.gw.R;

public final class AuthData {
    public final LoginType authType;
    public final int displayType;

    public AuthData(LoginType authType, int displayType) {
        // A display type of 0 is rejected; throwing null raises a NullPointerException.
        if (displayType == 0) { throw null; }
        this.authType = authType;
        this.displayType = displayType;
    }

    /**
     * Builds a new instance from authData's login type and the given display type. authData and
     * its login type must be non-null, because the getClass calls throw on null, and a display
     * type of 0 throws as in the constructor.
     */
    public static AuthData withDisplayType(AuthData authData, int displayType) {
        LoginType authType = authData.authType;
        authData.getClass();
        authType.getClass();
        if (displayType == 0) { throw null; }
        return new AuthData(authType, displayType);
    }

    /**
     * Ordinals 2 and 3 share one color. Ordinals 0, 7 to 11 and anything above 15 reach the inner
     * default. For example, ordinal 13 matches nothing in the outer switch, falls to its default
     * and is then matched by the inner switch.
     */
    public final long getColor() {
        int ordinal = this.authType.ordinal();
        switch (ordinal) {
            case 1: return ColorUtils.argb(4288453788L);
            case 2:
            case 3: return ColorUtils.argb(4280768205L);
            case 4: return ColorUtils.argb(4282079133L);
            case 5: return ColorUtils.argb(4294111986L);
            case 6: return ColorUtils.argb(4278190080L);
            default: switch (ordinal) {
                case 12: return ColorUtils.argb(4294967295L);
                case 13: return ColorUtils.argb(4278300400L);
                case 14: return ColorUtils.argb(4278634325L);
                case 15: return ColorUtils.argb(4283983346L);
                default: return ColorUtils.argb(4282615284L);
            }
        }
    }

    /**
     * The switch indexes AuthSwitchMaps by ordinal, so case 3 is that table's entry and not
     * ordinal 3. Every other entry returns null.
     */
    public final ButtonBackground getBrush() {
        switch (AuthSwitchMaps.$SwitchMap$unnamed$LoginType[this.authType.ordinal()]) {
            case 3:
                long d = ColorUtils.argb(4278190080L);
                return new ButtonBackground(new SolidFill(d));
            default: return null;
        }
    }

    /**
     * Ordinal 5 breaks out of the switch and gets the same drawable as the inner default, which is
     * returned after the switch. For ordinals 13 and 14, a display type of 1 picks the first
     * drawable and any other nonzero value picks the icon variant.
     */
    public final int getIconRes(int displayType) {
        if (displayType == 0) { throw null; }
        int ordinal = this.authType.ordinal();
        switch (ordinal) {
            case 1: return R.drawable.logo_guest;
            case 2:
            case 3: return R.drawable.logo_email;
            case 4: return R.drawable.logo_facebook;
            case 5: break;
            case 6: return R.drawable.logo_x;
            default: switch (ordinal) {
                case 12: return R.drawable.logo_apple;
                case 13: if (displayType == 1) { return R.drawable.logo_vtc; } return R.drawable.logo_vtc_icon;
                case 14: if (displayType == 1) { return R.drawable.logo_line_divider; } return R.drawable.logo_line_icon;
                case 15: return R.drawable.logo_discord;
                default: return R.drawable.logo_google;
            }
        }
        return R.drawable.logo_google;
    }

    /**
     * Ordinal 5 gets a fixed color, ordinal 12 gets Palette.dark, and every other ordinal gets
     * Palette.light.
     */
    public final long getTextColor() {
        int ordinal = this.authType.ordinal();
        if (ordinal != 5) {
            if (ordinal != 12) {
                int i = Palette.revision;
                return Palette.light;
            }
            int i = Palette.revision;
            return Palette.dark;
        }
        return ColorUtils.argb(4280229663L);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof AuthData)) { return false; }
            AuthData authData = (AuthData) other;
            if (this.authType != authData.authType || this.displayType != authData.displayType) { return false; }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the authType hash times 31 plus ordinalOf(displayType), so two instances
        // that are equal on both fields hash alike.
        int hash = this.authType.hashCode() * 31;
        return ArrayUtils.ordinalOf(this.displayType) + hash;
    }

    @Override
    public final String toString() {
        return "AuthData(authType=" + this.authType + ", displayType=" + AdCallbackUtils.displayTypeName(this.displayType) + ")";
    }
}
