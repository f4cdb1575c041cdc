/*
 * Runs one image pick for a Unity caller. onCreate reads the IsPhoto extra, builds an ImageCapture
 * around this activity and starts it, and permission and activity results drive the rest. Results
 * that ImageCapture claims go back to it. A crop result under request code 203 is decoded, written
 * as PNG to profileTemp.png in the private files directory, and its path is passed to
 * AndroidGallery.OpenGalleryFireCallback. The replied flag links these paths: each callback helper
 * sets it, and onDestroy reports failure only while it is still false, so closing without a result
 * still answers the caller.
 */
package telraria.galvano.com.gwplugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.canhub.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvano.platform.R;

public class UnityProxyActivity extends Activity {

    /**
     * Selects camera mode, with the three-permission set, over gallery mode, with storage
     * permissions only. It is read from the IsPhoto extra and is false when that extra is absent.
     */
    boolean isPhoto = false;
    /**
     * Set in StartCapture during onCreate; Capture and onActivityResult call into it, so both
     * depend on onCreate having run first.
     */
    private ImageCapture capture = null;
    /**
     * Marks that a result or failure was already sent, so onDestroy does not send a second one.
     */
    private boolean replied = false;

    private void StartCapture() {
        Log.d("Unity", "OnCreate UnityProxyAct");
        isPhoto = getIntent().getExtras().getBoolean("IsPhoto", false);
        capture = new ImageCapture(this, isPhoto);
        // CreateBitmapFileAndSendCallback opens this file in append mode, so deleting it first
        // keeps an earlier pick's bytes from staying in front of the new PNG.
        deleteFile(tempFilePath);
        Capture();
    }

    /**
     * Camera mode checks storage plus CAMERA under code 102, and gallery mode checks the two
     * storage permissions under 101. False means a request is pending and
     * onRequestPermissionsResult continues the flow.
     */
    private boolean CheckImageCapturePermission() {
        if(isPhoto) {
            return checkPermissions(camerapermissions, CAMERA_MULTIPLE_PERMISSIONS);
        }
        else {
            return checkPermissions(picturePermissions, MULTIPLE_PERMISSIONS);
        }
    }

    private void Capture() {
        capture.StartCapture();
    }

    /**
     * Failure form of the callback; setting replied first keeps onDestroy from repeating it.
     */
    private void SendFailCallback() {
        replied = true;
        AndroidGallery.OpenGalleryFireCallback(false, true, "");
    }

    private void SendSuccessCallback(String temporaryFilePath) {
        replied = true;
        AndroidGallery.OpenGalleryFireCallback(true, false, temporaryFilePath);
    }

    private void showNoPermissionToastAndFinish() {
        SendFailCallback();
        Toast.makeText(this, R.string.needpermission, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * An IOException here is only logged, so replied stays false; the finish() in onActivityResult
     * then leads onDestroy to report failure.
     */
    private void ProcessCropedImage(Uri imgUri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);
            CreateBitmapFileAndSendCallback(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback when ImageCapture's handler throws. It scales the picked image to exactly 128 by
     * 128, so a 400x300 photo is stretched rather than cut, then saves it. On IOException it
     * reports failure and shows a toast.
     */
    private void SaveNotCroppedImage(Uri savedUri) {
        try {
            Bitmap temporalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), savedUri);
            Bitmap croped = Bitmap.createScaledBitmap(temporalBitmap, 128, 128, true);
            CreateBitmapFileAndSendCallback(croped);
        } catch (IOException e) {
            SendFailCallback();
            e.printStackTrace();
            Toast.makeText(this, R.string.profile_regist_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Encodes the bitmap as PNG, writes it to profileTemp.png in the private files directory, and
     * reports the absolute path only if the file exists. Otherwise it only logs, and onDestroy
     * later reports failure. Write errors propagate to the caller.
     */
    private void CreateBitmapFileAndSendCallback(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        try (FileOutputStream fos = openFileOutput(tempFilePath, Context.MODE_APPEND)) {
            fos.write(bytes);
        }
        String[] lists = fileList();
        File dir = new File(this.getFilesDir(), tempFilePath);
        Log.w("Unity", dir.getPath());
        if (dir.exists()) {
            SendSuccessCallback(dir.getPath());
        } else {
            Log.w("Unity", "NotExist!");
        }
    }

    /**
     * Requests only the permissions not yet granted, under requestNumber. Returns true only when
     * all are already granted; false means the system dialog is up and the answer arrives in
     * onRequestPermissionsResult with the same code.
     */
    private boolean checkPermissions(String[] permissions, int requestNumber) {
        ArrayList<String> needsPermissions = new ArrayList<>();

        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                needsPermissions.add(permission);
            }
        }

        if (!needsPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, needsPermissions.toArray(new String[needsPermissions.size()]),
                    requestNumber);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fails on empty result arrays, or when a returned permission that also appears in
     * comparePermissions was denied; other permissions are ignored. Example:
     * [READ_EXTERNAL_STORAGE, CAMERA] with [GRANTED, DENIED] checked against camerapermissions
     * matches CAMERA at index 1, finds DENIED, shows the toast, finishes and returns false.
     */
    private boolean PermissionResultCheck(UnityProxyActivity.PermissionResultData info) {
        if ((info.grantResults.length > 0)) {
            for (int i = 0; i < info.permissions.length; i++) {
                for (int j = 0; j < info.comparePermissions.length; j++) {
                    if (info.permissions[i].equals(info.comparePermissions[j])) {
                        if (info.grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            showNoPermissionToastAndFinish();
                            return false;
                        }
                    }
                }
            }
        } else {
            showNoPermissionToastAndFinish();
            return false;
        }
        return true;
    }

    /**
     * Carries one permission result plus the list it must satisfy, which the caller picks by
     * request code.
     */
    public class PermissionResultData {
        String[] permissions;
        String[] comparePermissions;
        int[] grantResults;
    }

    private static final String tempFilePath = "profileTemp.png";
    private static String[] picturePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static String[] camerapermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private static final int MULTIPLE_PERMISSIONS = 101;
    private static final int CAMERA_MULTIPLE_PERMISSIONS = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartCapture();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports failure only when no outcome has been reported yet.
        if (!replied) {
            SendFailCallback();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SendFailCallback();
                finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UnityProxyActivity.PermissionResultData info = new UnityProxyActivity.PermissionResultData();
        info.permissions = permissions;
        info.grantResults = grantResults;
        // Code 101 checks the storage set and returns here, 102 breaks out to the camera check
        // below, and any other code is ignored.
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                info.comparePermissions = picturePermissions;
                if (PermissionResultCheck(info)) {
                    Capture();
                }
                return;
            case CAMERA_MULTIPLE_PERMISSIONS:
                break;
            default:
                return;
        }

        info.comparePermissions = camerapermissions;
        if (PermissionResultCheck(info)) {
            Capture();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w("Unity", "UnityProxyActivity: onActivityResult(" + requestCode + ", " + resultCode + ", " + data);
        // On RESULT_OK, ImageCapture's handler runs and the method returns before finish(),
        // keeping the activity alive. If the handler throws, the URI in data is saved scaled
        // instead. A non-OK result falls through to finish(), and onDestroy reports failure.
        if (capture.IsCaptureResult(requestCode)) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    capture.OnDefaultResult(requestCode, data);
                    return;
                } catch (Exception e) {
                    if (data != null) {
                        Uri savedImageUri = data.getData();
                        SaveNotCroppedImage(savedImageUri);
                    }
                }
            }
        } else if (requestCode == 203) {
            Parcelable parcelableExtra = data != null ? data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            CropImage.ActivityResult cropData = parcelableExtra instanceof CropImage.ActivityResult
                    ? (CropImage.ActivityResult) parcelableExtra : null;
            if (resultCode == RESULT_OK) {
                ProcessCropedImage(cropData.getUriContent());
                Log.w("Unity", "UnityProxyActivity: ProcessCropedImage");
            } else if (resultCode == 204) {
                Exception error = cropData.getError();
            }
        } else {
            // Reports failure at once; replied keeps onDestroy from sending it again.
            SendFailCallback();
            Log.d("Unity", "NativeGallery: Unknown requestCode " + requestCode);
        }
        finish();
    }
}
