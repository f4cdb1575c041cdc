/*
 * App-open ad variant of BaseAppOpenAd that supplies no placement id and adds no request options,
 * so loading rests on the base class with the given configuration, callback and factory.
 */
package unnamed;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;

public final class AppOpenAdRenderer extends BaseAppOpenAd {
    @Override
    public final String readPlacementId(MediationAppOpenAdConfiguration configuration) {
        return null;
    }

    @Override
    public final void applyOptions(AdRequestOptions options, MediationAppOpenAdConfiguration configuration) {
    }

    public AppOpenAdRenderer(MediationAppOpenAdConfiguration configuration, MediationAdLoadCallback callback, AdLoaderFactory factory) {
        super(configuration, callback, factory);
    }
}
