/*
 * Decides whether algorithmic darkening is available. The framework check requires API 33 or
 * higher. isSupported adds a check on the WebView package's leading version number when running
 * below API 29. On API 26 to 28 the package info comes from a platform call, and on earlier
 * versions from a reflective helper; a reflective failure leaves it null, which reports
 * unsupported.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlgorithmicDarkeningFeature extends ApiFeatureBase {
    /**
     * Matches only the run of digits at the very start of the input, because of the \A anchor,
     * e.g. "105" in "105.0.1234.5".
     */
    public final Pattern versionPattern = Pattern.compile("\\A\\d+");

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    @Override
    public boolean isSupportedByFramework() {
        if (Build.VERSION.SDK_INT < 33) return false;

        return true;
    }

    @Override
    public boolean isSupported() {
        if (!super.isSupported()) return false;

        // Below API 29 the WebView package must report a major version of at least 105.
        if (Build.VERSION.SDK_INT < 29) {
            PackageInfo chromiumInfo;
            if (Build.VERSION.SDK_INT >= 26) {
                chromiumInfo = WebViewApi26.getCurrentWebViewPackage();
            } else {
                chromiumInfo = null;
                try {
                    chromiumInfo = WebViewPackageHelper.getLoadedPackageInfo();
                } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                }
            }
            if (chromiumInfo == null) return false;

            Matcher m = versionPattern.matcher(chromiumInfo.versionName);
            if (!m.find()) {
                return false;
            }

            // Example: "104.0.1234.5" parses to 104, so the check returns false; "105.x" passes.
            int major = Integer.parseInt(chromiumInfo.versionName.substring(m.start(), m.end()));

            return major >= 105;
        }

        // From API 29 onward the base check alone decides.
        return true;
    }
}
