/*
 * Caches the WebView provider's supported feature names once, in a static set, at class load.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public abstract class FeatureSet {
    public static final HashSet values = new HashSet<>(Arrays.asList(WebViewProviderLoader.provider.getSupportedFeatures()));
}
