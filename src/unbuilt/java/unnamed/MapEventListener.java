/*
 * Takes key/value messages and writes their string entries into the shared AdSignalStore while
 * holding its lock. Mode 0 stores "persistentData" and also passes it to zzv.zzp().d().zzC. Any
 * other mode stores "extras" along with an expiry and then calls onExtrasChanged.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.ads.internal.zzv;

import java.util.Map;

public final class MapEventListener implements MessageHandler {

    public final int mode;
    public final AdSignalStore owner;

    public MapEventListener(AdSignalStore owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void handle(Object event, Map map) {
        switch (mode) {
            case 0:
                // A null map, a missing key or an empty string leaves the stored value unchanged.
                if (map != null && map.containsKey("persistentData") && !TextUtils.isEmpty((CharSequence) map.get("persistentData"))) {
                    AdSignalStore owner = this.owner;
                    String s = (String) map.get("persistentData");
                    // Holding the owner's lock makes the field write and the forwarding call one
                    // step relative to other code synchronized on the owner.
                    synchronized (owner) {
                        owner.persistentData = s;
                        zzv.zzp().d().zzC(owner.persistentData);
                    }
                }
                return;
            default:
                if (map != null && map.containsKey("extras")) {
                    boolean containsKey = map.containsKey("expires");
                    // The default is used when "expires" is missing or unparsable; for example
                    // "abc" throws NumberFormatException, which is swallowed, so l stays
                    // Long.MAX_VALUE.
                    long l = Long.MAX_VALUE;
                    if (containsKey) {
                        try {
                            l = Long.parseLong((String) map.get("expires"));
                        } catch (NumberFormatException unused) {
                        }
                    }
                    AdSignalStore owner = this.owner;
                    // Unlike mode 0, there is no emptiness check here, so an empty "extras" string
                    // is still stored.
                    String s = (String) map.get("extras");
                    synchronized (owner) {
                        owner.extras = s;
                        owner.extrasExpiry = l;
                        owner.onExtrasChanged();
                    }
                }
                return;
        }
    }
}
