/*
 * Static helpers that connect views to the platform's content-receiving API. They register a
 * listener built from a ContentReceiver, pass a payload to the view, and read the MIME types the
 * view accepts.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public abstract class ViewContentCompat {
    public static void setReceiveContentListener(@NonNull View view, @Nullable String[] mimeTypes, @Nullable ContentReceiver receiver) {
        View.OnReceiveContentListener listener;
        // A null receiver passes a null listener to the view, which removes any listener already
        // set.
        if (receiver == null) {
            listener = null;
        } else {
            listener = new ContentListenerAdapter(receiver);
        }
        view.setOnReceiveContentListener(mimeTypes, listener);
    }

    @Nullable
    public static ContentPayload performReceiveContent(@NonNull View view, @NonNull ContentPayload payload) {
        // requireNonNull makes a payload without a platform ContentInfo fail at once with
        // NullPointerException.
        final ContentInfo info = Objects.requireNonNull(payload.compat.toContentInfo());
        final ContentInfo result = view.performReceiveContent(info);
        // A null result means the view consumed all the content, so nothing is left to hand back.
        if (result == null) {
            return null;
        } else {
            // Reference equality: the same ContentInfo returns the caller's original payload, and
            // any other object is wrapped in a new ContentPayload.
            return result != info ? new ContentPayload(new IgniteManager(result)) : payload;
        }
    }

    @Nullable
    public static String[] getMimeTypes(@NonNull View view) {
        return view.getReceiveContentMimeTypes();
    }
}
