/*
 * Runs one image selection per instance and hands the chosen image to a cropper. StartCapture
 * launches either the camera, which writes to a temporary PNG exposed through FileProvider, or the
 * gallery picker, and it records the camera Uri. The host activity then passes request codes to
 * IsCaptureResult and results to OnDefaultResult, which send the image Uri to CropImageActivity
 * for a 1:1 PNG at most 128 pixels square. The crop starts with request code 203.
 */
package telraria.galvano.com.gwplugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCapture {

    /**
     * Pairs the intent to launch with the request code its result will come back under.
     */
    public class CaptureItentData {
        Intent intent;
        int RESULT_TYPE;

        public CaptureItentData(Intent intent, int RESULT_TYPE)
        {
            this.intent = intent;
            this.RESULT_TYPE = RESULT_TYPE;
        }
    }

    /**
     * Request codes: 100 gallery, 300 camera; 200 is used only by ImageCapture_ByCropper.
     */
    final static int RESULT_PICTURE_PICK = 100;
    final static int RESULT_CROP_PICK = 200;
    final static int PICK_FROM_CAMERA =300;

    /**
     * Set on the first StartCapture and never reset, so each instance launches at most one
     * capture.
     */
    private boolean isSelected;
    private Activity activity;
    private boolean isPhoto;
    /**
     * Set before the camera starts and read in OnDefaultResult to find the photo to crop.
     */
    private Uri cameraUri;

    public ImageCapture(Activity activity, boolean isPhoto)
    {
        this.activity = activity;
        this.isPhoto = isPhoto;
        this.isSelected = false;
    }

    public void StartCapture()
    {
        if(isSelected)
            return;

        isSelected = true;
        CaptureItentData captureItentData = null;
        if(isPhoto)
        {
            captureItentData = OpenCameraPick();
        }
        else
        {
            captureItentData = OpenPicturePick();
        }

        // Null only when the temp file could not be created; then nothing launches, and since
        // isSelected is already true, later calls on this instance return at once.
        if (null != captureItentData)
        {
            activity.startActivityForResult(captureItentData.intent, captureItentData.RESULT_TYPE);
        }
    }

    private CaptureItentData OpenPicturePick()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // CONTENT_TYPE is the directory MIME type for images, so the picker lists images only.
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        return new CaptureItentData(intent, RESULT_PICTURE_PICK);
    }

    private CaptureItentData OpenCameraPick()
    {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = null;
        try {
            file = createImageFile();
        } catch(IOException ex) {
            Log.e("Unity", "error" + ex.getMessage());
            return null;
        }
        Uri provderUri = null;
        if(file != null) {
            // A FileProvider content Uri is required for another app to write the file; passing a
            // plain file Uri throws FileUriExposedException on recent Android versions.
            provderUri = FileProvider.getUriForFile(activity, GWPlugin.providerAuthirities, file);
            Log.w("Unity", "filepath : " + file.getPath());
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, provderUri); // set the image file name
            cameraUri = provderUri;
            return new CaptureItentData(takePicture, PICK_FROM_CAMERA);
        }
        return null;
    }

    private File createImageFile() throws IOException {
        // The timestamp plus the random part that createTempFile adds keeps names distinct across
        // captures.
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

    private void CropImage(Uri filePath)
    {
        CropImageOptions options = new CropImageOptions();
        // With RESIZE_INSIDE and a fixed 1:1 ratio, the crop is scaled down to fit inside 128x128.
        int width = 128;
        int height = 128;

        options.aspectRatioX = 1;
        options.aspectRatioY = 1;
        options.fixAspectRatio = true;
        options.outputRequestWidth = width;
        options.outputRequestHeight = height;
        options.outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE;

        options.outputCompressFormat = Bitmap.CompressFormat.PNG;
        options.guidelines = CropImageView.Guidelines.ON;

        Intent intent_ = new Intent();
        intent_.setClass(activity, CropImageActivity.class);
        Bundle bundle = new Bundle();

        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", filePath);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        intent_.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

        // IsCaptureResult returns false for 203, so OnDefaultResult is not asked to handle the
        // crop's own result.
        activity.startActivityForResult(intent_, 203);
    }

    /**
     * True only for the gallery and camera request codes, the two whose results OnDefaultResult
     * turns into a crop.
     */
    public boolean IsCaptureResult(int resultCode)
    {
        if(resultCode == RESULT_PICTURE_PICK
                || resultCode == PICK_FROM_CAMERA)
        {
            return true;
        }
        return false;
    }
    /**
     * For a gallery pick data must be non-null; a null intent throws to the caller.
     */
    public void OnDefaultResult(int requestCode, Intent data)
            throws Exception
    {
        // Results under any other request code are ignored.
        if(requestCode == RESULT_PICTURE_PICK)
        {
            CropImage(data.getData());
        }
        else if(requestCode == PICK_FROM_CAMERA)
        {
            // The camera writes the photo to EXTRA_OUTPUT, not into the result intent.
            CropImage(cameraUri);
        }
    }
}
