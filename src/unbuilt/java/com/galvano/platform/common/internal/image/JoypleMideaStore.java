/*
 * Lets an Activity pick an image or a video from the device and crop an image, reporting each
 * outcome through an IJoypleResultCallback. Each flow builds an Intent and starts it through
 * ActivityResultHelper with its own request code. It then turns the returned result code and data
 * into a JoypleResult: -501 for any non-OK result, -500 for other failures. requestCrop takes a
 * content Uri such as one from pickImage, copies it into a timestamped cache file, and hands that
 * copy to the crop activity. It then resolves the crop result to a File in the cache by its
 * display name.
 */
package com.galvano.platform.common.internal.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.galvano.platform.common.core.ActivityResultHelper;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JoypleMideaStore {

    /**
     * -500 is used for missing data, copy or crop failures and a missing handler activity; -501 is
     * sent whenever the launched activity returns anything other than RESULT_OK.
     */
    private static final int CODE_SDK_COMMON = -500;
    private static final int CODE_USER_CANCEL = -501;
    private static final String ERROR_CONTEXT_NULL = "Context is empty";
    private static final String ERROR_COPY_FAIL = "Failed to copy image";
    private static final String ERROR_PICK_NULL = "Picked Image is Empty";
    private static final String ERROR_CROP_NULL = "Croped Image is Empty";
    private static final String ERROR_MAKE_FAIL = "Failed to make file";
    private static final String ERROR_CROP_FAIL = "Failed to crop image";
    private static final String ERROR_NO_HANDLE = "No Activity found to handle Intent";
    private static final String ERROR_USER_CANCEL = "USER_CANCELED";

    /**
     * Each of the three flows passes its own request code to ActivityResultHelper.
     */
    private static final int PICK_IMAGE_REQUEST = 1123;
    private static final int CROP_IMAGE_REQUEST = 1124;
    private static final int PICK_VIDEO_REQUEST = 1125;

    private static JoypleMideaStore instance;

    /**
     * Created on first call; the class has no instance fields, so every caller shares the same
     * stateless object.
     */
    public static JoypleMideaStore GetInstance() {
        if (instance == null) {
            instance = new JoypleMideaStore();
        }
        return instance;
    }

    public void pickImage(final Activity activity, final IJoypleResultCallback<Uri> callback) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try {            
            ActivityResultHelper.startActivityForResult(activity, PICK_IMAGE_REQUEST, intent, new ActivityResultHelper.ActivityResultListener() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // Every non-OK code, cancellation included, is reported as -501 before the
                    // returned data is examined.
                    if (resultCode != Activity.RESULT_OK) {
                        callback.onResult(JoypleResult.GetFailResult(CODE_USER_CANCEL, ERROR_USER_CANCEL));
                        return;
                    }

                    if (data == null) {
                        callback.onResult(JoypleResult.GetFailResult(CODE_SDK_COMMON, ERROR_PICK_NULL));
                        return;
                    }

                    Uri uri = data.getData();
                    if (uri == null) {
                        callback.onResult(JoypleResult.GetFailResult(CODE_SDK_COMMON, ERROR_PICK_NULL));
                        return;
                    }

                    // Success carries the picked Uri itself; nothing is copied in this flow.
                    callback.onResult(JoypleResult.GetSuccessResult(uri));
                }
            });
        } catch (ActivityNotFoundException e) {
            // Thrown at launch time when no activity accepts the intent, and reported through the
            // same callback as the other failures.
            callback.onResult(JoypleResult.GetFailResult(CODE_SDK_COMMON, ERROR_NO_HANDLE));
            return;
        }
    }

    public void requestCrop(final Activity activity, Uri uri, final IJoypleResultCallback<File> callback) {
        // The crop works on a copy in the app cache, so only the copy's Uri is given to the crop
        // intent and the picked source is not handed over.
        Uri copyUri = copy(activity, uri);
        if (copyUri == null) {
            callback.onResult(JoypleResult.GetFailResult(CODE_SDK_COMMON, ERROR_COPY_FAIL));
            return;
        }

        // Grants the "com.android.camera" package read and write access to the copy, matching the
        // package prefix of the crop action below.
        activity.grantUriPermission("com.android.camera", copyUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent intent = new Intent("com.android.camera.action.CROP", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(copyUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // "output" is the copy itself, so the crop is written back over it; the extras request a
        // 150x150 square with a 1:1 aspect ratio and scaling.
        intent.putExtra("output", copyUri);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);

        try {
            ActivityResultHelper.startActivityForResult(activity, CROP_IMAGE_REQUEST, intent, new ActivityResultHelper.ActivityResultListener() {
                @Override
                public void onActivityResult(int resultCode, Intent intent) {
                    if (resultCode != Activity.RESULT_OK) {
                        callback.onResult(JoypleResult.GetFailResult(CODE_USER_CANCEL, ERROR_USER_CANCEL));
                        return;
                    }

                    if (intent == null) {
                        callback.onResult(JoypleResult.GetFailResult(CODE_SDK_COMMON, ERROR_CROP_NULL));
                        return;
                    }

                    try {
                        Uri data = intent.getData();
                        if (data != null) {
                            // new File(dir, null) throws NullPointerException, so a null name from
                            // getDisplayName is caught below and reported as ERROR_CROP_FAIL; the
                            // file's existence is not checked.
                            File file = new File(activity.getCacheDir(), getDisplayName(activity, data));
                            callback.onResult(JoypleResult.GetSuccessResult(file));
                        } else {
                            // Without data, fall back to a content uri carried in the action.
                            String uriData = intent.getAction();
                            // Only an action string containing "content" is parsed as a Uri;
                            // anything else is reported as an empty crop.
                            if ((uriData != null) && uriData.contains("content")) {
                                File file = new File(activity.getCacheDir(), getDisplayName(activity, Uri.parse(uriData)));
                                callback.onResult(JoypleResult.GetSuccessResult(file));
                            } else {
                                callback.onResult(JoypleResult.GetFailResult(CODE_SDK_COMMON, ERROR_CROP_NULL));
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        callback.onResult(JoypleResult.GetFailResult(CODE_SDK_COMMON, ERROR_CROP_FAIL));
                    }
                }
            });
        } catch (ActivityNotFoundException e) {
            callback.onResult(JoypleResult.GetFailResult(CODE_SDK_COMMON, ERROR_NO_HANDLE));
            return;
        }
    }

    public void pickVideo(final Activity activity, final IJoypleResultCallback<Uri> callback) {
        // GET_CONTENT with CATEGORY_OPENABLE asks for any video that can be opened as a stream;
        // setFlags replaces all earlier flags with CLEAR_TOP.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {            
            ActivityResultHelper.startActivityForResult(activity, PICK_VIDEO_REQUEST, intent, new ActivityResultHelper.ActivityResultListener() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (resultCode != Activity.RESULT_OK) {
                        callback.onResult(JoypleResult.GetFailResult(CODE_USER_CANCEL, ERROR_USER_CANCEL));
                        return;
                    }

                    if (data == null) {
                        callback.onResult(JoypleResult.GetFailResult(CODE_SDK_COMMON, ERROR_PICK_NULL));
                        return;
                    }

                    Uri uri = data.getData();
                    if (uri == null) {
                        callback.onResult(JoypleResult.GetFailResult(CODE_SDK_COMMON, ERROR_PICK_NULL));
                        return;
                    }

                    callback.onResult(JoypleResult.GetSuccessResult(uri));
                }
            });
        } catch (ActivityNotFoundException e) {
            callback.onResult(JoypleResult.GetFailResult(CODE_SDK_COMMON, ERROR_NO_HANDLE));
            return;
        }
    }

    /**
     * Streams the source into cache/crop_<millis>.jpg and returns the result of FileProvider.a,
     * called with the authority "<package>.joyplefileprovider" and that file. Any caught exception
     * makes it return null, including the NullPointerException from a null stream returned by
     * openInputStream.
     */
    private Uri copy(Activity activity, Uri uri) {
        OutputStream os = null;
        InputStream is = null;
        try {
            String name = "crop_" + System.currentTimeMillis() + ".jpg";
            File outputFile = new File(activity.getCacheDir(), name);
            os = new FileOutputStream(outputFile);

            is = activity.getContentResolver().openInputStream(uri);
            int read;
            byte[] buf = new byte[4096];
            // read returns -1 only at end of stream; for example, a 10000-byte source is written
            // as 4096, 4096 and 1808 bytes before the loop ends.
            while ((read = is.read(buf)) >= 0) {
                os.write(buf, 0, read);
            }

            // Asks the media scanner to index the new file.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));

            // Closed here so the file is complete before its Uri is made; the finally block also
            // closes whatever was opened when an exception cuts the copy short.
            is.close();
            os.close();

            return FileProvider.a(activity, activity.getPackageName() + ".joyplefileprovider", outputFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns the last path segment of the provider's DISPLAY_NAME for a content Uri, so that
     * "a/b/photo.jpg" becomes "photo.jpg" and stays inside the cache directory. It returns null
     * for other schemes and for an empty, "." or ".." name. It also returns null on any exception,
     * such as a null scheme, a null cursor or an empty cursor.
     */
    private String getDisplayName(Activity activity, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            if (uri.getScheme().equals("content")) {
                cursor = activity.getContentResolver().query(uri, null, null, null, null);
                cursor.moveToNext();
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                if (name != null) {
                    name = new File(name).getName();
                    if (name.isEmpty() || name.equals(".") || name.equals("..")) {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            // The cursor is closed on every path, including the early returns inside the try
            // block.
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }
}
