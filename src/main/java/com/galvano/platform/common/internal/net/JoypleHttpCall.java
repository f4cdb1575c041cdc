/*
 * Sends HTTP requests and renews the session tokens when the server reports error code -4. This
 * applies only to responses bound for a ServerResponseHandler or
 * ServerResponseHandlerWithJoypleObject listener, and the request is then resent once. call first
 * hands the request to checkTokenExpires, which either sends it itself behind a wrapping listener
 * and returns true, or returns false so that call sends it directly. On -4 the wrapper goes
 * through retryAfterRefresh to refreshTokenAndRetryAPI. That method posts a token reissue request,
 * stores the new tokens in the session, then resends the original request straight to the caller's
 * listener. get is a blocking send with no token handling.
 */
package com.galvano.platform.common.internal.net;

import com.galvano.platform.account.JoypleSession;
import com.galvano.platform.account.model.JoypleToken;
import com.galvano.platform.account.net.JoypleAccountAPI;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.http.AsyncResponseListener;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.internal.net.http.HttpRequest;
import com.galvano.platform.common.internal.net.http.HttpRequestType;
import com.galvano.platform.common.internal.net.http.JSONRequestRunner;
import com.galvano.platform.common.internal.net.http.OkHttpException;
import com.galvano.platform.common.utils.JoypleUtil;

import org.json.JSONObject;

public class JoypleHttpCall {
   private static final String TAG = JoypleUtil.GetClassTagName(JoypleHttpCall.class);

   static void retryAfterRefresh(HttpRequest jRequest, AsyncResponseListener jListener) {
      JoypleHttpCall.refreshTokenAndRetryAPI(jRequest, jListener);
   }

   public static void call(HttpRequest jRequest, AsyncResponseListener jListener) {
      // When checkTokenExpires returns true the request is already in flight, so returning here
      // keeps it from being sent twice.
      if (JoypleHttpCall.checkTokenExpires(jRequest, jListener)) return;
		new JSONRequestRunner(jRequest).call(jListener);
	}

   private static boolean checkTokenExpires(HttpRequest jRequest, AsyncResponseListener jListener) {
      // Other listener types get no token handling; false tells call to send the request itself.
      if (!(jListener instanceof ServerResponseHandlerWithJoypleObject) && !(jListener instanceof ServerResponseHandler)) return false;

      JSONRequestRunner jReqRunner = new JSONRequestRunner(jRequest);
      jReqRunner.call(
            new AsyncResponseListener() {
               @Override
               public void onComplete(JSONObject json) {
                  // A status of 0 marks a failed reply; a missing status also reads as 0, since
                  // optInt defaults to 0.
                  int status = json.optInt("status");
                  if (status == 0) {
                     JSONObject error = json.optJSONObject("error");
                     // Defaults to -400 so a failure without an error object never matches -4; an
                     // error object that lacks errorCode yields 0 instead.
                     int errCode = -400;
                     if (error != null) errCode = error.optInt("errorCode");

                     if (errCode == -4) {
                        // The caller's listener is not called here; it hears only the outcome of
                        // the refresh and resend.
                        JoypleHttpCall.retryAfterRefresh(jRequest, jListener);
                        return;
                     }
                  }
                  // Success and every failure other than -4 reach the caller unchanged.
                  jListener.onComplete(json);
               }

               @Override
               public void onFail(OkHttpException e) {
                  // Transport failures are passed on without attempting a token refresh.
                  jListener.onFail(e);
               }
            }
      );

      // true means the request has been sent and its result will reach jListener through the
      // wrapper above.
      return true;
	}

   public static JSONObject get(HttpRequest jRequest) {
      JSONRequestRunner jReqRunner = new JSONRequestRunner(jRequest);
      return jReqRunner.get();
	}

   private static void refreshTokenAndRetryAPI(HttpRequest jRequest, AsyncResponseListener jListener) {
      // The AUTHORIZATION type makes HttpRequest.getHeader put the client secret, access token and
      // refresh token into the Authorization header.
      JoypleHttpRequest jReq = new JoypleHttpRequest.Builder(JoypleAccountAPI.REISSUED_URI)
            .method(HttpMethod.POST)
            .requestType(HttpRequestType.AUTHORIZATION)
            .build();

      JSONRequestRunner jReqRunner = new JSONRequestRunner(jReq);
      jReqRunner.call(
            new ServerResponseHandlerWithJoypleObject<JoypleToken>(
                  TAG + "refreshTokenAndRetryAPI",
                  new CompleteLstnWithJoypleObject<JoypleToken>() {
                     @Override
                     public void onComplete(JoypleResult<JoypleToken> token) {
                        if (!token.isSuccess()) {
                           // A failed reissue ends the chain: the original request is not resent,
                           // and the listener gets the reissue's error code and message.
                           jListener.onFail(
                                 new OkHttpException(token.getErrorCode(), token.getErrorMessage())
                           );
                           return;
                        }

                        JoypleToken contents = token.getContent();
                        // This must happen before the resend, because the original request reads
                        // the session's access token when its headers are built at send time, so
                        // it picks up the new token.
                        JoypleSession.getInstance().restoreSessionByTokenInfo(
                              contents.getAccessToken(),
                              contents.getRefreshToken()
                        );

                        JSONRequestRunner jReqRunner = new JSONRequestRunner(jRequest);
                        // The request is sent with the caller's listener directly rather than
                        // through call, so a repeated -4 is passed on instead of starting another
                        // refresh.
                        jReqRunner.call(jListener);
                     }
                  },
                  JoypleToken.class
            )
      );
	}
}
