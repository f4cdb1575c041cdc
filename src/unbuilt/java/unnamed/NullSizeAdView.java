/*
 * Ad view base that asks for no ad size in requests and accepts any size as valid.
 */
package unnamed;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public abstract class NullSizeAdView extends AdViewBase {
    public NullSizeAdView(@NotNull Context context) {
        super(context);
    }

    @Override
    public AdSizeConfig getAdSizeForAdRequest() {
        return null;
    }

    @Override
    public boolean isValidAdSize(AdSizeConfig adSizeConfig) {
        return true;
    }
}
