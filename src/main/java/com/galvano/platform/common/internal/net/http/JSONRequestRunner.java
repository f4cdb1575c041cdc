/*
 * Sends an HttpRequest through OKHttpTemplate and turns the response into a JSONObject, either
 * asynchronously on a worker thread with callbacks or synchronously as a return value. The async
 * path reports transport and parse failures through onFail with an OkHttpException. get never
 * throws; it returns the server's error body or a generated object of the form {status:0,
 * error:{errorCode, errorType}}. Failure codes are the HTTP status for non-2xx replies, -1001 for
 * a socket timeout and -1000 for anything else.
 */
package com.galvano.platform.common.internal.net.http;

import com.galvano.platform.common.core.JoypleThreadManager;
import com.galvano.platform.common.utils.ObjectUtils;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Request Runner
 */
public class JSONRequestRunner {

   private final HttpRequest mRequest;

	public JSONRequestRunner(HttpRequest request) {
		mRequest = request;
	}

	public JSONRequestRunner(AbstractRequest.Builder builder) {
		// Builds the request from the builder and delegates to the main constructor.
		this(builder.build());
	}

   /**
    * For example, (-1001, "timeout") gives
    * {"status":0,"error":{"errorCode":-1001,"errorType":"timeout"}}; the method returns null if
    * building the object throws JSONException.
    */
   private JSONObject getErrorException(int httpStatusCode, String responseErrorType) {
      JSONObject jResult = null;
      JSONObject jErrorDetail = null;

      try {
         jResult = new JSONObject();
         jResult.put("status", 0);

         jErrorDetail = new JSONObject();
         jErrorDetail.put("errorCode", httpStatusCode);
         jErrorDetail.put("errorType", responseErrorType);

         jResult.put("error", jErrorDetail);
      } catch (JSONException e) {
         jResult = null;
      }
      return jResult;
   }

	/**
	 * Runner, Send HTTP Request
	 *
	 * @param listener Response callback
	 */
	public void call(AsyncResponseListener listener) {
      // Runs the request on the SDK's own thread pool instead of OkHttp's async call
      AsyncHttpClient client = new AsyncHttpClient(mRequest, listener);
      // Returns at once; both callbacks are later invoked on the worker thread that runs
      // AsyncHttpClient.
      JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.DEFAULT, client);
	}

	/**
	 * The same call for a ResponseListener: a transport failure arrives as onException.
	 */
	public void call(final ResponseListener<JSONObject> listener) {
		call(new AsyncResponseListener() {
			@Override
			public void onComplete(JSONObject result) {
				listener.onComplete(result);
			}

			@Override
			public void onFail(OkHttpException exception) {
				listener.onException(exception);
			}
		});
	}

	/**
	 * HTTP Request
	 *
	 * @return Response JSONObject
	 */
	public JSONObject get() {
		//동기방식
      OKHttpTemplate okHttpTemplate = new OKHttpTemplate(mRequest);
		String json;
		try {
			// Blocks the calling thread until the response arrives or a 120-second timeout of the
			// shared client passes.
			json = okHttpTemplate.getResponse();
			return new JSONObject(json);
		} catch (SocketTimeoutException e) {
         return getErrorException(-1001, e.getMessage());
		} catch (OkHttpException e) {
			// A non-2xx reply keeps its body in the exception; if that body is JSON, the server's
			// own error object is returned as is.
			if (!ObjectUtils.isEmpty(e.getResponse())) {
				try {
					return new JSONObject(e.getResponse());
				} catch (Exception e1) {
               // A body that is not JSON falls back to a generated error that carries the HTTP
               // status code.
               return getErrorException(e.getErrorCode(), e.getMessage());
				}
			} else {
            return getErrorException(e.getErrorCode(), e.getMessage());
			}
		} catch (Exception e) {
         // This also covers a 2xx body that is not valid JSON, because the JSONObject constructor
         // throws JSONException.
         return getErrorException(-1000, e.getMessage());
		}
	}

   /** 스레드에서 사용할 Async 방식 Runner */
   private static class AsyncHttpClient implements Runnable {
      private final HttpRequest mRequest;
      private final AsyncResponseListener listener;

      /**
       * Constructor
       *
       * @param request   Request value object.
       * @param listener   Response callback.
       */
      AsyncHttpClient(HttpRequest request, AsyncResponseListener listener) {
         this.mRequest = request;
         this.listener = listener;

      }

      @Override
      public void run() {
         OKHttpTemplate okHttpTemplate = new OKHttpTemplate(mRequest);
         String json;
         try {
            json = okHttpTemplate.getResponse();
            JSONObject jsonObject = new JSONObject(json);
            // An exception thrown from onComplete is caught below and reaches onFail with code
            // -1000.
            listener.onComplete(jsonObject);
         } catch (OkHttpException e) {
            // A non-2xx reply arrives here, with the HTTP status code and the raw response body
            // kept in the exception.
            listener.onFail(e);
         } catch (SocketTimeoutException e) {
            listener.onFail(new OkHttpException(-1001, e.getMessage()));
         } catch (Exception e) {
            listener.onFail(new OkHttpException(-1000, e.getMessage()));
         }
      }
   }
}
