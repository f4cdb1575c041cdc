/*
 * Defines each login type with a numeric login code and a flag that says whether the type should
 * notify something external. valueOf(int) turns a code back into its type, and any code without a
 * match becomes GUEST.
 */
package com.galvano.platform;

public enum AuthType {
    NONE(0, false),
    GUEST(1, false),
    JOYPLE(3, false),
    FACEBOOK(4, false),
    GOOGLE(5, false),
    TWITTER(6, false),
    NAVER(7, false),
    GOOGLE_PLAY(0x08, false),
    /**
     * Only REFRESH_TOKEN and RETRY_API set the notify flag to true.
     */
    REFRESH_TOKEN(0x09, true),
    JOIN(0x0A, false),
    RETRY_API(0x0B, true),
    CHINA_360(0x0C, false),
    KAKAO(0x1C, false);

    
    private int loginType;
    private boolean notifyExternal;

    private AuthType(int loginType, boolean isExternal) {
        this.loginType = loginType;
        this.notifyExternal = isExternal;
    }

    /**
     * Maps codes through an explicit switch rather than the stored field. For example, 0x1C (28)
     * gives KAKAO, while unmatched codes such as 2 or 13 give GUEST, not NONE.
     */
    public static AuthType valueOf(int loginType) {

        switch (loginType) {
            case 0:
                return NONE;
            case 1:
                return GUEST;
            case 3:
                return JOYPLE;
            case 4:
                return FACEBOOK;
            case 5:
                return GOOGLE;
            case 6:
                return TWITTER;
            case 7:
                return NAVER;
            case 8:
                return GOOGLE_PLAY;
            case 9:
                return REFRESH_TOKEN;
            case 10:
                return JOIN;
            case 11:
                return RETRY_API;
            case 12:
                return CHINA_360;
            case 28:
                return KAKAO;
            default :
                return GUEST;
        }
    }

    public int getLoginType() {
        return loginType;
    }

    public boolean isNotifyExternal() { return notifyExternal; }
}
