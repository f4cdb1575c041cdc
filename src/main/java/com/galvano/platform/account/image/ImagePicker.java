/*
 * Runs an Android flow in which the user picks a gallery image, the app copies it into its cache
 * directory, and an external crop activity crops that copy to a 150x150 square before a listener
 * gets the result. A single shared instance keeps the calling Activity and the listener from
 * pickImage until a result is reported. The host Activity must pass its activity results to
 * onImagePickResult, after checking them with isImagePickerResult. A pick result leads to
 * requestCrop, which resolves, copies and sends the image to cropping. A crop result leads to
 * returnCropedImage, and onPick reports each outcome after launch and then clears the shared
 * state.
 */
package com.galvano.platform.account.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class ImagePicker {
	
	private static final String ERROR_CONTEXT_NULL = "Context is empty";
	private static final String ERROR_MAKE_FAIL = "Failed to make file";
	private static final String ERROR_NO_HANDLE = "No Activity found to handle Intent";
	private static final String ERROR_COPY_FAIL = "Failed to copy image";
	private static final String ERROR_PICK_NULL = "Picked Image is Empty";
	private static final String ERROR_CROP_NULL = "Croped Image is Empty";
	private static final String ERROR_CROP_FAIL = "Failed to crop image";
	private static final String ERROR_USER_CANCEL = "USER_CANCELED";
	
	/**
	 * Request codes for the two launched activities; onImagePickResult uses them to tell a pick
	 * result from a crop result.
	 */
	private static final int PICK_IMAGE_REQUEST = 1123;
	private static final int CROP_IMAGE_REQUEST = 1124;
	
	/**
	 * Failure codes passed to the listener; a successful crop reports code 1 instead.
	 */
	private static final int CODE_SDK_COMMON 	= -500;
	private static final int CODE_USER_CANCEL 	= -501;
	
	
	/**
	 * On success message is null and file is set; on every failure file is null.
	 */
	public interface OnPickImageEventListner {
		void onPick(boolean result,int code,String message,File file);
	}
	
	private static ImagePicker instance = null;
	private  Activity mActivity = null;
	private OnPickImageEventListner pickImageEventListner;
	
	/**
	 * Created lazily and then shared, so a second pickImage before the first finishes replaces the
	 * stored activity and listener.
	 */
	public static ImagePicker getInstance(){
		if(instance == null){
			instance = new ImagePicker();
		}
		return instance;
	}
	
	/**
	 * Runs after each report, so a later result with no pending request finds no listener to
	 * notify.
	 */
	private void clear(){
		mActivity = null;
		pickImageEventListner = null;
	}
	
	public static boolean isImagePickerResult(int requestCode) {
		boolean result = false;
		switch (requestCode) {
		case PICK_IMAGE_REQUEST:
		case CROP_IMAGE_REQUEST:
			result = true;
			break;
		}
		return result;
	}
	
	/**
	 * A null callback makes this return with no effect. A null context is reported straight to the
	 * callback without storing any state. Otherwise the activity and listener are stored before
	 * launch, so a launch failure reported through onPick still reaches the callback.
	 */
	public  void pickImage(Activity context,OnPickImageEventListner callback){

		if(callback == null) return ;
		
		if(context == null){
			callback.onPick(false, CODE_SDK_COMMON, ERROR_CONTEXT_NULL, null);
			return ;
		}
		
		pickImageEventListner = callback;
		mActivity = context;
		
		Intent pickImageIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickImageIntent.setType("vnd.android.cursor.dir/image");
		pickImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		pickImageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		try {
			mActivity.startActivityForResult(pickImageIntent, PICK_IMAGE_REQUEST);
		} catch (ActivityNotFoundException e) {
			onPick(false, CODE_SDK_COMMON, ERROR_NO_HANDLE, null);
			return ;
		}
	}

	/**
	 * Reads DISPLAY_NAME from the first row for content Uris only. Other schemes, and any
	 * exception such as a null cursor or a missing column, give null.
	 */
	private String getDisplayName(Uri uri) {
		String result = null;
		if(mActivity == null || uri == null) return result;
		Cursor cursor = null;
		try{
			if (uri.getScheme().equals("content")) {
				cursor = mActivity.getContentResolver().query(uri, null, null, null, null);
				cursor.moveToNext();
				result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
			}
		}catch(Exception e) {
			return result;
		}finally {
			if(cursor != null) cursor.close();
		}
		return result;
	}
	
	/**
	 * Builds a cache-directory File named after the crop result's display name and does not check
	 * that it exists. A null name makes the File constructor throw NullPointerException, which is
	 * reported as a crop failure.
	 */
	private void returnCropedImage(Uri uri){
		try {
			File cacheDir = mActivity.getApplicationContext().getCacheDir();
			File resultFile = new File(cacheDir,getDisplayName(uri));
			// The canonical-path test rejects names such as "../x" that would resolve outside the
			// cache directory.
			if(resultFile == null || !isInsideDirectory(cacheDir, resultFile)) {
				onPick(false, CODE_SDK_COMMON,ERROR_CROP_FAIL,null);
				return ;
			}
			onPick(true, 1,null, resultFile);
		} catch (NullPointerException e) {
			e.printStackTrace();
			onPick(false, CODE_SDK_COMMON,ERROR_CROP_FAIL,null);
		}
	}
	
	/**
	 * Appending the separator stops a sibling such as "cache2" from matching the prefix "cache",
	 * and it also rejects the directory itself. An IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}
	
	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}
	
	/**
	 * Turns a Uri into a filesystem path. For an external-storage document id "primary:DCIM/a.jpg"
	 * it returns the external storage directory plus "/DCIM/a.jpg", and the volume part is
	 * ignored. For a media id "image:42" it queries the images table with _id=42. A non-numeric
	 * downloads id throws NumberFormatException, which getFile catches.
	 */
	private static String getFilePath(Context context, Uri uri)
			throws NullPointerException, URISyntaxException {
		String selection = null;
		String[] selectionArgs = null;
		String filePath = null;
		Uri mUri = uri;
		// Uri is different in versions after KITKAT (Android 4.4), we need to
		// deal with different Uris.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
			if (isExternalStorageDocument(mUri)) {
				String docId = DocumentsContract.getDocumentId(mUri);
				String[] split = docId.split(":");
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if (isDownloadsDocument(mUri)) {
				String id = DocumentsContract.getDocumentId(mUri);
				mUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						Long.valueOf(id));
			} else if (isMediaDocument(mUri)) {
				String docId = DocumentsContract.getDocumentId(mUri);
				String[] split = docId.split(":");
				String type = split[0];
				if ("image".equals(type)) {
					mUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					mUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					mUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				selection = "_id=?";
				selectionArgs = new String[] { split[1] };
			}
		}

		// Reads the "_data" column. An empty cursor, or any exception during the query, falls
		// through to a null return; schemes other than content and file also give null.
		if ("content".equalsIgnoreCase(mUri.getScheme())) {
			String[] projection = { "_data" };
			Cursor cursor = null;

			try {
				cursor = context.getContentResolver().query(mUri, projection, selection, selectionArgs, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) cursor.close();
			}
		} else if ("file".equalsIgnoreCase(mUri.getScheme())) {
			return mUri.getPath();
		}
		return filePath;
	}
	
	/**
	 * Folds the exceptions thrown by getFilePath into a null result, which copy treats as a
	 * failure.
	 */
	private File getFile(Uri uri) {
		File result = null;
		if(mActivity == null || uri == null) return result;
		try {
			String filePath = ImagePicker.getFilePath(mActivity, uri);
			if (filePath != null) {
				result = new File(filePath);
		    }
		} catch (URISyntaxException  e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Copies the resolved file to cache as "crop_<millis>.jpg" and returns a FileProvider content
	 * Uri for the copy, or null on any failure.
	 */
	private Uri copy(Uri srcUri){
		Uri fileUri = null;
		if(mActivity == null || srcUri == null) return fileUri ;
		
		File sourcePath = getFile(srcUri);
		
		if(sourcePath == null){
			return fileUri;
		}
		
		String fileDesc = "crop_"+ System.currentTimeMillis() + ".jpg";
		
		InputStream in = null;
		OutputStream out = null;
		File destFile = null;
	    try {
	    	File destFolder = mActivity.getApplicationContext().getCacheDir();
	        
	        destFile = new File(destFolder,fileDesc);
	        in = new FileInputStream(sourcePath);        
	        out = new FileOutputStream(destFile);
	
	        byte[] buffer = new byte[4096];
	        int read = 0;
	        // read returns -1 only at end of stream; a zero-length read writes nothing and the
	        // loop goes on.
	        while ( (read = in.read(buffer)) >= 0 ){
	            out.write(buffer, 0, read);
	        }
	        
	        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile));
	        mActivity.sendBroadcast(mediaScanIntent);
	        
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	        // Deleting the partial copy and clearing destFile makes sure no Uri is built for it.
	        destFile.delete();
	        destFile = null;
	    } catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
	    	// A stream that was never opened ends in a NullPointerException here, leaving no Uri
	    	try {
	    		in.close();
	    		out.close();
	    		Context context = mActivity;
	    		String pckName = context.getPackageName();
	    		// The authority is the package name plus a fixed suffix. If the provider does not
	    		// cover the cache path, an IllegalArgumentException leaves the Uri null, and
	    		// requestCrop reports that as a copy failure.
	    		if (destFile != null) fileUri = FileProvider.getUriForFile(context, pckName+".joyplefileprovider", destFile);
	    	}catch (IOException e) {
	    		e.printStackTrace();
	    	}catch (IllegalArgumentException  e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
			}
	    	return fileUri;
		} 
	}
	
	/**
	 * The cache copy's Uri is both the input and EXTRA_OUTPUT, so the crop activity writes its
	 * result over the copy. Read and write access is granted to the camera package as well as
	 * through the intent flags.
	 */
	private void requestCrop(Uri uri){
		if(mActivity == null) {
			onPick(false, CODE_SDK_COMMON, ERROR_CONTEXT_NULL, null);
			return ;
		}
		Uri sourceUri = copy(uri);
		if(sourceUri == null){
			onPick(false, CODE_SDK_COMMON, ERROR_COPY_FAIL, null);
			return ;
		}
		mActivity.grantUriPermission("com.android.camera", sourceUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		Intent cropImageIntent = new Intent("com.android.camera.action.CROP",
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		cropImageIntent.setDataAndType(sourceUri, "image/*");
		cropImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		cropImageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		cropImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
		cropImageIntent.putExtra("outputX", 150);
		cropImageIntent.putExtra("outputY", 150);
		cropImageIntent.putExtra("aspectX", 1);
		cropImageIntent.putExtra("aspectY", 1);
		cropImageIntent.putExtra("scale", true);
		
		try {
			mActivity.startActivityForResult(cropImageIntent, CROP_IMAGE_REQUEST);
		} catch (ActivityNotFoundException e) {
			onPick(false, CODE_SDK_COMMON, ERROR_NO_HANDLE, null);
			return ;
		}
	}
	
	/**
	 * Any result code other than RESULT_OK is reported as a user cancel, whatever the request. An
	 * OK result with an unrecognized request code reports nothing and keeps the stored state.
	 */
	public void onImagePickResult(int requestCode, int resultCode,Intent data){
		if(resultCode != Activity.RESULT_OK) {
			onPick(false, CODE_USER_CANCEL, ERROR_USER_CANCEL, null);
			return ;
		}

		switch(requestCode){
		case PICK_IMAGE_REQUEST:{
			if(data == null) {
				onPick(false, CODE_SDK_COMMON, ERROR_PICK_NULL, null);
				return ;
			}
			Uri imgUri = data.getData();
			if(imgUri == null) {
				onPick(false, CODE_SDK_COMMON, ERROR_PICK_NULL, null);
				return ;
			}
			requestCrop(imgUri);
			break;
		}
		case CROP_IMAGE_REQUEST: {
			if(data == null) {
				onPick(false, CODE_SDK_COMMON, ERROR_CROP_NULL, null);
				return ;
			}
			Uri imgUri = data.getData();
			if(imgUri != null){
				returnCropedImage(imgUri);
				return ;
			}
			
			// When there is no data Uri, the action string is parsed as the result Uri, but only
			// if it contains "content".
			String uriStr = data.getAction();
			if(uriStr == null || !uriStr.contains("content")) {
				onPick(false, CODE_SDK_COMMON, ERROR_CROP_NULL,null);
				return ;
			}
			
			returnCropedImage(Uri.parse(uriStr));
			break;
		}
		}
		return ; 
	}
	
	/**
	 * State is cleared even when no listener is set, so each request ends after one report.
	 */
	private void onPick(boolean result,int code,String message,File file){
		if(pickImageEventListner != null){
			pickImageEventListner.onPick(result,code, message,file);
		}
		clear();
	}
	
	
	
}
