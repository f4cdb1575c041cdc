/*
 * Loads an image file for the Unity host as PNG bytes that are downscaled and turned upright, and
 * reports profile-path changes back to Unity. loadPngBytes opens the file and passes its
 * descriptor to decodeSampledBitmap. That method reads the bounds first, picks a power-of-two
 * divisor with calculateSampleSize, then decodes the reduced bitmap. rotateByExif then uses
 * exifToDegrees to turn the bitmap upright, and the result is compressed to PNG. The bytes are
 * kept in the static imageBytes field and also returned. That field holds the last result until
 * the next load or clearImageBytes replaces it.
 */
package telraria.galvano.com.gwplugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class ImageLoader2 {

    /**
     * Shared by every caller because it is static. It holds PNG bytes after a successful load, an
     * empty array after a caught I/O failure, and null before any load or after clearImageBytes.
     */
    static byte[] imageBytes;

    /**
     * Only drops this class's reference so the array can be garbage-collected; callers that kept
     * the returned array still hold it.
     */
    public static void clearImageBytes() {
        imageBytes = null;
    }

    /**
     * maxSize bounds both width and height. For example, a 1000x800 file with maxSize 256 is
     * decoded at sample size 4, giving about 250x200. A missing file and other IOExceptions are
     * logged and yield an empty array instead of an exception.
     */
    public static byte[] loadPngBytes(String path, int maxSize) {
        FileInputStream inputFileStream = null;

        try {

            Log.d("Unity", "opening file : " + path);
            inputFileStream = new FileInputStream(path);

            Log.d("Unity", "decoding to bitmap with max " + maxSize + "x" + maxSize + " in width/height");
            // decodeSampledBitmap decodes this descriptor twice, once for bounds and once for
            // pixels, while the stream stays open.
            FileDescriptor d = inputFileStream.getFD();
            Bitmap bitmap = decodeSampledBitmap(d, maxSize, maxSize);
            // Orientation is read again from the path because a decoded Bitmap carries no EXIF
            // metadata.
            bitmap = rotateByExif(bitmap, path);

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Log.d("Unity", "compressing");

            // PNG is lossless, so the quality value 80 is only a hint that has no effect on the
            // output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, os);

            Log.d("Unity", "getting array stream size : " + os.size());
            byte[] readBytes = os.toByteArray();

            Log.d("Unity", "returning bytes read : " + readBytes.length);
            imageBytes = readBytes;

        } catch (FileNotFoundException ex) {

            Log.d("Unity", "File not found" + ex);
            imageBytes = new byte[0];

        } catch (IOException ex1) {

            Log.d("Unity", "Exception while reading file " + ex1);
            imageBytes = new byte[0];

        } finally {

            // Closing in finally releases the descriptor after success and after each caught
            // failure. A close error is only logged, so it cannot replace the result.
            if (inputFileStream != null)
                try {
                    inputFileStream.close();
                } catch (IOException ex2) {
                    Log.d("Unity", "Error while closing stream: " + ex2);
                }
        }

        return imageBytes;
    }

    /**
     * Builds a JSON-shaped string by concatenation and sends it to the Unity object named Main,
     * method CallUpdateProfilepathChange. The booleans arrive as quoted strings, as in {
     * "path":"/x.png", "succeeded":"true", "cancelled":"false" }, and the path is inserted as
     * given.
     */
    public static void sendProfilePathChange(boolean succeeded, boolean cancelled, String path) {

        String message = "{" + " \"path\":" + "\"" + path + "\"," + " \"succeeded\":" + "\"" + (succeeded ? "true" : "false") + "\"," + " \"cancelled\":" + "\"" + (cancelled ? "true" : "false") + "\"" + " }";

        UnityPlayer.UnitySendMessage("Main", "CallUpdateProfilepathChange", message);
    }


    /**
     * The loop keeps doubling until both divided sizes are strictly below the request. For width
     * 512 and reqWidth 256 it goes 1, 2, 4 and returns 4 (128 wide), not 2. An image already
     * within both limits returns 1. reqWidth and reqHeight must be positive, otherwise the loop
     * condition holds for any non-negative size.
     */
    static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        if (height > reqHeight || width > reqWidth) {

            // Double the sample size until both dimensions fall below the requested size
            int inSampleSize = 1;
            while (width / inSampleSize >= reqWidth || height / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }

            return inSampleSize;
        }

        return 1;
    }

    /**
     * The first pass only fills outWidth and outHeight without allocating pixels, and those values
     * feed calculateSampleSize. The second pass decodes at the reduced size. If the second decode
     * fails, null is returned to the caller.
     */
    public static Bitmap decodeSampledBitmap(FileDescriptor fd, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Log.d("Unity", "decoding image file - just bounds");
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        Log.d("Unity", "Loadead image (1) - width/height = " + options.outWidth + " , " + options.outHeight);

        // Calculate inSampleSize
        Log.d("Unity", "calculating sample size");
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        Log.d("Unity", "Got sample size : " + options.inSampleSize);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPreferQualityOverSpeed = false;

        Log.d("Unity", "decoding image (2) - with sample rate : " + options.inSampleSize);

        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);

        if (bitmap == null) {
            Log.d("Unity", "Error loading images - bitmap is null.");
            return bitmap;
        }

        Log.d("Unity", "Loadead image width/height = " + bitmap.getWidth() + " , " + bitmap.getHeight());
        return bitmap;
    }

    /**
     * Translate EXIF data into number of rotation degrees
     *
     * @param exif Exif Orientation
     * @return Degrees, or 0 for any other orientation
     */
    private static int exifToDegrees(int exif) {
        if (exif == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exif == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exif == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        // Mirrored and transposed orientations also fall through to 0, so those images are left
        // unrotated.
        return 0;
    }

    /**
     * Creates a version of the bitmap that is rotated matching the EXIF data
     */
    public static Bitmap rotateByExif(Bitmap bitmap, String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag defaults to ORIENTATION_NORMAL, which maps to 0 degrees and leaves the
            // bitmap unchanged.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d("Unity", "NativeGallery: EXIF Rotation : " + orientation);
            int degrees = exifToDegrees(orientation);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                if (orientation != 0.0f) {
                    matrix.preRotate(degrees);
                }
                // createBitmap returns a new filtered bitmap. For 90 or 270 degrees the width and
                // height swap, so 250x200 becomes 200x250.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (IOException e) {
            // Unreadable EXIF data is not fatal: the bitmap is returned unrotated.
            Log.e("Unity", "NativeGallery: Failed to get Exif data", e);
        }

        return bitmap;
    }
}
