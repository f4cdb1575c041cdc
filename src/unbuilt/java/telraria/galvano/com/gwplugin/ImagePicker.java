/*
 * Starts either a camera capture or a gallery pick from the given activity, then hands the chosen
 * image to a square cropping screen that outputs PNG. launch builds an IntentRequest and starts it
 * for a result with code 300 for the camera or 100 for the gallery. The host activity must forward
 * its results through isPickRequest and onActivityResult, which start the crop. On the camera path
 * the target URI is kept in cameraImageUri between launch and the result, so both calls must reach
 * the same instance.
 */
package telraria.galvano.com.gwplugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePicker {

    private Activity activity;
    private boolean useCamera;
    private Uri cameraImageUri;
    /**
     * Set by launch; while it is true, further launch calls return at once.
     */
    private boolean busy;

    /**
     * Pairs an intent with the request code that later identifies its result; launch reads both
     * fields.
     */
    public class IntentRequest {
        Intent intent;
        int requestCode;

        public IntentRequest(Intent intent, int requestCode) {
            super();
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public ImagePicker(Activity activity, boolean useCamera) {
        super();

        this.activity = activity;
        this.useCamera = useCamera;
        this.busy = false;
    }

    /**
     * The output format is PNG, guidelines are shown, and the crop screen is started from the
     * stored activity.
     */
    private void startCrop(Uri imageUri) {

        CropImage.activity(imageUri)
                .c(1, 1)
                .f(128, 128)
                .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(activity);
    }

    /**
     * Returns null when the temp file cannot be created, and launch then starts nothing. The
     * camera writes its photo to the URI passed as EXTRA_OUTPUT, so that URI is saved for
     * onActivityResult.
     */
    private IntentRequest createCameraRequest() {

        final int REQUEST_CAMERA = 300;

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {

            Log.e("Unity", "error" + ex.getMessage());
            return null;
        }

        if (photoFile != null) {

            // Must equal the authority of a FileProvider declared for the app, or getUriForFile
            // throws IllegalArgumentException.
            final String authority = "telraria.galvano.com.gwplugin.provider";

            Uri photoURI = FileProvider.getUriForFile(activity, authority, photoFile);
            cameraImageUri = photoURI;
            Log.w("Unity", "filepath : " + photoFile.getPath());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            return new IntentRequest(cameraIntent, REQUEST_CAMERA);
        }

        return null;
    }

    private IntentRequest createGalleryRequest() {

        final int PICK_IMAGE = 100;
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);

        return new IntentRequest(galleryIntent, PICK_IMAGE);
    }

    /**
     * createTempFile adds a unique part between the prefix and the suffix, so captures in the same
     * second still get distinct files. If getExternalCacheDir returns null, createTempFile falls
     * back to the system temp directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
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

    public boolean isPickRequest(int requestCode) {

        // These literals must stay equal to PICK_IMAGE and REQUEST_CAMERA in the request builders.
        return requestCode == 100 || requestCode == 300;
    }

    /**
     * No result code is passed, so the caller decides which results reach this method. For code
     * 100, result must be non-null because its data is the picked image URI. Any other code is
     * ignored.
     */
    public void onActivityResult(int requestCode, Intent result) {

        if (requestCode == 100) {
            startCrop(result.getData());
        } else if (requestCode == 300) { // camera
            startCrop(cameraImageUri);
        }
    }

    public void launch() {

        if (busy)
            return;

        busy = true;

        IntentRequest request = null;

        if (useCamera) {

            request = createCameraRequest();
        } else {

            request = createGalleryRequest();
        }

        if (request != null) {

            activity.startActivityForResult(request.intent, request.requestCode);
        }
    }
}
