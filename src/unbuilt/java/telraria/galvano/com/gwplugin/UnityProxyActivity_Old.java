/*
 * Lets a Unity caller pick one image. onCreate reads the IsPhoto extra, checks storage permissions
 * (plus camera for photos), and opens either the camera or the gallery picker. The image is then
 * sent to CropImageActivity under request code 203, or saved uncropped at 128 by 128 if that
 * launch throws; a system crop path under code 200 writes instead to a FileProvider file held in
 * savedUri. Each finished image is stored as PNG in profileTemp.png in the private files
 * directory, and its path goes to AndroidGallery.OpenGalleryFireCallback. isSelected limits each
 * creation to one picker launch, and successReported decides whether onDestroy reports failure.
 */
package telraria.galvano.com.gwplugin;

import static android.graphics.Bitmap.CompressFormat.PNG;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.PermissionCompat;

public class UnityProxyActivity_Old extends Activity {

    /**
     * True selects the camera and the three-permission set, false selects the gallery and the
     * storage-only set; read from the IsPhoto extra in onCreate, false when absent.
     */
    boolean isPhoto = false;
    /**
     * Set by the first picker launch and blocks any second launch, for example when a permission
     * result re-enters a picker; onCreate resets it.
     */
    boolean isSelected = false;
    /**
     * FileProvider URI the system crop writes into; set in OpenPictureCrop, read by
     * ProcessCropedImage(int), and cleared after each save or result.
     */
    private Uri savedUri = null;
    /**
     * URI the camera is told to write to. The PICK_FROM_CAMERA result reads the image from here,
     * because a capture with EXTRA_OUTPUT is not relied on to return the image in the result
     * intent.
     */
    private Uri cameraPickUri = null;
    /**
     * Set only after SaveNotCroppedImage or either ProcessCropedImage method confirms the saved
     * file exists; onDestroy reports failure while it is false.
     */
    private boolean successReported = false;

    private BroadcastReceiver broadcastReceiver;

    /**
     * Camera mode checks storage plus CAMERA under code 102, and gallery mode checks the two
     * storage permissions under 101. False means a request dialog is pending and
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

    /**
     * Launches the camera once, writing to a new file made by createImageFile. The file is exposed
     * through a FileProvider authority that must match a provider declared for this app, and its
     * URI is kept in cameraPickUri for the result. If the file cannot be created, the activity
     * finishes and nothing is launched.
     */
    private void OpenCameraPick() {
        //Pick From Camera
        if (!isSelected) {
            isSelected = true;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File file=null;
            Uri fileUri=null;
            try {
                file = createImageFile();
            }
            catch (IOException e) {
                Log.e("Unity", "error"+e.getMessage());
                finish();
            }
            if (file != null) {
                fileUri = FileProvider.getUriForFile(this, "telraria.galvano.com.gwplugin.provider",file);
                cameraPickUri = fileUri;
                Log.w("Unity", "filepath : " + file.getPath());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, PICK_FROM_CAMERA);
            }
        }
    }
    /**
     * Opens the gallery picker for image content once; the result returns under
     * RESULT_PICTURE_PICK with the chosen URI in the intent data.
     */
    private void OpenPicturePick() {
        //Pick From Gallery
        if(isSelected) {
            return;
        }
        isSelected = true;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);

        startActivityForResult(intent, RESULT_PICTURE_PICK);
    }

    /**
     * Creates the images directory under external storage on first use, then an empty .png whose
     * prefix holds the time of day; createTempFile adds a generated part, so two calls in the same
     * second get different names.
     */
    private File createImageFile_Old() throws IOException {
        File file=null;
        String timeStamp = new SimpleDateFormat("HHmmss").format(new Date());
        String imageFileName = "file" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStorageDirectory() + "/images/");
        if (!storageDir.exists()) storageDir.mkdirs();
        file = File.createTempFile(imageFileName, ".png", storageDir);

        return file;
    }

    /**
     * The prefix carries date and time to the second, and createTempFile inserts a generated part
     * before .png, so names stay unique. The file is created empty in the app-specific external
     * Pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PNG_" + timeStamp + "_";
        File storageDir = UnityProxyActivity_Old.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Starts CropImageActivity on uri, passing the source and the options set below inside one
     * bundle under CROP_IMAGE_EXTRA_BUNDLE; the result returns under request code 203. An
     * exception thrown here reaches onActivityResult, which then saves the image uncropped.
     */
    private void CropImage(Uri uri) {
        CropImageOptions option = new CropImageOptions();
        option.n = 1;
        option.o = 1;
        option.m = true;
        option.J = 128;
        option.K = 128;
        option.W = 3;
        option.H = PNG;
        option.a();
        option.a();

        // Crop 설정
        Intent intent = new Intent();
        intent.setClass(this, CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", option);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        startActivityForResult(intent, 203);
    }

    /**
     * Hands imageUri to a system crop activity. If no activity handles the crop action, it reports
     * failure and shows a toast but does not finish. Otherwise the first match gets read and write
     * access to the source and to a new output file, and the request asks for a 1:1 crop scaled to
     * 128 by 128, saved as PNG to savedUri. The result comes back under RESULT_CROP_PICK.
     */
    private void OpenPictureCrop(Uri imageUri) {
        this.grantUriPermission("com.android.camera", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(imageUri, "image/*");

        List<ResolveInfo> list = getPackageManager().queryIntentActivities(cropIntent, 0);
        int size = list.size();

        if (size == 0) {
            AndroidGallery.OpenGalleryFireCallback(false, true, "");
            Toast.makeText(this, R.string.canceled, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Reached only when size is non-zero, so list.get(0) has an entry.
            this.grantUriPermission(list.get(0).activityInfo.packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("outputX", 128);
            cropIntent.putExtra("outputY", 128);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);

            try {
                File file=null;
                file = createImageFile();

                savedUri = FileProvider.getUriForFile(this, "telraria.galvano.com.gwplugin.provider",file);
                Log.d("Unity", "filepath1"+file.getName());
                Log.d("Unity", "filepath2"+savedUri.getPath());
                cropIntent.putExtra("return-data", false);
                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, savedUri);
                cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

                // Resolved again with the final extras. The write grant and setComponent both use
                // this first match, so the activity that is started is the one given access to
                // savedUri.
                ResolveInfo res = getPackageManager().queryIntentActivities(cropIntent, 0).get(0);
                this.grantUriPermission(res.activityInfo.packageName, savedUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cropIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            } catch (IOException e) {
                AndroidGallery.OpenGalleryFireCallback(false, true, "");
                e.printStackTrace();
                finish();
                return;
            }

            startActivityForResult(cropIntent, RESULT_CROP_PICK);
        }
    }

    /**
     * Returns the URI's own path when the query gives no cursor; otherwise reads the DATA column
     * of the first row, throwing if that column is absent.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    /**
     * Saves the image at imageUri at full size as PNG in profileTemp.png and reports the path when
     * the file exists, or reports failure on IOException. In every case it clears both URIs and
     * finishes.
     */
    private void SavImage(Uri imageUri) {
        try {
            Bitmap temporalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            temporalBitmap.compress(PNG, 100, byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            // Append mode adds to whatever profileTemp.png holds; onCreate deletes it first so the
            // file ends up holding only this image.
            FileOutputStream fos = openFileOutput(tempFilePath, Context.MODE_APPEND);

            fos.write(bytes);
            fos.close();
            String[] lists = fileList();

            File dir = new File(this.getFilesDir(), tempFilePath);
            Log.w("Unity", dir.getPath());
            if (dir.exists()) {
                AndroidGallery.OpenGalleryFireCallback(true, false, dir.getPath() + "");
            }
            else
            {
                Log.w("Unity", "NotExist!");
            }

            savedUri = null;
            cameraPickUri = null;
        } catch (IOException e) {
            AndroidGallery.OpenGalleryFireCallback(false, true, "");
            e.printStackTrace();
        }

        savedUri = null;
        cameraPickUri = null;
        finish();
    }

    /**
     * Fallback when the crop launch throws. It decodes the picked image, scales it to exactly 128
     * by 128 (a 400x300 image is stretched, not cut), writes it as PNG and reports success if the
     * file exists. The parameter hides the field of the same name, so the field is cleared through
     * this.savedUri. On IOException it reports failure with a toast; it always finishes.
     */
    private void SaveNotCroppedImage(Uri savedUri) {
        try {
            Bitmap temporalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), savedUri);
            Bitmap croped = Bitmap.createScaledBitmap(temporalBitmap, 128, 128, true);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            croped.compress(PNG, 100, byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            FileOutputStream fos = openFileOutput(tempFilePath, Context.MODE_APPEND);

            // The finally closes the stream even when write throws; the exception then reaches the
            // outer catch and becomes a failure report.
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
            String[] lists = fileList();

            File dir = new File(this.getFilesDir(), tempFilePath);
            Log.w("Unity", dir.getPath());
            if (dir.exists()) {
                AndroidGallery.OpenGalleryFireCallback(true, false, dir.getPath() + "");
                successReported = true;
            }
            else
            {
                Log.w("Unity", "NotExist!");
            }

            this.savedUri = null;
            cameraPickUri = null;
        } catch (IOException e) {
            AndroidGallery.OpenGalleryFireCallback(false, true, "");
            e.printStackTrace();
            Toast.makeText(this, R.string.profile_regist_fail, Toast.LENGTH_SHORT).show();
        }

        this.savedUri = null;
        cameraPickUri = null;
        finish();
    }

    /**
     * Handles the system crop result; only RESULT_OK reads the output from savedUri. The file is
     * opened in private mode, which replaces any earlier content, and success is reported if the
     * file exists. An IOException is only logged, so successReported stays false and onDestroy
     * reports failure after onActivityResult finishes.
     */
    private void ProcessCropedImage(int resultCode) {
        if (resultCode == RESULT_OK) {
            Log.w("Unity", "Crop End");
            Uri uri = savedUri;

            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                bitmap.compress(PNG, 100, bao);

                Log.w("Unity", "Crop End2");
                byte[] bytes = bao.toByteArray();
                FileOutputStream fos = openFileOutput(tempFilePath, Context.MODE_PRIVATE);

                try {
                    fos.write(bytes);
                } finally {
                    fos.close();
                }
                String[] lists = fileList();
                // Logs every file name in the private files directory, to show whether
                // profileTemp.png was written.
                for (int i = 0; i < lists.length; i++)
                {
                    Log.w("Unity", "ExistFilePath : " + lists[i]);
                }

                File dir = new File(this.getFilesDir(), tempFilePath);
                Log.w("Unity", "Crop End3");
                Log.w("Unity", dir.getPath());
                if (dir.exists()) {
                    AndroidGallery.OpenGalleryFireCallback(true, false, dir.getPath() + "");
                    successReported = true;

                }
                else
                {
                    Log.w("Unity", "NotExist!");
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
            savedUri = null;
            cameraPickUri = null;
        }
    }

    /**
     * Same save as ProcessCropedImage(int), but for the crop library's result: it reads from
     * imgUri instead of savedUri and checks no result code, since onActivityResult calls it only
     * on RESULT_OK.
     */
    private void ProcessCropedImage_2(Uri imgUri) {
        Log.w("Unity", "Crop End");
            Uri uri = imgUri;

            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                bitmap.compress(PNG, 100, bao);

                Log.w("Unity", "Crop End2");
                byte[] bytes = bao.toByteArray();
                FileOutputStream fos = openFileOutput(tempFilePath, Context.MODE_PRIVATE);

                try {
                    fos.write(bytes);
                } finally {
                    fos.close();
                }
                String[] lists = fileList();
                for (int i = 0; i < lists.length; i++)
                {
                    Log.w("Unity", "ExistFilePath : " + lists[i]);
                }

                File dir = new File(this.getFilesDir(), tempFilePath);
                Log.w("Unity", "Crop End3");
                Log.w("Unity", dir.getPath());
                if (dir.exists()) {
                    AndroidGallery.OpenGalleryFireCallback(true, false, dir.getPath() + "");
                    successReported = true;

                }
                else
                {
                    Log.w("Unity", "NotExist!");
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
            savedUri = null;
            cameraPickUri = null;
    }

    /**
     * Fails on empty result arrays, or when a returned permission that also appears in
     * comparePermissions was denied; other permissions are ignored. Example:
     * [READ_EXTERNAL_STORAGE, CAMERA] with [GRANTED, DENIED] checked against camerapermissions
     * matches CAMERA at index 1, finds DENIED, shows the toast, finishes and returns false.
     * Callers open a picker only on true.
     */
    private boolean PermissionResultCheck(PermissionResultData info) {

        if ((info.grantResults.length > 0)) {

            for (int i = 0; i < info.permissions.length; i++) {
                for(int j=0;j<info.comparePermissions.length;j++) {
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
     * Checks and requests through PermissionCompat, asking only for the permissions not yet
     * granted. Returns true only when all are already granted; false means a request was made
     * under requestNumber and the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkPermissions(String permissions[], int requestNumber) {
        ArrayList<String> needsPermissions = new ArrayList<String>();

        for (String permission : permissions) {
            int result = PermissionCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                needsPermissions.add(permission);
            }
        }

        if (!needsPermissions.isEmpty()) {
            PermissionCompat.requestPermissions(this, needsPermissions.toArray(new String[needsPermissions.size()]),
                    requestNumber);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Used when a needed permission is refused: it reports failure, shows the permission toast and
     * ends the activity.
     */
    private void showNoPermissionToastAndFinish() {
        AndroidGallery.OpenGalleryFireCallback(false, true, "");
        Toast.makeText(this, R.string.needpermission, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Carries one permission result plus the list it must satisfy; onRequestPermissionsResult
     * fills comparePermissions by request code.
     */
    public class PermissionResultData {
        String[] permissions;
        String[] comparePermissions;
        int[] grantResults;
    }

    private void LocalPushSet() {
    }

    static final String ACTION_FINISH = "com.GWPlugin.ACTION_FINISH";
    /**
     * Relative name under getFilesDir(); the path reported to Unity is this file's absolute path.
     */
    private static final String tempFilePath = "profileTemp.png";
    private static final String tempCropFilePath = "cropfilePath";
    /**
     * Request codes for the gallery picker, the system crop and the camera. They differ from the
     * permission codes 101 and 102 and from the 203 used for CropImageActivity, so
     * onActivityResult can tell them apart.
     */
    static final int RESULT_PICTURE_PICK = 100;
    static final int RESULT_CROP_PICK = 200;
    static final int PICK_FROM_CAMERA = 300;
    /**
     * Storage permissions for the gallery path; camerapermissions adds CAMERA for photo mode.
     */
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
        Log.d("Unity", "OnCreate UnityProxyAct");
        isPhoto = getIntent().getExtras().getBoolean("IsPhoto", false);
        //List selected to FALSE
        isSelected = false;

        // Removes any earlier profileTemp.png so the append-mode writers start from an empty file.
        deleteFile(tempFilePath);

        // If a permission is missing, the request dialog is shown and onCreate stops;
        // onRequestPermissionsResult later opens the same picker once everything is granted.
        if(isPhoto) {
            //Photo Pick
            if (CheckImageCapturePermission() == false) {
                return;
            }
            OpenCameraPick();
        }else{
            //Album Pick
            if (CheckImageCapturePermission() == false) {
                return;
            }
            OpenPicturePick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every teardown; a fail callback is sent unless a success was reported.
        if (!successReported) {
            AndroidGallery.OpenGalleryFireCallback(false, true, "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AndroidGallery.OpenGalleryFireCallback(false, true, "");
                finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResultData info = new PermissionResultData();
        info.permissions = permissions;
        info.grantResults = grantResults;
        // Code 101 leads to the gallery and 102 to the camera, each only when
        // PermissionResultCheck passes; any other code does nothing.
        switch (requestCode) {

            case MULTIPLE_PERMISSIONS:
                info.comparePermissions = picturePermissions;

                if (PermissionResultCheck(info)) {
                    OpenPicturePick();
                }
                break;

            case CAMERA_MULTIPLE_PERMISSIONS:
                info.comparePermissions = camerapermissions;

                if (PermissionResultCheck(info)) {
                    OpenCameraPick();
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w("Unity", "UnityProxyActivity: onActivityResult(" + requestCode + ", " + resultCode + ", " + data);
        // On RESULT_OK the picked URI goes to CropImage, and the method returns without finishing,
        // so the activity waits for the 203 result. If the launch throws, the image is saved
        // uncropped instead. A cancelled pick falls through to the cleanup and finish() at the
        // end.
        if (requestCode == RESULT_PICTURE_PICK) {
            if (resultCode == RESULT_OK){
                Uri savedImageUri = data.getData();
                try {
                    CropImage(savedImageUri);
                    return;
                } catch (Exception e) {
                    SaveNotCroppedImage(savedImageUri);
                }
            }
        } else if (requestCode == PICK_FROM_CAMERA) {
            if (resultCode == RESULT_OK){
                // The camera result is read from cameraPickUri, the file OpenCameraPick asked the
                // camera to write.
                Uri cameraSavedImageUri = cameraPickUri;
                try {
                    CropImage(cameraSavedImageUri);
                    return;
                } catch (Exception e) {
                    SaveNotCroppedImage(cameraSavedImageUri);
                }
            }
        } else if (requestCode == RESULT_CROP_PICK) {
            // System crop result: it is processed and the activity ends here, skipping the shared
            // cleanup below.
            ProcessCropedImage(resultCode);
            finish();
            return;
        } else if (requestCode == 203) {
            // CropImageActivity result: the outcome arrives as a CROP_IMAGE_EXTRA_RESULT
            // parcelable, and on RESULT_OK its Uri field b is passed to ProcessCropedImage_2.
            Parcelable parcelableExtra = data != null ? data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            CropImage.ActivityResult cropData = parcelableExtra instanceof CropImage.ActivityResult
                    ? (CropImage.ActivityResult) parcelableExtra : null;
            if (resultCode == RESULT_OK) {
                ProcessCropedImage_2(cropData.b);
            } else if (resultCode == 204) {
                Exception error = cropData.getError();
            }
        } else {
            // Unknown request codes report failure, clear both URIs and finish at once.
            AndroidGallery.OpenGalleryFireCallback(false, true, "");
            Log.d("Unity", "NativeGallery: Unknown requestCode " + requestCode);
            savedUri = null;
            cameraPickUri = null;
            finish();
            return;
        }

        // Shared end for the gallery, camera and crop-library results: both URIs are cleared and
        // the activity finishes, and onDestroy then reports failure unless a save set
        // successReported.
        savedUri = null;
        cameraPickUri = null;
        finish();
    }
}
