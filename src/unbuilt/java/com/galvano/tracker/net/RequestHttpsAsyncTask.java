/*
 * Background task that POSTs a JSON body over HTTPS and, from the response, decides whether the
 * logs in that body go into or come out of the CacheManager cache. doInBackground takes five
 * strings: the URL, the JSON body, the connect timeout, the read timeout and the cache key. It
 * keeps the body and key in fields and returns a Result with the response code and text, or with
 * the exception thrown. tryWriteLogsCache reads those fields with the response. It deletes cached
 * entries after a success and stores the body through writeLogsCache after a failure.
 */
package com.galvano.tracker.net;

import android.os.AsyncTask;
import android.util.Log;

import com.galvano.tracker.JoypleTrackerLib;
import com.galvano.tracker.cache.CacheManager;
import com.galvano.tracker.model.JoypleTrackerAccessType;
import com.galvano.tracker.model.JoypleTrackerDWLogSubID;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestHttpsAsyncTask extends AsyncTask<String, Void, RequestHttpsAsyncTask.Result> {
	/**
	 * Values of the response's "status" field; 801 is the only "result.error_code" for which a
	 * failed request is cached.
	 */
	private static final int API_REQUEST_FAIL = 0;
	private static final int API_REQUEST_SUCCESS = 1;
	private static final int API_SYSTEM_ERROR = 801;

	/**
	 * Set by doInBackground and read by tryWriteLogsCache; cacheKey is blanked once its cached
	 * entries are deleted.
	 */
	private String paramString;
	private String cacheKey;

	/**
	 * Stores the whole request body once for each entry in its "logs" array. It goes to the
	 * payment cache when the entry's subid is the payment sub-ID and to the other cache otherwise,
	 * and access entries whose game.access.a1 is the heartbeat type are skipped. For example, one
	 * payment log and two other logs call setPaymentCachedRequest once and setOtherCachedRequest
	 * twice, each with the same full string. Parse failures and missing fields are caught and only
	 * logged.
	 */
	private void writeLogsCache(String paramString)
	{
		if (paramString != null) {
			String subID = "subid";
			try {
				JSONObject data = new JSONObject(paramString);
				JSONArray logList = data.optJSONArray("logs");
				JSONObject log = null;
				for (int logIndex = 0; logIndex < logList.length(); logIndex++) {
					log = logList.getJSONObject(logIndex);

					int subIDValue = log.optInt(subID);
					// heartbeat access logs are not cached
					if (subIDValue == JoypleTrackerDWLogSubID.ACCESS.getLogSubID() ) {
						// A missing game or access object throws NullPointerException, which stops
						// the loop for the remaining entries and is caught below.
						JSONObject game = log.optJSONObject("game");
						JSONObject access = game.optJSONObject("access");
						int logId = access.optInt("a1");
						if (logId == JoypleTrackerAccessType.HEARTBEAT.getAccessTypeID()) {
							continue;
						}
					}

					if (subIDValue == JoypleTrackerDWLogSubID.PAYMENT.getLogSubID() ) {
						CacheManager.getInstance().setPaymentCachedRequest(paramString);
					} else {
						CacheManager.getInstance().setOtherCachedRequest(paramString);
					}

					if(JoypleTrackerLib.isVisibleLog) {
						Log.i("JoypleTracker", "RequestHttpsAsyncTask::writeLogsCache log_sub_id=" + subIDValue);
					}
				}
			}
			catch(JSONException e)
			{
				if(JoypleTrackerLib.isVisibleLog) {
					Log.i("JoypleTracker", "RequestHttpsAsyncTask::writeLogsCache JSONException=" + e);
				}

			}
			catch (NullPointerException e) {
				if(JoypleTrackerLib.isVisibleLog) {
					Log.i("JoypleTracker", "logsStr:" + paramString);
					Log.i("JoypleTracker", "RequestHttpsAsyncTask::writeLogsCache NullPointerException=" + e);
				}
			}
			catch(Exception e)
			{
				if(JoypleTrackerLib.isVisibleLog) {
					Log.i("JoypleTracker", "RequestHttpsAsyncTask::writeLogsCache Exception=" + e);
				}
			}
		}
	}

	/**
	 * An HTTP 200 with status 1 and a non-empty cacheKey deletes the entry under cacheKey once per
	 * log, picking the cache by subid. Status 0 with error_code 801 caches requestParams again,
	 * and any non-200 code caches requestParams as well. A 200 with a null body returns at once,
	 * and status 0 with another error code is only logged.
	 */
	private void tryWriteLogsCache(int result_code, String resultValue, String requestParams)
	{
		try
		{
			if(result_code == HttpsURLConnection.HTTP_OK ) {
				if(resultValue == null) {
					return;
				}

				int status = 0;
				JSONObject jsonObject = new JSONObject(resultValue);
				status = jsonObject.optInt("status");

				if (status == API_REQUEST_SUCCESS) {
					if (cacheKey != null && cacheKey.length() > 0) {
						String subId = "subid";
						try {
							if(paramString == null) {
								return;
							}

							JSONObject data = new JSONObject(paramString);
							JSONArray logList = data.optJSONArray("logs");
							JSONObject log = null;
							for (int logIndex = 0; logIndex < logList.length(); logIndex++) {
								log = logList.getJSONObject(logIndex);
								int subIdValue = log.optInt(subId);

								if (subIdValue == JoypleTrackerDWLogSubID.PAYMENT.getLogSubID()) {
									CacheManager.getInstance().deletePayCacheDataRequest(cacheKey);
								} else {
									CacheManager.getInstance().deleteOtherCacheDataRequest(cacheKey);
								}

								if (JoypleTrackerLib.isVisibleLog) {
									Log.i("JoypleTracker", "RequestHttpsAsyncTask::tryWriteLogsCache delete log_sub_id=" + subIdValue);
								}
							}
							// Blanking the key makes a later call with a success status skip the
							// deletion.
							cacheKey = "";
						} catch (JSONException e) {
							if(JoypleTrackerLib.isVisibleLog) {
								Log.i("JoypleTracker", "RequestHttpsAsyncTask::tryWriteLogsCache delete JSONException=" + e);
							}
						}
					}
				}

				if(status == API_REQUEST_FAIL)
				{
					// A missing "result" object throws NullPointerException, caught by the generic
					// handler below.
					JSONObject result = jsonObject.optJSONObject("result");
					int error_code = result.optInt("error_code");
					if(error_code == API_SYSTEM_ERROR)
					{
						writeLogsCache(requestParams);
					}

					if(JoypleTrackerLib.isVisibleLog) {
						Log.i("JoypleTracker", "RequestHttpsAsyncTask::tryWriteLogsCache API_REQUEST_FAIL errorCode=" + error_code);
					}
				}
			}
			else
			{
				writeLogsCache(requestParams);
			}

			if(JoypleTrackerLib.isVisibleLog) {
				Log.i("JoypleTracker", "RequestHttpsAsyncTask::tryWriteLogsCache netResultCode=" + result_code);
			}
		}
		catch(JSONException e)
		{
			if(JoypleTrackerLib.isVisibleLog) {
				Log.i("JoypleTracker", "RequestHttpsAsyncTask::tryWriteLogsCache JSONException=" + e);
			}
		}
		catch(Exception e)
		{
			if(JoypleTrackerLib.isVisibleLog) {
				Log.i("JoypleTracker", "RequestHttpsAsyncTask::tryWriteLogsCache Exception=" + e);
			}
		}
	}

	/**
	 * Holds either the response text and code or the exception; mResultCode stays 0 in the
	 * exception case.
	 */
	static class Result {
		public String mResultValue;
		public int    mResultCode;
		public Exception mException;

		public Result(Exception exception) {
			mException = exception;
		}

		public Result(String resultValue, int resultCode) {
			mResultValue = resultValue;
			mResultCode = resultCode;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Result doInBackground(String... params) {
		if (isCancelled() == false && params != null && params.length > 0) {
			final String urlString        = params[0];
			paramString = params[1];

			Integer connectionTimeout = Integer.parseInt(params[2]);
			Integer readTimeout = Integer.parseInt(params[3]);
			cacheKey = params[4];
			HttpsURLConnection httpsURLConnection = null;
			try {
				URL url = new URL(urlString);
				if(JoypleTrackerLib.isVisibleLog) {Log.i("JoypleTracker", "url: : " + urlString);}
				httpsURLConnection = (HttpsURLConnection)url.openConnection();
				httpsURLConnection.setConnectTimeout(connectionTimeout);
				httpsURLConnection.setReadTimeout(readTimeout);
				httpsURLConnection.setRequestMethod("POST");

				httpsURLConnection.setDoInput(true);
				httpsURLConnection.setDoOutput(true);
				// Redirects are not followed, so a 3xx code comes back as is and, not being 200,
				// leaves resultValue empty.
				httpsURLConnection.setInstanceFollowRedirects(false);

				httpsURLConnection.setRequestProperty("Content-Type", "application/json");
				BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(httpsURLConnection.getOutputStream(), "UTF-8"));
				bufferedWriter.write(paramString);
				bufferedWriter.close();

				int result = httpsURLConnection.getResponseCode();
				String resultValue = "";
				
				// Each line gets a trailing newline, so a one-line body "{...}" is returned as
				// "{...}\n".
				if (result == HttpsURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream(), "UTF-8"));
					for (String resultLine = br.readLine(); resultLine != null; resultLine = br.readLine()) {
						resultValue += resultLine + "\n";
					}
					br.close();
				}

				httpsURLConnection.disconnect();
				
				if(JoypleTrackerLib.isVisibleLog) {
					Log.i("JoypleTracker", "RequestHttpsAsyncTask::doInBackground resultStr=" + resultValue);
					Log.i("JoypleTracker", "RequestHttpsAsyncTask::doInBackground retCode=" + result);
				}
				return new Result(resultValue, result);
			} catch (Exception e) {
				if(JoypleTrackerLib.isVisibleLog) {Log.e("JoypleTracker", "RequestHttpsAsyncTask::doInBackground Exception=" + e);}
				return new Result(e);
			} finally {
				if (httpsURLConnection != null) {
					httpsURLConnection.disconnect();
				}
			}
		}

		// Reached when the task is cancelled or has no arguments, so the caller gets null instead
		// of a Result.
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
	}
}
