/*
 * Sends a JSON body by POST to a given URL on a background thread and logs the outcome. Request
 * builds a task and queues it. run then optionally records the request and the response through
 * ExtraLogInfo and ExtraLogManager, writes the body as UTF-8, reads the body of a 200 response,
 * and logs a summary unless the URL is the ExtraLogManager tracker constant. Errors are caught and
 * logged inside run, so callers get back neither a result nor an exception.
 */
package com.galvano.common.log.net;

import android.app.Activity;

import com.galvano.common.log.extra.ExtraLogInfo;
import com.galvano.common.log.extra.ExtraLogManager;
import com.galvano.common.log.utils.JoypleCommonLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Posts a JSON body over HTTP(S) on one shared background thread, so requests run one at a time in
 * submission order.
 */
public class RequestHttpsTask implements Runnable {
    /**
     * One static thread serves every instance, so a slow request delays every request queued after
     * it.
     */
    private static final ExecutorService EXECTOR_SERVICE = Executors.newSingleThreadExecutor();

    /**
     * Timeouts in milliseconds, one for connecting and one for each read.
     */
    private static int CONNECT_TIME_OUT = 5000;
    private static int READ_TIME_OUT = 5000;

    /**
     * Held weakly so that a queued task does not keep a finished activity alive; get may return
     * null by the time run executes.
     */
    private final WeakReference<Activity> mActivity;
    private final String mStrUrl;
    private final boolean mEnalbeSendLog;
    private final JSONObject mRequestParmas;

    private RequestHttpsTask(Activity pActivity, String pStrUrl, boolean pEnableSendLog, JSONObject pJson) {
        mActivity = new WeakReference<>(pActivity);

        this.mStrUrl = pStrUrl;
        this.mEnalbeSendLog = pEnableSendLog;
        this.mRequestParmas = pJson;
    }

    public static void Request(Activity pActivity, String pStrUrl, boolean pEnableSendLog, JSONObject pJson)
    {
        RequestHttpsTask myTask = new RequestHttpsTask(pActivity, pStrUrl, pEnableSendLog, pJson);
        EXECTOR_SERVICE.execute(myTask);
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            // A malformed URL fails here, before any debug record is made or any connection is
            // opened.
            URL url = new URL(mStrUrl);

            if (this.mEnalbeSendLog) {
                String className = "HTTP";
                String methodName = "RequestHttpsAsyncTask";

                Map<String, Object> data = new HashMap<>();
                data.put("http", "request");
                data.put("header", "");
                data.put("url", this.mStrUrl);
                data.put("body", this.mRequestParmas);

                ExtraLogInfo info = new ExtraLogInfo.Builder(0, methodName)
                        .className(className)
                        .data(data).build();
                ExtraLogManager.getInstance().sendLog(mActivity.get(), info);
            }

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Redirects are not followed, so a 3xx status comes back as the response code with an
            // empty result.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Content-Type", "application/json");

            // Closing the writer in finally flushes the body before getResponseCode, which sends
            // the request and waits for the reply.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            try {
                writer.write(this.mRequestParmas.toString());
            } finally {
                writer.close();
            }

            int responseCode = conn.getResponseCode();

            String result = "";

            // Only a 200 body is read. Any other code leaves result empty; for example, a 201 logs
            // code 201 with an empty state.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

                try {
                    while ((line = br.readLine()) != null) {
                        result += line + "\n";
                    }
                } finally {
                    br.close();
                }
            }

            conn.disconnect();

            if (!this.mStrUrl.equals(ExtraLogManager.JOYPLE_TRACKER_LOG_URI)) {
                JoypleCommonLogger.i("[ HTTP Request/Response Log ]\n - URI : %s\n - Parameter : %s\n - HTTP responseCode : %d\n - STATE : %s",
                        this.mStrUrl, this.mRequestParmas, responseCode, result);
            }

            if (this.mEnalbeSendLog) {
                String className = "HTTP";
                String methodName = "RequestHttpsAsyncTask";

                Map<String, Object> data = new HashMap<>();
                data.put("http", "response");
                data.put("header", "");
                data.put("url", this.mStrUrl);
                // The response body must be a JSON object. An empty or non-object result throws
                // JSONException here, which the generic handler below catches after the summary
                // has already been logged.
                data.put("body", new JSONObject(result));

                ExtraLogInfo info = new ExtraLogInfo.Builder(0, methodName)
                        .className(className)
                        .data(data).build();
                ExtraLogManager.getInstance().sendLog(mActivity.get(), info);
            }
        } catch (MalformedURLException e) {
            JoypleCommonLogger.i("postHttps::MalformedURLException=" + e);
        } catch (IOException e) {
            JoypleCommonLogger.i("postHttps::IOException=" + e);
        } catch (Exception e) {
            JoypleCommonLogger.e("RequestHttpsAsyncTask::doInBackground Exception=", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
