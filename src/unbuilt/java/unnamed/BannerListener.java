/*
 * Declares the callbacks a banner implementer receives. Several take menu objects, and four of
 * them return a boolean result.
 */
package unnamed;

import android.content.Context;

public interface BannerListener {
    void attachBanner(Context context, MenuBuilder menuBuilder);

    boolean isBannerReady();

    boolean onBannerClicked(MenuSection menuSection);

    void onBannerDismissed();

    void onBannerError(MenuPresenterCallback menuPresenterCallback);

    boolean onBannerExpanded(MenuItemImpl item);

    boolean onBannerLoaded(MenuItemImpl item);

    void onBannerShown(MenuBuilder menuBuilder, boolean z);
}
