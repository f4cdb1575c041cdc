/*
 * Opens HTTPS connections with given timeouts, first installing a freshly built TLS socket factory
 * as the process-wide default for HttpsURLConnection on every call. postHttps returns the opened
 * but not yet connected connection, or null when the URL is malformed or opening fails.
 */
package com.galvano.tracker.net;

import android.util.Log;

import com.galvano.tracker.JoypleTrackerLib;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class SSLConnect
{
	public SSLConnect()
	{
	}

	/**
	 * Passes each check to the default hostname verifier, so hostnames are checked as they would
	 * be without it.
	 */
	final HostnameVerifier DO_NOT_VERIFY =
			new HostnameVerifier()
			{

				public boolean verify(String hostname, SSLSession session)
				{
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				}
			};

	private void trustAllHosts()
	{
		try
		{
			SSLContext sc = SSLContext.getInstance("TLS");
			// null trust managers: the platform's default certificate validation applies
			sc.init(null, null, new SecureRandom());
			// Changes the default for every later HttpsURLConnection in the process, not only
			// those opened here.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			if(JoypleTrackerLib.isVisibleLog) {
				Log.i("JoypleTracker", "trustAllHosts");
			}
		}
		catch(Exception exception)
		{
			if(JoypleTrackerLib.isVisibleLog) {
				Log.i("JoypleTracker", "trustAllHosts::Exception=" + exception.toString());
			}
		}
	}

	public HttpsURLConnection postHttps(String url, int connectionTimeout, int readTimeout)
	{
		HttpsURLConnection httpsURLConnection = null;
		trustAllHosts();

		try
		{
			URL urlConnection = new URL(url);
			httpsURLConnection = (HttpsURLConnection)urlConnection.openConnection();
			httpsURLConnection.setHostnameVerifier(DO_NOT_VERIFY);
			// Timeouts are in milliseconds, and zero means no timeout.
			httpsURLConnection.setConnectTimeout(connectionTimeout);
			httpsURLConnection.setReadTimeout(readTimeout);

			if(JoypleTrackerLib.isVisibleLog) {
				Log.i("JoypleTracker", "postHttps");
			}
		}
		catch(MalformedURLException exception)
		{
			httpsURLConnection = null;
			if(JoypleTrackerLib.isVisibleLog) {
				Log.i("JoypleTracker", "postHttps::MalformedURLException=" + exception.toString());
			}
		}
		catch(IOException exception)
		{
			httpsURLConnection = null;
			if(JoypleTrackerLib.isVisibleLog) {
				Log.i("JoypleTracker", "postHttps::IOException=" + exception.toString());
			}
		}

		return httpsURLConnection;
	}
}
