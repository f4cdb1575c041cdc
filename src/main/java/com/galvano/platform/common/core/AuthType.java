/*
 * Lists login methods, each carrying an integer login type and a notify-external flag that is true
 * only for REFRESH_TOKEN. valueOf(int) maps numbers back to constants: several numbers share one
 * constant, and unknown numbers fall back to GUEST. getJoypleUIAuthCode returns a fixed list of
 * codes.
 */
package com.galvano.platform.common.core;

public enum AuthType {

    AUTO_LOGIN( 0, false ),
    GUEST( 1, false ),
    JOYPLE( 3, false ),
    /**
     * Shares login type 3 with JOYPLE, and valueOf(3) returns EMAIL, so JOYPLE is never produced
     * from a number.
     */
    EMAIL( 3, false ),
    FACEBOOK( 4, false ),
    GOOGLE( 5, false ),
    X( 6, false ),
    NAVER( 7, false ),
    GOOGLE_PLAY( 8, false ),
    REFRESH_TOKEN( 9, true ),
    /**
     * valueOf(10) returns EMAIL, not JOIN.
     */
    JOIN( 10, false ),
    CHINA_360( 12, false),
    APPLE( 31, false ),
    VTC( 38, false),
    LINE( 44, false),
    DISCORD( 45, false);

    private int mLoginType = -1;
    private boolean mbNotifyExternal = false;

    private AuthType( int nLoginType, boolean bNotifyExternal )
    {
        this.mLoginType = nLoginType;
        this.mbNotifyExternal = bNotifyExternal;
    }

    public static int[] getJoypleUIAuthCode()
    {
        // A new array is built on each call, so callers can change it freely. It includes 22 and
        // 23, which belong to no constant's login type and which valueOf maps to FACEBOOK.
        int[] joypleUIAuthCode = new int[7];
        joypleUIAuthCode[0] = 3;
        joypleUIAuthCode[1] = 4;
        joypleUIAuthCode[2] = 22;
        joypleUIAuthCode[3] = 23;
        joypleUIAuthCode[4] = 5;
        joypleUIAuthCode[5] = 31;
        joypleUIAuthCode[6] = 38;

        return joypleUIAuthCode;
    }


    public int getLoginType()
    {
        return this.mLoginType;
    }

    public boolean isNotifyExternal() { return this.mbNotifyExternal; }

    /**
     * Overloads the enum's built-in valueOf(String). For example, 23 gives FACEBOOK, 10 gives
     * EMAIL, and 2 or 99 give GUEST.
     */
    public static AuthType valueOf( int nType )
    {
        switch ( nType )
        {
            case 0 :
                return AUTO_LOGIN;
            case 1 :
                return GUEST;
            case 9 :
                return REFRESH_TOKEN;
            case 4 :
            case 22 :
            case 23:
                return FACEBOOK;
            case 3 :
            case 10 :
                return EMAIL;
            case 5 :
                return GOOGLE;
            case 6 :
                return X;
            case 7 :
                return NAVER;
            case 8 :
                return GOOGLE_PLAY;
            case 12 : return CHINA_360;
            case 31 :
                return APPLE;
            case 38:
                return VTC;
            case 44:
                return LINE;
            case 45:
                return DISCORD;
        }
        return GUEST;
    }
}
