/*
 * Holds the state of a mediation banner ad for one demand-only instance. The constructor reads the
 * "instanceId" server parameter (defaulting to "0"), the context and the ad size from the
 * configuration, and keeps the load callback. A shared static map from instance ID to weak
 * references lets getInstance find a live ad by its ID.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class IronSourceBannerAd implements MediationBannerAd {
   /**
    * Values are WeakReferences to ads, so an entry does not keep its ad from being collected.
    */
   public static final ConcurrentHashMap instances = new ConcurrentHashMap();
   public static final BannerAdHandler lock = new BannerAdHandler();
   public final Context context;
   public final MediationAdLoadCallback loadCallback;
   public MediationBannerAdCallback adCallback;
   public final String instanceId;
   public final AdSize adSize;
   public ISBannerSize bannerSize;
   public FrameLayout bannerContainer;
   public ISDemandOnlyBannerLayout bannerLayout;

   public IronSourceBannerAd(MediationBannerAdConfiguration configuration, MediationAdLoadCallback loadCallback) {
      this.instanceId = configuration.getServerParameters().getString("instanceId", "0");
      this.context = configuration.getContext();
      this.adSize = configuration.getAdSize();
      this.loadCallback = loadCallback;
   }

   public static IronSourceBannerAd getInstance(String instanceId) {
      // Returns null both when no entry exists and when the referenced ad has already been
      // collected.
      return instances.containsKey(instanceId) ? (IronSourceBannerAd)((WeakReference)instances.get(instanceId)).get() : null;
   }

   @Override
   public View getView() {
      // Returns the bannerContainer field, which is null until something assigns it.
      return this.bannerContainer;
   }
}
