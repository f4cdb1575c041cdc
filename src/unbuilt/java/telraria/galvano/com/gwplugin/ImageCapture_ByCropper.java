/*
 * Picks an image and crops it in one flow. StartCapture calls ColorUtils.startPickImageActivity,
 * only on the first call for each instance. The host activity then routes a RESULT_CROP_PICK
 * result to OnDefaultResult, which gets the image Uri from ColorUtils.getPickImageResultUri and
 * starts CropImageActivity with request code 203. The isPhoto argument has no effect, so camera
 * and gallery requests behave the same.
 */
package telraria.galvano.com.gwplugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ColorUtils;
import unnamed.CropGuidelines;

public class ImageCapture_ByCropper {

    public class CaptureItentData {
        Intent intent;
        int RESULT_TYPE;

        public CaptureItentData(Intent intent, int RESULT_TYPE)
        {
            this.intent = intent;
            this.RESULT_TYPE = RESULT_TYPE;
        }
    }

    private boolean isSelected;
    private Activity activity;

    /**
     * isPhoto is accepted but not stored, so it does not change what StartCapture launches.
     */
    public ImageCapture_ByCropper(Activity activity, boolean isPhoto)
    {
        this.activity = activity;
        this.isSelected = false;
    }

    public void StartCapture()
    {
        if(isSelected)
            return;

        // Set before launching and never reset, so a second StartCapture on this instance does
        // nothing.
        isSelected = true;
        PicAndCropImage();
    }

    private void PicAndCropImage() {
        ColorUtils.startPickImageActivity(activity);
    }

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PNG_" + timeStamp + "_";
        File storageDir = activity.getExternalCacheDir();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Fills the crop options with 128 for width and height and PNG as the format, then packs the
     * source Uri and options into a bundle under CROP_IMAGE_EXTRA_BUNDLE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImageOptions options = new CropImageOptions();
        int width = 128;
        int height = 128;

        options.n = 1;
        options.o = 1;
        options.m = true;
        options.J = width;
        options.K = height;
        options.W = 3;

        options.H = Bitmap.CompressFormat.PNG;
        options.d = CropGuidelines.ON;
        options.a();
        options.a();

        Intent intent_ = new Intent();
        intent_.setClass(activity, CropImageActivity.class);
        Bundle bundle = new Bundle();

        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        intent_.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        activity.startActivityForResult(intent_, 203);
    }

    public boolean IsCaptureResult(int resultCode) {
        // Matches only ImageCapture.RESULT_CROP_PICK (200), the code that OnDefaultResult handles.
        if (resultCode == ImageCapture.RESULT_CROP_PICK) {
            return true;
        }
        return false;
    }

    public void OnDefaultResult(int requestCode, Intent data)
            throws Exception
    {
        if(requestCode == ImageCapture.RESULT_CROP_PICK)
        {
            // The Uri comes from the pick result data and goes straight to the cropper; any other
            // request code is ignored.
            Uri imageUri = ColorUtils.getPickImageResultUri(activity, data);
            startCropImageActivity(imageUri);
        }
    }
}
