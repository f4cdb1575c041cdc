/*
 * Wraps a single image uri for the native ad image interface, reporting scale 1.0 and no drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;

/** A simple implementation of {@link com.google.android.gms.ads.formats.NativeAd.Image}. */
public final class SimpleNativeImage extends NativeAd.Image {

    public final Uri uri;
    public final double scale;

    public SimpleNativeImage(Uri uri) {
        this.uri = uri;
        this.scale = 1.0;
    }

    @Override
    public final Drawable getDrawable() {
        // No drawable is ever held, so the image is reachable only through getUri.
        return null;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public final double getScale() {
        return scale;
    }
}
