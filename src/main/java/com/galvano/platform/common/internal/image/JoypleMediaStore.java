/*
 * Lets an activity pick an image or a video through the system pickers, and crop an image,
 * reporting each outcome to an IJoypleResultCallback as a JoypleResult. Each launch goes through
 * JoypleProxyActivity.RunJoypleActivity with a listener whose onActivityResult turns the result
 * code and the returned Intent into a success or a failure code. Cropping first copies the source
 * into the app cache and exposes the copy through a FileProvider URI. The crop result is then
 * mapped back to a cache File by querying a URI's display name and checking that the name stays
 * inside the cache directory. Apart from the singleton instance, calls share no state.
 */
package com.galvano.platform.common.internal.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.core.JoypleResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds no per-call state; each public method takes the calling Activity as its context.
 */
public class JoypleMediaStore {

    private final static int PICK_IMAGE_REQUEST = 1123;
    private final static int CROP_IMAGE_REQUEST = 1124;
    private final static int PICK_VIDEO_REQUEST = 1125;

    /**
     * Failure code for any result other than RESULT_OK, so backing out and other non-OK results
     * look the same to the caller.
     */
    private final static int CODE_USER_CANCEL = -501;

    private final static String ERROR_USER_CANCEL = "USER_CANCELED";
    private final static String ERROR_NO_HANDLE = "No Activity found to handle Intent";

    /**
     * These messages are paired with failure code -614, which every failure other than cancel
     * uses.
     */
    private final static String ERROR_PICK_NULL = "Picked Image is Empty";
    private final static String ERROR_MAKE_FAIL = "Failed to make file";
    private final static String ERROR_CROP_NULL = "Croped Image is Empty";
    private final static String ERROR_CROP_FAIL = "Failed to crop image";

    private final static String ERROR_COPY_FAIL = "Failed to copy image";

    private final static String ERROR_CONTEXT_NULL = "Context is empty";

    private static JoypleMediaStore instance = null;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static JoypleMediaStore GetInstance() {

        if (instance == null) {
            instance = new JoypleMediaStore();
        }

        return instance;
    }

    /**
     * 복사한다.
     */
    private Uri copy(@NonNull Activity context, @NonNull Uri orgFile) {

        // Copies the content behind orgFile into a new cache file and returns a content URI for
        // the copy, or null on any caught failure; requestCrop treats null as a copy failure.
        try {

            // A clock reading of 1000 gives crop_1000.jpg in the cache directory.
            String name = "crop_" + System.currentTimeMillis() + ".jpg";

            File copyFile = new File(context.getCacheDir(), name);

            // The output stream is opened before the inner try, so a FileNotFoundException here
            // goes straight to the outer catch and no input stream is opened.
            OutputStream os = new FileOutputStream(copyFile);
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(orgFile);

                byte[] buffer = new byte[1024 * 4];
                int nLength;
                // read returns -1 at end of stream, and a zero-length read writes nothing and
                // loops again; if the resolver returned a null stream, this throws a
                // NullPointerException, which the outer catch turns into null.
                while ((nLength = is.read(buffer)) >= 0) {
                    os.write(buffer, 0, nLength);
                }
            } finally {
                // The nested finally closes the output stream even if closing the input throws.
                try {
                    if (is != null) {
                        is.close();
                    }
                } finally {
                    os.close();
                }
            }

            // Asks the media scanner to index the new file path.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copyFile));
            context.sendBroadcast(intent);

            // The authority is the package name plus ".joyplefileprovider", so package a.b gives
            // a.b.joyplefileprovider; getUriForFile throws IllegalArgumentException for a file
            // outside the provider's configured paths, which becomes a null return.
            return FileProvider.getUriForFile(context, (context.getPackageName() + ".joyplefileprovider"), copyFile);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * content Uri에서 표시 이름을 가져온다.
     */
    private String getDisplayName(@NonNull Activity context, @NonNull Uri uri) {
        // Reads DISPLAY_NAME from the first row of a content query; a URI of any other scheme
        // gives null.
        Cursor c = null;

        try {
            String fileName = null;

            // A URI with no scheme makes getScheme return null, and the resulting
            // NullPointerException is caught below and returned as null.
            if (uri.getScheme().equals("content")) {
                c = context.getContentResolver().query(uri,
                        null,
                        null,
                        null,
                        null);
                // A null cursor, an empty result or a missing column all end in an exception,
                // which the catch maps to null.
                c.moveToNext();
                fileName = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            }

            return fileName;

        } catch (Exception e) {
            return null;

        } finally {
            // The cursor is closed on every path, including failures.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 캐시 디렉터리 안의 파일을 가져온다. 캐시 디렉터리를 벗어나면 null을 반환한다.
     */
    private File resolveCacheFile(@NonNull Activity context, String name) {
        // Joins name onto the cache directory and returns that file only if its canonical path
        // stays under the directory.
        File base = context.getCacheDir();
        File file = new File(base, name);

        try {
            // The trailing separator keeps a sibling such as /c2 from matching base /c; with base
            // /c, a.jpg gives /c/a.jpg and passes, while ../x.jpg becomes /x.jpg and yields null.
            String basePath = base.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            // An I/O error while canonicalizing also yields null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 이미지를 선택한다.
     *
     */
    public void pickImage(@NonNull final Activity context, @NonNull final IJoypleResultCallback<Uri> callback) {

        // Opens the gallery picker on external images; the cursor-dir type asks for the image
        // list.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try {

            // The listener receives the picker's result later, and each branch in it makes one
            // callback.
            JoypleProxyActivity.RunJoypleActivity(context, intent, new JoypleProxyActivity.ActivityListenerOnActivityResult() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Any non-OK result is reported as cancel, -501.
                    if (resultCode != Activity.RESULT_OK) {
                        callback.onResult(JoypleResult.<Uri>GetFailResult(CODE_USER_CANCEL, ERROR_USER_CANCEL));
                        return;
                    }

                    // A success with no Intent, or an Intent with no URI, is reported as -614 with
                    // "Picked Image is Empty".
                    if (data == null) {
                        callback.onResult(JoypleResult.<Uri>GetFailResult(-614, ERROR_PICK_NULL));
                        return;
                    }

                    Uri image = data.getData();
                    if (image == null) {
                        callback.onResult(JoypleResult.<Uri>GetFailResult(-614, ERROR_PICK_NULL));
                        return;
                    }

                    callback.onResult(JoypleResult.GetSuccessResult(image));
                }
            });
        } catch (ActivityNotFoundException e) {
            // Runs if launching throws ActivityNotFoundException.
            callback.onResult(JoypleResult.<Uri>GetFailResult(-614, ERROR_NO_HANDLE));
        }
    }

    /**
     * 동영상을 선택한다.
     */
    public void pickVideo(@NonNull final Activity context, @NonNull final IJoypleResultCallback<Uri> callback) {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // setFlags replaces the flag set, leaving CLEAR_TOP as the only flag at this point.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {

            JoypleProxyActivity.RunJoypleActivity(context, intent, new JoypleProxyActivity.ActivityListenerOnActivityResult() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Handles the result as pickImage does: -501 on non-OK, -614 on empty data or
                    // URI, otherwise the URI.
                    if (resultCode != Activity.RESULT_OK) {
                        callback.onResult(JoypleResult.<Uri>GetFailResult(CODE_USER_CANCEL, ERROR_USER_CANCEL));
                        return;
                    }

                    if (data == null) {
                        callback.onResult(JoypleResult.<Uri>GetFailResult(-614, ERROR_PICK_NULL));
                        return;
                    }

                    Uri video = data.getData();
                    if (video == null) {
                        callback.onResult(JoypleResult.<Uri>GetFailResult(-614, ERROR_PICK_NULL));
                        return;
                    }

                    callback.onResult(JoypleResult.GetSuccessResult(video));
                }
            });
        } catch (ActivityNotFoundException e) {
            callback.onResult(JoypleResult.<Uri>GetFailResult(-614, ERROR_NO_HANDLE));
        }

    }

    /**
     * Crop Activity를 보낸다.
     */
    public void requestCrop(@NonNull final Activity context, @NonNull Uri source, @NonNull final IJoypleResultCallback<File> callback) {

        // The crop runs on a cache copy, so its output lands in a file the app owns; a null copy
        // ends the request before any activity starts.
        final Uri croped = copy(context, source);
        if (croped == null) {
            callback.onResult(JoypleResult.<File>GetFailResult(-614, ERROR_COPY_FAIL));
            return;
        }

        // Grants read and write on the copy's URI to the com.android.camera package, whose crop
        // action the intent below uses.
        context.grantUriPermission("com.android.camera", croped, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Camera Intent 생성
        Intent intent = new Intent("com.android.camera.action.CROP", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(croped, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // EXTRA_OUTPUT is the same URI as the input, so the crop writes its result over the copy.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, croped);

        // Requests a square 150 by 150 output with a 1:1 aspect and scaling allowed.
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);

        try {

            JoypleProxyActivity.RunJoypleActivity(context, intent, new JoypleProxyActivity.ActivityListenerOnActivityResult() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode != Activity.RESULT_OK) {
                        callback.onResult(JoypleResult.<File>GetFailResult(CODE_USER_CANCEL, ERROR_USER_CANCEL));
                        return;
                    }

                    // With no returned Intent, the result is taken to be the copy itself: its
                    // display name, such as crop_1000.jpg, is resolved inside the cache directory.
                    if (data == null) {
                        String outputName = getDisplayName(context, croped);
                        // A null name skips resolveCacheFile and fails with "Croped Image is
                        // Empty".
                        File output = outputName != null ? resolveCacheFile(context, outputName) : null;
                        if (output == null) {
                            callback.onResult(JoypleResult.<File>GetFailResult(-614, ERROR_CROP_NULL));
                            return;
                        }
                        callback.onResult(JoypleResult.GetSuccessResult(output));
                        return;
                    }

                    // Otherwise the file is located from data.getData first, then from the action
                    // string.
                    try {
                        Uri image = data.getData();
                        if (image != null) {

                            // Only the display name is used, so the result is the cache file of
                            // that name.
                            String path = getDisplayName(context, image);

                            File croped = resolveCacheFile(context, path);
                            if (croped == null) {
                                callback.onResult(JoypleResult.<File>GetFailResult(-614, ERROR_CROP_FAIL));
                                return;
                            }
                            callback.onResult(JoypleResult.GetSuccessResult(croped));
                            return;
                        }

                        // With no data URI, an action string containing "content" is parsed as a
                        // URI and resolved in the same way.
                        String path = data.getAction();
                        if (path != null && path.contains("content")) {
                            String fileName = getDisplayName(context, Uri.parse(path));

                            File croped = resolveCacheFile(context, fileName);
                            if (croped == null) {
                                callback.onResult(JoypleResult.<File>GetFailResult(-614, ERROR_CROP_FAIL));
                                return;
                            }
                            callback.onResult(JoypleResult.GetSuccessResult(croped));
                            return;
                        }

                        // Reached when neither a data URI nor a content action is present.
                        callback.onResult(JoypleResult.<File>GetFailResult(-614, ERROR_CROP_NULL));

                    } catch (NullPointerException nullex) {
                        // A null display name makes the File constructor in resolveCacheFile throw
                        // NullPointerException, which is reported here as "Failed to crop image".
                        nullex.printStackTrace();
                        callback.onResult(JoypleResult.<File>GetFailResult(-614, ERROR_CROP_FAIL));
                    }


                }
            });
        } catch (ActivityNotFoundException e) {
            // Runs if launching the crop activity throws ActivityNotFoundException.
            callback.onResult(JoypleResult.<File>GetFailResult(-614, ERROR_NO_HANDLE));
        }
    }
}
