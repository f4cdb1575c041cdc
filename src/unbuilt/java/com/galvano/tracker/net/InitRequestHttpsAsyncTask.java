/*
 * Sends a JSON body by HTTPS POST on a background thread, then, on the main thread, reads the
 * server's status and two collection flags and passes them to the tracker library singleton. On
 * success it clears the library's init-requesting flag and asks the library to resend cached logs.
 * On failure it marks init as still requesting and schedules a fresh task with the same URL and
 * body 5000 ms later. A static counter shared by all instances limits this to two retries; after
 * that every collection flag is turned off and the counter is reset.
 */
package com.galvano.tracker.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galvano.tracker.JoypleTrackerLib;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRequestHttpsAsyncTask extends AsyncTask<String, Void, InitRequestHttpsAsyncTask.Result> {
    private String urlString ;
    private String paramString ;
    /**
     * Set by a non-200 response or by onPostExecute, and read at the end of onPostExecute to
     * decide whether to retry.
     */
    private boolean isRequestFail = false;
    private static final int API_REQUEST_SUCCESS = 1;
    private static final int COLLECT_ON = 1;
    /**
     * With requestCount compared against this, the first and second failures each retry and the
     * third gives up: three attempts in all.
     */
    private static final int MAX_RETRY_REQUEST = 2;
    /**
     * Static so the count survives across the new instances that retries create; a success leaves
     * it unchanged.
     */
    private static int requestCount = 0;
    /**
     * Holds either the body text and HTTP code, or the exception that stopped the request;
     * mResultValue is null in the exception case.
     */
    static class Result {
        public String mResultValue ;
        public int mResultCode;
        public Exception mException;
        public Result(String resultValue, int retCode) {
            mResultValue = resultValue;
            mResultCode = retCode;
        }
        public Result(Exception exception) {
            mException = exception;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Result doInBackground(String... params) {

        Result result = null ;

        // is cancelled ?
        if(isCancelled()) {
            return result;
        }
        // Cancellation or an empty argument list returns null without any request being made.
        if (null == params || params.length <= 0) {
            return result;
        }

        // set params
        urlString = params[0];
        paramString = params[1] ;
        Integer connectionOutTime = Integer.parseInt(params[2]);
        Integer readOutTime = Integer.parseInt(params[3]);

        HttpsURLConnection connection = null;
        try {
            // create url
            URL url = new URL(urlString);
            connection = (HttpsURLConnection) url.openConnection();

            // connection option
            connection.setConnectTimeout(connectionOutTime);
            connection.setReadTimeout(readOutTime);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Redirects are not followed, so a 3xx answer counts as a failed request.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Content-Type", "application/json");

            // write param to output stream
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
            writer.write(paramString);
            writer.close();

            // read response code
            int responseCode = connection.getResponseCode();

            //read response value
            String resultValue = "";
            // Only HTTP 200 reads the body, keeping each line with a trailing newline; any other
            // code leaves the value empty.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                for(String line = reader.readLine(); line != null; line = reader.readLine()) {
                    resultValue += line + "\n";
                }

                reader.close();
            } else {
                isRequestFail = true;
            }

            connection.disconnect();

            if(JoypleTrackerLib.isVisibleLog) {
                Log.i("JoypleTracker", "InItRequestHttpsAsyncTask::doInBackground resultStr=" + resultValue);
                Log.i("JoypleTracker", "InItRequestHttpsAsyncTask::doInBackground retCode=" + responseCode);
            }
            result = new Result(resultValue, responseCode);

        } catch (Exception e) {
            if(JoypleTrackerLib.isVisibleLog) {
                Log.i("JoypleTracker", "InItRequestHttpsAsyncTask::doInBackground Exception=" + e);
            }

            result = new Result(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        // An empty value covers both non-200 responses and exceptions, and both go to the retry
        // path.
        if(result.mResultValue != null && result.mResultValue.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(result.mResultValue);

                // success
                if(jsonObject.optInt("status") == API_REQUEST_SUCCESS) {
                    isRequestFail = false;

                    JSONObject resultObj = jsonObject.optJSONObject("result");

                    // A missing flag also reads as 0 and turns collection off, as does any value
                    // other than 1.
                    int isAllCollect = resultObj.optInt("islogs1");  // 게임내행동로그 수집 여부 (1:수집, 0:수집 안함)
                    if(isAllCollect == COLLECT_ON) {
                        JoypleTrackerLib.getInstance().setIsAllCollect(true);
                    } else {
                        JoypleTrackerLib.getInstance().setIsAllCollect(false);
                    }

                    int isFiveMinCollect = resultObj.optInt("islogs2"); // Active 로그 수집 여부 (1:수집, 0:수집 안함)
                    if(isFiveMinCollect == COLLECT_ON) {
                        JoypleTrackerLib.getInstance().setIsFiveMinCollect(true);
                    } else {
                        JoypleTrackerLib.getInstance().setIsFiveMinCollect(false);
                    }

                    JoypleTrackerLib.getInstance().setIsInitAPIRequesting(false);

                    // init 요청 성공 후 쌓즌 캐시로그 전송
                    JoypleTrackerLib.getInstance().retryRequestLogs();

                    // fail
                } else {
                    isRequestFail = true;
                }
            } catch (JSONException e) {
                if (JoypleTrackerLib.isVisibleLog) {
                    Log.i("JoypleTracker", "InItRequestHttpsAsyncTask::onPostExecute Exception=" + e);
                }

                // fail
                isRequestFail = true;
            }
            // fail
        } else {
            isRequestFail = true;
        }

        if(isRequestFail) {
            requestCount++;

            // Marks init as still in progress while the retries are pending, so the library can
            // tell that init has not finished.
            JoypleTrackerLib.getInstance().setIsInitAPIRequesting(true);

            if (requestCount <= MAX_RETRY_REQUEST) {
                SSLConnect sslConnect = new SSLConnect();
                if(JoypleTrackerLib.getInstance().getIsLive()) {
                    sslConnect.postHttps(urlString, 5000, 5000);
                } else {
                    sslConnect.postHttps(urlString, 5000, 5000);
                }

                // An AsyncTask runs only once, so each retry needs a new instance. Retries always
                // use 5000 ms timeouts, whatever the first call passed. It starts 5000 ms later,
                // posted so the main thread, which runs onPostExecute, is not held meanwhile.
                final InitRequestHttpsAsyncTask initRequestHttpsAsyncTask = new InitRequestHttpsAsyncTask();
                // retry Init API 요청
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        if(JoypleTrackerLib.getInstance().getIsLive()) {
                            initRequestHttpsAsyncTask.execute(urlString, paramString, "5000", "5000");
                        } else {
                            initRequestHttpsAsyncTask.execute(urlString, paramString, "5000", "5000");
                        }
                    }
                }, 5000);
            } else {
                // Resetting to 0 gives a later init call its own two retries, while collection
                // stays off until an init request succeeds.
                requestCount = 0;
                JoypleTrackerLib.getInstance().setIsAllCollect(false);
                JoypleTrackerLib.getInstance().setIsFiveMinCollect(false);
                JoypleTrackerLib.getInstance().setIsInitAPIRequesting(false);
            }
        }
    }
}
