/*
 * Lists payment markets, each with a numeric code and a flag that isRequiredMarketInfo returns.
 * ValueOf maps a code back to its market: it accepts both 2 and 5 for ONESTORE and falls back to
 * GOOGLE for any code it does not know.
 */
package com.galvano.platform.common.core;

public enum Market
{
    GOOGLE( 1, false ),
    ONESTORE( 2, true )
    {
        @Override
        public int getMarketCode( boolean forJmt )
        {
            // Only ONESTORE overrides the code: true gives 2 and false gives 5, and ValueOf maps
            // both back to ONESTORE.
            return forJmt ? 2 : 5;
        }
    },
    MYCARD( 21, true ),
    ALIPAY( 25, true ),
    AMAZON( 27, false ),
    PG_JOYPLE( 33, false ),
    GALAXY( 43, false );

    private final int mMarketCode;
    private final boolean mRequiredMarketInfo;

    Market( int marketCode, boolean requiredMarketInfo )
    {
        mMarketCode = marketCode;
        mRequiredMarketInfo = requiredMarketInfo;
    }

    /**
     * Every other market ignores the argument and returns the code given to its constructor.
     */
    public int getMarketCode( boolean isKoreaUser )
    {
        return mMarketCode;
    }

    public boolean isRequiredMarketInfo()
    {
        return mRequiredMarketInfo;
    }

    public static Market ValueOf( int market )
    {
        switch( market )
        {
            case 1: // Google Play
                return GOOGLE;

            case 2: // One Store
            case 5:
                return ONESTORE;

            case 21: // My Card
                return MYCARD;

            case 25: // AliPay
                return ALIPAY;

            case 27: // Amazon
                return AMAZON;

            case 33:
                return PG_JOYPLE;

            case 43: // Galaxy Store
                return GALAXY;
        }
        // An unknown code such as 99 falls back to GOOGLE instead of failing, so the result cannot
        // be told apart from code 1.
        return GOOGLE;
    }
}
