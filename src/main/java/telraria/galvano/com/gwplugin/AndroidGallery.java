/*
 * Loads an image file as PNG bytes for a Unity caller. The file is opened, decoded at a
 * power-of-two reduced size chosen from a bounds-only first pass, turned upright from its EXIF
 * rotation tag, and recompressed as PNG. Each result is also kept in a static buffer that
 * ClearPngByteBuffer resets to null. An IO failure or an undecodable file gives an empty array
 * rather than null. Other helpers read EXIF orientation and send a JSON result message to a Unity
 * object.
 */
package telraria.galvano.com.gwplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AndroidGallery  {

	/**
	 * Shared across calls: each completed load stores its result here, and ClearPngByteBuffer sets
	 * it back to null.
	 */
	static byte[] last_returned_bytes;


	public static void OpenGallery() {
	}
	
	public static void ClearPngByteBuffer(){
		last_returned_bytes=null;
	}
	/**
	 * MaxSize bounds width and height alike; it feeds calculateInSampleSize through
	 * decodeSampledBitmapFromDescriptor, so the returned PNG is reduced by a power of two rather
	 * than scaled to an exact size.
	 */
	public static byte[] LoadPngBytesFromPath(String path, int MaxSize){
		FileInputStream stream = null;
		try {
			Log.d("Unity","opening file : " + path);
			stream = new FileInputStream(path);
			Log.d("Unity","decoding to bitmap with max " + MaxSize + "x" + MaxSize + " in width/height");
			Bitmap bitmap = decodeSampledBitmapFromDescriptor(stream.getFD(), MaxSize, MaxSize);
			// An undecodable file is stored and returned as an empty array, so callers test the
			// length, not null.
			if (bitmap == null) {
				last_returned_bytes = new byte[0];
				return last_returned_bytes;
			}
			// BitmapFactory does not apply EXIF orientation, so the tag is read again from the
			// path and applied after decoding.
			bitmap = getRotateBitmap(bitmap,path);
			ByteArrayOutputStream outstr = new ByteArrayOutputStream();
			Log.d("Unity", "compressing");
			// PNG is lossless, so the quality argument 80 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, outstr);
			Log.d("Unity","getting array stream size : " + outstr.size());
			byte[] streamBytes = outstr.toByteArray();
			Log.d("Unity", "returning bytes read : " + streamBytes.length);
			last_returned_bytes = streamBytes;
		} catch (FileNotFoundException ex) {
			Log.d("Unity","File not found" + ex);
			last_returned_bytes = new byte[0];
		} catch (IOException ioex) {
			Log.d("Unity","Exception while reading file " + ioex);
			last_returned_bytes = new byte[0];
		} 
		finally {
			if (stream != null) {
				// Closing in finally releases the descriptor on success and on every failure path.
				try { stream.close(); } catch (IOException e) { Log.d("Unity", "Error while closing stream: " + e); }
			}
			// Returning here also swallows any other error raised above
			return last_returned_bytes;
		}
	}

    /**
     * Only the three pure rotation tags map to an angle; mirrored, transposed and unknown
     * orientations give 0, so those images are returned as decoded.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Returns the same bitmap when the angle is 0 or EXIF cannot be read; otherwise returns a new
     * rotated copy. For example, a 4000x3000 bitmap tagged ORIENTATION_ROTATE_90 becomes
     * 3000x4000.
     */
    public static Bitmap getRotateBitmap(Bitmap bitmap, String photoPath) {
        try {
            ExifInterface ei = new ExifInterface(photoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Log.d("Unity", "NativeGallery: EXIF Rotation : " + orientation);
            int rotationAngle = exifToDegrees(orientation);
            Matrix matrix = new Matrix();
            if (rotationAngle != 0) {
                if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                    matrix.preRotate(rotationAngle);
                }
                // The filter flag asks for bilinear filtering during the rotation; width and
                // height swap for 90 and 270 degrees.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (IOException ioe) {
            Log.e("Unity", "NativeGallery: Failed to get Exif data", ioe);
        }

        return bitmap;
    }

    /**
     * Doubles the factor until both divided dimensions drop strictly below the request. For
     * 4000x3000 with 1024x1024: 1 gives 4000, 2 gives 2000, 4 gives 1000 and 750, so it returns 4
     * and the decode is about 1000x750. An image already within bounds gets 1.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int halfHeight = height;
            int halfWidth = width;

            // Double the sample size until both scaled dimensions fall below the requested size.
            while (halfWidth / inSampleSize >= reqWidth ||
                    halfHeight / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Two passes over the same descriptor: the first reads only the dimensions, the second decodes
     * the pixels with the computed sample size. May return null.
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fd, int reqWidth, int reqHeight){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, no pixel memory is allocated; only outWidth and outHeight
        // are filled, and both are -1 if the header cannot be read, which leaves the sample size
        // at 1.
        options.inJustDecodeBounds = true;
        Log.d("Unity", "decoding image file - just bounds");
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        Log.d("Unity", "Loadead image (1) - width/height = " + options.outWidth + " , " + options.outHeight);
        Log.d("Unity","calculating sample size");
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        Log.d("Unity","Got sample size : " + options.inSampleSize);
        options.inJustDecodeBounds = false;
        options.inPreferQualityOverSpeed = false;
        Log.d("Unity","decoding image (2) - with sample rate : " + options.inSampleSize);
        Bitmap bitmap =  BitmapFactory.decodeFileDescriptor(fd, null, options);
        if(bitmap == null) {
            Log.d("Unity", "Error loading images - bitmap is null.");
        } else {
            Log.d("Unity", "Loadead image width/height = " + bitmap.getWidth() + " , " + bitmap.getHeight());
        }
        return bitmap;
    }

    /**
     * Always reports 1, whatever file was loaded last.
     */
    public static int getLastImportedOrientation() {
		return 1;
	}
	
	/**
	 * Returns the raw EXIF tag value, not degrees: ORIENTATION_NORMAL when the tag is absent, -1
	 * when the file cannot be read.
	 */
	public static int getOrientationEXIF(String filePath) {
		try {
			ExifInterface exif = new ExifInterface(filePath);
			return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		}
		catch (IOException e) {
			Log.d("Unity", "NativeGallery: Exception : " + e.toString());
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Reads from uri.getPath(), so only a file-path Uri works; returns 90 or 180 for those two
	 * tags, and 0 for every other tag or on an IO error.
	 */
	public static int getOrientationEXIF(Context context, Uri uri) {
		try {
			ExifInterface exif = new ExifInterface(uri.getPath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180;
			}
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				return 90;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}


	/**
	 * The JSON carries the booleans as quoted strings "true" and "false", and it is delivered
	 * through UnitySendMessage to CallUpdateProfilepathChange on the object named Main.
	 */
	public static void OpenGalleryFireCallback(boolean success, boolean cancelled, String path) {
		String cancelledString = "false";
		if (cancelled) {
			cancelledString = "true";
		}
		String jsonFormat = "{ \"path\":\"" + path + "\", \"succeeded\":\"" + (success ? "true" : "false") + "\", \"cancelled\":\"" + cancelledString + "\" }";
		UnityPlayer.UnitySendMessage("Main", "CallUpdateProfilepathChange",jsonFormat);
	}
}
