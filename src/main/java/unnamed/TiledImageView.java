/*
 * A non-interactive image view whose background is a bitmap decoded from base64 text, repeated in
 * both directions to fill the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;

public class TiledImageView extends ImageView {

    public TiledImageView(@NotNull Context context, @NotNull String base64Src) {
        super(context);
        // Malformed input throws IllegalArgumentException, and undecodable image bytes give a null
        // bitmap.
        byte[] bytes = Base64.decode(base64Src, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // REPEAT on both axes tiles the bitmap across the whole background instead of stretching
        // it.
        Shader.TileMode mode = Shader.TileMode.REPEAT;
        drawable.setTileModeXY(mode, mode);
        // Matches the drawable to the screen density so each tile appears at its intended size.
        drawable.setTargetDensity(context.getResources().getDisplayMetrics());
        setBackground(drawable);
        // Clicks and focus are turned off, so the view only decorates.
        setClickable(false);
        setFocusable(false);
    }
}
