// Robolectric has no GPU, so the image cropper cannot ask EGL for the largest texture size (EGL's
// native part is missing). This shadow answers with the cropper's own fallback size, 2048.
package start;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.canhub.cropper.BitmapUtils", isInAndroidSdk = false)
public class ShadowCropperBitmapUtils {

    @Implementation
    protected int getMaxTextureSize() {
        return 2048;
    }
}
