// Stand-in for the device's crop app (the camera/gallery activity that answers
// com.android.camera.action.CROP), which a Robolectric device lacks: a plain screen showing the
// picture given and a "Crop" button, as a person would use it.
package com.android.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the picture of the intent's data. "Crop" cuts the largest centred part of the asked
 * aspect (aspectX:aspectY, whole picture without them), scales it to outputX x outputY when asked
 * ("scale"), writes it to EXTRA_OUTPUT (PNG for a name with "png", else JPEG) and answers OK with that Uri; back
 * answers canceled. A picture that can't be read answers canceled at once.
 */
public class CropImage extends Activity {
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            picture = null;
        }
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView view = new ImageView(this);
        view.setImageBitmap(picture);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        layout.addView(crop);
        layout.addView(view);
        setContentView(layout);
    }

    private void crop() {
        int ax = getIntent().getIntExtra("aspectX", 0), ay = getIntent().getIntExtra("aspectY", 0);
        int w = picture.getWidth(), h = picture.getHeight();
        if (ax > 0 && ay > 0) {
            if (w * ay > h * ax) w = h * ax / ay;
            else h = w * ay / ax;
        }
        Bitmap out = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
        int ox = getIntent().getIntExtra("outputX", 0), oy = getIntent().getIntExtra("outputY", 0);
        if (ox > 0 && oy > 0 && getIntent().getBooleanExtra("scale", false)) out = Bitmap.createScaledBitmap(out, ox, oy, true);
        Uri target = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (target == null) target = getIntent().getData();
        try (OutputStream os = getContentResolver().openOutputStream(target)) {
            boolean png = target.toString().toLowerCase().contains("png");
            out.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, os);
            setResult(RESULT_OK, new android.content.Intent().setData(target));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
