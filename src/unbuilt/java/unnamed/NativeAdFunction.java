/*
 * Lets an AppLovinNativeAdImpl static call be passed where a ValueMapper is expected, with the
 * type set at construction choosing which call apply makes.
 */
package unnamed;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;

import org.json.JSONArray;

public final class NativeAdFunction implements ValueMapper {
    public final int type;
    public final AppLovinNativeAdImpl nativeAd;

    public NativeAdFunction(AppLovinNativeAdImpl appLovinNativeAdImpl, int i) {
        this.type = i;
        this.nativeAd = appLovinNativeAdImpl;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.type;
        AppLovinNativeAdImpl appLovinNativeAdImpl = this.nativeAd;
        // Type 0 casts the argument to com.applovin.impl.y4; every other type casts it to
        // JSONArray, so a mismatched argument fails with ClassCastException.
        switch (i) {
            case 0:
                return AppLovinNativeAdImpl.a(appLovinNativeAdImpl, (com.applovin.impl.y4) obj);
            default:
                return AppLovinNativeAdImpl.d(appLovinNativeAdImpl, (JSONArray) obj);
        }
    }
}
