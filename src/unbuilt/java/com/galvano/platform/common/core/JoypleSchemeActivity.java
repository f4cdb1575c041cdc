/*
 * Handles an incoming link URI and then finishes on every path. Links are acted on only when the
 * activity is not the task root and the URI's scheme is null or passes `StringsKt.x` against
 * `"joyple"`. A `"survey"` host is forwarded to `SurveyActivity` with the same URI. Any other
 * host, when `SdkState.callbackListener` is set, has its `"callback"` query parameter
 * Base64-decoded and parsed as JSON into a result. That result goes to the listener once, after
 * which the listener is cleared.
 */
package com.galvano.platform.common.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.activity.ComponentActivity;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.survey.ui.SurveyActivity;

import kotlin.Unit;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import unnamed.AdResultData;
import unnamed.AdResultWrapper;
import unnamed.CoroutineFlag;
import unnamed.CoroutineFlagCompanion;
import unnamed.DialogTextFactory;
import unnamed.ResultCallback;
import unnamed.SdkState;

public final class JoypleSchemeActivity extends ComponentActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JoypleLogger.debug("JoypleSchemeActivity onCreate");
        Intent intent = getIntent();
        Log.d("Test", String.valueOf(intent.getData()));
        Uri uri = intent.getData();
        // A task-root launch or a URI-less intent skips all handling and reaches the final
        // `finish`.
        if(!isTaskRoot() && uri != null) {

            String scheme = uri.getScheme();

            // A URI without a scheme is treated like a matching one.
            if(scheme == null || StringsKt.x(scheme, "joyple", false)) {
                String host = uri.getHost();
                if(host != null && host.equals("survey")) {
                    JoypleLogger.debug("sendSchemeResultWithSurvey: uri : " + uri);
                    // A failure to start the survey is swallowed, and the callback listener is
                    // left in place for later links.
                    try {
                        CoroutineFlagCompanion companion = CoroutineFlag.Companion;
                        Intent surveyIntent = new Intent(this, SurveyActivity.class);
                        surveyIntent.setData(uri);
                        this.startActivity(surveyIntent);
                        Unit done = Unit.INSTANCE;
                    } catch (Throwable e) {
                        CoroutineFlagCompanion companion = CoroutineFlag.Companion;
                    }
                } else if (SdkState.callbackListener == null) {
                    JoypleLogger.debug("JoypleSchemeManager: listener가 null입니다.");
                } else {
                    // Gives `result` a value before the `try`, because the `finally` block reads
                    // it on every path.
                    AdResultWrapper result = DialogTextFactory.create(-611, "No callback data found");
                    String callback = uri.getQueryParameter("callback");
                    try {
                        // Stays null when no callback data was passed
                        Unit handled;
                        if(callback != null) {
                            // Malformed Base64 throws `IllegalArgumentException`, which the
                            // `catch` below turns into a -611 failure carrying the exception
                            // message.
                            byte[] data = Base64.decode(callback, Base64.NO_PADDING);
                            String callbackData = new String(data, "utf-8");
                            JoypleLogger.debug("JoypleSchemeManager: callback data - " + callbackData);
                            JSONObject jsonObj = new JSONObject(callbackData);

                            // A missing `"status"` reads as 0 and takes the error branch. For
                            // example, `{"status":1,"result":{…}}` becomes a success holding that
                            // object (null if `"result"` is absent).
                            if (jsonObj.optInt("status") == 1) {
                                JSONObject resultObj = jsonObj.optJSONObject("result");
                                AdResultData successData = new AdResultData();
                                successData.status = 1;
                                successData.result = resultObj;
                                result = new AdResultWrapper(successData);
                            } else {
                                // `getJSONObject` throws when `"error"` is missing, ending in the
                                // -611 failure. Otherwise a missing `"errorCode"` gives 0 and a
                                // missing `"errorType"` gives an empty string; for example,
                                // `{"status":0,"error":{"errorCode":5,"errorType":"x"}}` yields
                                // `create(5, "x")`.
                                JSONObject errorObj = jsonObj.getJSONObject("error");
                                result = DialogTextFactory.create(errorObj.optInt("errorCode"), errorObj.optString("errorType"));
                            }
                            handled = Unit.INSTANCE;
                        } else {
                            handled = null;
                        }

                        // Only the missing-parameter case reaches here with `handled` still null.
                        if (handled == null) {
                            JoypleLogger.debug("JoypleSchemeManager: callback data가 없습니다.");
                            result = DialogTextFactory.create(-611, "No callback data found");
                        }
                    }

                    catch (Exception e) {
                            JoypleLogger.errorWithThrowable(e, "%s", e.getMessage());
                            String message = e.getMessage();
                            AdResultData failData = new AdResultData();
                            failData.status = 0;
                            // A null exception message becomes an empty string, so the failure
                            // always carries a non-null message.
                            if (message == null) {
                                message = "";
                            }
                            failData.errorCode = -611;
                            failData.errorMessage = message;
                            result = new AdResultWrapper(failData);
                    } finally {
                        // Runs after success or a caught exception. Reading the field again and
                        // clearing it means each listener is called at most once.
                        ResultCallback listener = SdkState.callbackListener;
                        if (listener != null) {
                            listener.onResult(result);
                        }

                        SdkState.callbackListener = null;
                    }
                }

                // Finishes regardless of which branch ran, so none of the link paths leave the
                // activity open.
                finish();
                return;
            }
        }
        Log.d("Test","isTaskRoot : " + isTaskRoot() + ", intent data : " + getIntent().getData() + " ");
        finish();
    }

}
