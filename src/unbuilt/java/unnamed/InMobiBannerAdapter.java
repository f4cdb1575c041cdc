/*
 * Loads a banner for a mediation request, using the configuration the base class stores.
 */
package unnamed;

import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.inmobi.ads.InMobiBanner;

import java.util.HashMap;

public final class InMobiBannerAdapter extends InMobiAdapterBase {
    @Override
    public final void loadAd(BannerHolder bannerHolder) {
        MediationAdConfiguration mediationAd = this.configuration;
        // Extras are built from the configuration's context, a fixed tag string and the mediation
        // extras; only the resulting parameters map is passed to the banner.
        HashMap extras = ExtrasBuilder.build(mediationAd.getContext(), "c_admob", mediationAd.getMediationExtras()).parameters;
        InMobiBanner inMobiBanner = bannerHolder.banner;
        inMobiBanner.setExtras(extras);
        // Keywords are cleared before load, so the request carries the extras and no keywords.
        inMobiBanner.setKeywords("");
        inMobiBanner.load();
    }

    /**
     * Passes both mediation objects, the initializer and the factory straight to the base class.
     */
    public InMobiBannerAdapter(MediationBannerAdConfiguration mediationBannerAdConfiguration, MediationAdLoadCallback mediationAdLoadCallback, InMobiSdkInitializer sdkInitializer, InMobiAdFactory adFactory) {
        super(mediationBannerAdConfiguration, mediationAdLoadCallback, sdkInitializer, adFactory);
    }
}
