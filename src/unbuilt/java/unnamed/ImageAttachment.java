/*
 * Attachment that holds an image as a Bitmap and a Uri, with a title and a checked flag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ImageAttachment extends AttachmentBase {

    public boolean checked;

    public Bitmap bitmap;

    public Uri uri;

    public String title;
}
