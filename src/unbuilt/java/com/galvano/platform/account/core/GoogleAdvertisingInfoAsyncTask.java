/*
 * Fetches the Google advertising ID info on a background thread, stores it on the Joyple singleton
 * and reports through a GalvanoAsyncResultListener. setGalvanoAsyncResultListener has to be called
 * before execute, because both the background failure paths and onPostExecute call the listener.
 */
package com.galvano.platform.account.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class GoogleAdvertisingInfoAsyncTask 
	extends AsyncTask<Object, Object, AdvertisingIdClient.Info> {

	private final String TAG = "[GAIDInfoAsyncTask]";

    private Context mContext;
    
    private GalvanoAsyncResultListener mGalvanoAsyncResultListener;
    
	public GoogleAdvertisingInfoAsyncTask(Context context) {

        this.mContext = context;
	}
	
    @Override
    protected AdvertisingIdClient.Info doInBackground(Object... params) {
    	
    	// Stays null if any of the three caught exceptions is thrown, and that null is what
    	// onPostExecute then receives.
    	AdvertisingIdClient.Info info = null;

    	try {
			info = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
		} catch (IOException e) {
			// Failures are reported from the background thread, while onPostExecute reports later
			// on the main thread.
			mGalvanoAsyncResultListener.onReceiveEvent(GalvanoAsyncResultListener.GalvanoAsyncResultEvent.RESULT_FAIL);
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			mGalvanoAsyncResultListener.onReceiveEvent(GalvanoAsyncResultListener.GalvanoAsyncResultEvent.RESULT_FAIL);
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			mGalvanoAsyncResultListener.onReceiveEvent(GalvanoAsyncResultListener.GalvanoAsyncResultEvent.RESULT_FAIL);
			e.printStackTrace();
		}
    	
    	Log.d(TAG, "GoogleAdvertisingInfoAsyncTask doInBackground end");
        return info;
    }
    
    @Override
    protected void onPostExecute(AdvertisingIdClient.Info result) {
    	super.onPostExecute(result);
    	
    	// The result is stored even when it is null, replacing any earlier value.
    	Joyple.getInstance().advertisingInfo = result;
    	
    	// Runs for every completed task, including one whose lookup failed and already sent
    	// RESULT_FAIL.
    	mGalvanoAsyncResultListener.onReceiveEvent(GalvanoAsyncResultListener.GalvanoAsyncResultEvent.RESULT_SUCCEEE);
    }

	public void setGalvanoAsyncResultListener(GalvanoAsyncResultListener proxy) {
		mGalvanoAsyncResultListener = proxy;
	}
 }
