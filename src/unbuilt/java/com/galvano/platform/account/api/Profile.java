/*
 * Static helpers for account and profile tasks: most request methods build a JoypleAppRequest with
 * form parameters and a request type, show the loading indicator, then send it with get or post.
 * Each response handler hides the indicator before passing a JoypleResult to the caller's
 * callback, so the indicator is cleared on both success and error. On error, the code uses the
 * server's JoypleAPIError code and type when present, and otherwise -500 and a fixed message for
 * that method. The read-only getters take the cached JoypleProfile from the JoypleData singleton
 * and return null when no profile is held.
 */
package com.galvano.platform.account.api;

import android.app.Activity;

import com.galvano.platform.account.JoypleAccountAPI;
import com.galvano.platform.account.model.JoypleDevice;
import com.galvano.platform.account.model.JoypleGame;
import com.galvano.platform.account.model.JoypleProfile;
import com.galvano.platform.account.model.JoypleService;
import com.galvano.platform.account.model.JoypleUser;
import com.galvano.platform.account.model.common.JoypleAPIError;
import com.galvano.platform.account.model.local.JoypleData;
import com.galvano.platform.account.net.JoypleApp;
import com.galvano.platform.account.net.JoypleAppRequest;
import com.galvano.platform.account.net.JoypleAppResponse;
import com.galvano.platform.account.net.JoypleMultipartRequest;
import com.galvano.platform.account.net.Request;
import com.galvano.platform.account.net.Response;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.JoypleLoadingManager;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.ObjectUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile {
	private static final String TAG = JoypleUtil.GetClassTagName(Profile.class);


	/**
	 * Parameter names for the login and link requests; requestEnrollAccount sends the password
	 * under sns_key and the email under uid.
	 */
	private static final String LOGIN_TYPE_PARAM_KEY = "login_type";
	private static final String LOGIN_ID_PARAM_KEY = "id";
	private static final String LOGIN_SNS_KEY = "sns_key";
	private static final String LOGIN_UID_PARAM_KEY = "uid";


	/**
	 * Sends a GET with the email plus the device mcc and the platform language. Any completed
	 * response counts as success and its body is ignored.
	 */
	public static void requestFindPassword(final Activity activity, String email, final IJoypleResultCallback<Void>callback) {
		JoypleAppRequest request = new JoypleAppRequest(JoypleAccountAPI.FIND_PW_URI);
		request.addParameter("email", email);
		request.addParameter("mcc", DeviceUtilsManager.GetInstance().getMcc());
		request.addParameter("lan", JoypleGameInfoManager.GetInstance().getJoypleLanguage());
		// GUEST type, unlike the API type used by the requests for the signed-in account below.
		request.setRequestType(Request.RequestType.GUEST);
		// The indicator is shown before the call starts, and both callbacks below hide it, so any
		// new response path must also call hideProgress with the same activity.
		JoypleLoadingManager.GetInstance().showProgress(activity);
		request.get(new JoypleAppResponse() {
			@Override
			public void onComplete(JSONObject object, Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				callback.onResult(JoypleResult.GetSuccessResult());
			}

			@Override
			public void onError(Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				JoypleAPIError apiError = response.getAPIError();
				// Fallback values for when the response has no parsed API error; the same pattern
				// is repeated in every request method here.
				int errorCode = -500;
				String errorMessage = "FIND_PASSWORD_FAILED";
				if (apiError != null) {
					errorCode = apiError.getErrorCode();
					errorMessage = apiError.getErrorType();
				}
				callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));

			}
		});
	}

	/**
	 * Asks the server whether the email is already in use. The callback gets success only when
	 * game_exists is 0.
	 */
	public static void requestCheckExistAccount(final Activity activity, String email, final IJoypleResultCallback<Void> callback) {
		JoypleAppRequest request = new JoypleAppRequest(JoypleAccountAPI.ACCOUNT_CHECK_URI);
		// A literal login type; requestEnrollAccount takes its value from AuthType.EMAIL instead.
		request.addParameter(LOGIN_TYPE_PARAM_KEY, 3);
		request.addParameter("email", email);
		request.setRequestType(Request.RequestType.COMMON);
		JoypleLoadingManager.GetInstance().showProgress(activity);
		request.get(new JoypleAppResponse() {
			@Override
			public void onComplete(JSONObject object, Response response) throws JSONException {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				// getInt throws JSONException if the key is missing or not a number; this handler
				// declares it, so the callback below is not reached in that case.
				int isExistEmail = object.getInt("game_exists");
				if (isExistEmail == 0) {
					callback.onResult(JoypleResult.GetSuccessResult());
				} else {
					// Any nonzero value, for example 1, is reported as -113 DUPLICATED_EMAIL and
					// not as a network error.
					callback.onResult(JoypleResult.GetFailResult(-113, "DUPLICATED_EMAIL"));
				}
			}

			@Override
			public void onError(Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				JoypleAPIError apiError = response.getAPIError();
				int errorCode = -500;
				String errorMessage = "UNIQUE_ACCOUNT_FAILED";
				if (apiError != null) {
					errorCode = apiError.getErrorCode();
					errorMessage = apiError.getErrorType();
				}
				callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
			}
		});
	}


	/**
	 * Posts the new email to the endpoint held in JoypleApp, not JoypleAccountAPI. The activity
	 * parameter is not declared final but is only read, so the inner class can still capture it.
	 */
	public static void requestEditAccount(Activity activity, String newEmail, final IJoypleResultCallback<Void> callback) {
		JoypleAppRequest request = new JoypleAppRequest(JoypleApp.EMAIL_CHANGE_URI);
		request.addParameter("email", newEmail);
		// API type, as for the other calls that act on the current account.
		request.setRequestType(Request.RequestType.API);
		JoypleLoadingManager.GetInstance().showProgress(activity);
		request.post(new JoypleAppResponse() {
			@Override
			public void onComplete(JSONObject object, Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				callback.onResult(JoypleResult.GetSuccessResult());
			}

			@Override
			public void onError(Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				JoypleAPIError apiError = response.getAPIError();
				int errorCode = -500;
				String errorMessage = "EDIT_ACCOUNT_FAILED";
				if (apiError != null) {
					errorCode = apiError.getErrorCode();
					errorMessage = apiError.getErrorType();
				}
				callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
			}
		});
	}


	/**
	 * Posts the password for checking; success carries no data, and a rejected password comes back
	 * through onError with the server's code.
	 */
	public static void requestCheckPassword(final Activity activity, String password, final IJoypleResultCallback<Void> callback) {
		JoypleAppRequest request = new JoypleAppRequest(JoypleAccountAPI.PASSWORD_CHECK_URI);
		request.addParameter("pw", password);
		request.setRequestType(Request.RequestType.API);
		JoypleLoadingManager.GetInstance().showProgress(activity);
		request.post(new JoypleAppResponse() {
			@Override

			public void onComplete(JSONObject object, Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				callback.onResult(JoypleResult.GetSuccessResult());
			}

			@Override
			public void onError(Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				JoypleAPIError apiError = response.getAPIError();
				int errorCode = -500;
				String errorMessage = "CHECK_PASSWORD_FAILED";
				if (apiError != null) {
					errorCode = apiError.getErrorCode();
					errorMessage = apiError.getErrorType();
				}
				callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
			}
		});
	}

	/**
	 * Posts the new password under the same pw key used by requestCheckPassword.
	 */
	public static void requestEditPassword(final Activity activity, String newPassword, final IJoypleResultCallback<Void> callback) {
		JoypleAppRequest request = new JoypleAppRequest(JoypleAccountAPI.PASSWORD_CHANGE_URI);
		request.addParameter("pw", newPassword);
		request.setRequestType(Request.RequestType.API);
		JoypleLoadingManager.GetInstance().showProgress(activity);
		request.post(new JoypleAppResponse() {
			@Override

			public void onComplete(JSONObject object, Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				callback.onResult(JoypleResult.GetSuccessResult());
			}

			@Override
			public void onError(Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				JoypleAPIError apiError = response.getAPIError();
				int errorCode = -500;
				// Same fallback message as requestCheckPassword, so callers cannot tell the two
				// fallbacks apart by message alone.
				String errorMessage = "CHECK_PASSWORD_FAILED";
				if (apiError != null) {
					errorCode = apiError.getErrorCode();
					errorMessage = apiError.getErrorType();
				}
				callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
			}
		});
	}

	/**
	 * Takes no email argument; only mcc and language are sent, so the request relies on the API
	 * request type to identify the account.
	 */
	public static void requestSendAuthEmail(final Activity activity, final IJoypleResultCallback<Void> callback) {
		JoypleAppRequest request = new JoypleAppRequest(JoypleAccountAPI.AUTH_EMAIL_SEND_URI);
		request.addParameter("mcc", DeviceUtilsManager.GetInstance().getMcc());
		request.addParameter("lan", JoypleGameInfoManager.GetInstance().getJoypleLanguage());
		request.setRequestType(Request.RequestType.API);
		JoypleLoadingManager.GetInstance().showProgress(activity);
		request.get(new JoypleAppResponse() {
			@Override
			public void onComplete(JSONObject object, Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				callback.onResult(JoypleResult.GetSuccessResult());
			}

			@Override
			public void onError(Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				JoypleAPIError apiError = response.getAPIError();
				int errorCode = -500;
				String errorMessage = "SEND_AUTH_EMAIL_FAILED";
				if (apiError != null) {
					errorCode = apiError.getErrorCode();
					errorMessage = apiError.getErrorType();
				}
				callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
			}
		});
	}


	/**
	 * 이메일 계정을 등록하기 위한 API
	 */
	public static void requestEnrollAccount(final Activity activity, String email, String pw, final IJoypleResultCallback<Void> callback) {

		// Enrolling an email account goes through the third-party account link endpoint, with the
		// email login type.
		JoypleAppRequest request = new JoypleAppRequest(JoypleAccountAPI.THIRD_PARTY_ACCOUNT_LINK_URI);
		request.addParameter(LOGIN_TYPE_PARAM_KEY, AuthType.EMAIL.getLoginType());
		// Empty or null values are left out of the request rather than sent blank, so the server
		// sees a missing key.
		if (!ObjectUtils.isEmpty(pw)) {
			request.addParameter(LOGIN_SNS_KEY, pw);
		}
		if (!ObjectUtils.isEmpty(email)) {
			request.addParameter(LOGIN_UID_PARAM_KEY, email);
		}
		request.setRequestType(Request.RequestType.API);
		JoypleLoadingManager.GetInstance().showProgress(activity);
		request.post(new JoypleAppResponse() {
			@Override
			public void onComplete(JSONObject object, Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				// Saves the login type as EMAIL only after the server accepts the link; an error
				// leaves the stored type unchanged.
				JoypleSharedPreferenceManager.setLoginType(activity, AuthType.EMAIL);
				callback.onResult(JoypleResult.GetSuccessResult());
			}

			@Override
			public void onError(Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				JoypleAPIError apiError = response.getAPIError();
				int errorCode = -500;
				String errorMessage = "ENROLL_ACCOUNT_FAILED";
				if (apiError != null) {
					errorCode = apiError.getErrorCode();
					errorMessage = apiError.getErrorType();
				}
				callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
			}
		});

	}

	/**
	 * Uploads the file as a multipart POST and returns the server's JSON to the callback. The file
	 * must be non-null, since its path is read after the indicator is already shown. The callback
	 * may be null, in which case only the indicator is cleared.
	 */
	public static void requestUpdateProfileImage(final Activity activity, File imageFile, final IJoypleResultCallback<JSONObject> resultCallback) {
		JoypleLoadingManager.GetInstance().showProgress(activity);
		// Only the file's absolute path is passed, so the file must still exist when the upload
		// runs.
		JoypleMultipartRequest imageUploadRequest =
				new JoypleMultipartRequest(JoypleApp.PROFILE_IMG_CHANGE_URI, imageFile.getAbsolutePath());

		imageUploadRequest.post(new JoypleAppResponse() {
			@Override
			public void onComplete(JSONObject object, Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				// Unlike the other request methods, the callback is checked before use here and in
				// onError.
				if (resultCallback != null) {
					resultCallback.onResult(JoypleResult.GetSuccessResult(object));
				}
			}

			@Override
			public void onError(Response response) {
				JoypleLoadingManager.GetInstance().hideProgress(activity);
				JoypleAPIError apiError = response.getAPIError();
				int errorCode = -500;
				String errorMessage = "UPDATE_PROFILE_IMAGE_FAILED";
				if (apiError != null) {
					errorCode = apiError.getErrorCode();
					errorMessage = apiError.getErrorType();
				}
				if (resultCallback !=null){
					// callback 이 null 로 들어올 수 있음
					resultCallback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
				}
			}
		});
	}

	/**
	 * Returns whatever profile the JoypleData singleton holds, which may be null before one is
	 * loaded.
	 */
	public static JoypleProfile getProfile() {
		return JoypleData.getInstance().getProfile();
	}

	/**
	 * getProfile is read twice, so both reads must return the same profile; returns null when
	 * ObjectUtils treats the profile as empty.
	 */
	public static JoypleUser getLocalUser() {
		if (ObjectUtils.isEmpty(getProfile())) return null;

		return getProfile().getUserInfo();
	}

	/**
	 * Returns an empty string, not null, when there is no local user, but passes on whatever
	 * getUserKey returns when there is one.
	 */
	public static String getLoginUserKey() {
		String loginUserKey = "";
		JoypleUser user = getLocalUser();
		if( user != null ) loginUserKey = user.getUserKey();

		return loginUserKey;
	}

	public static List<JoypleService> getServices() {
		if (ObjectUtils.isEmpty(getProfile())) return null;

		return getProfile().getServices();
	}

	/**
	 * Linear search of the cached service list. Returns null when there is no list or no match; if
	 * codes repeat, the first entry in list order wins.
	 */
	public static JoypleService getService(int serviceCode) {
		List<JoypleService> joypleServiceList = getServices();
		if (null == joypleServiceList) {
			return null;
		}
		for (JoypleService service : joypleServiceList) {
			if (service.getServiceCode() == serviceCode) {
				return service;
			}
		}
		return null;
	}

	/**
	 * Like getServices and getGames, returns null rather than an empty list when there is no
	 * profile.
	 */
	public static List<JoypleDevice> getDevices() {
		if (ObjectUtils.isEmpty(getProfile())) return null;

		return getProfile().getDevices();
	}

	/**
	 * Passes on the list held by the profile as is, so the caller gets what the profile returns.
	 */
	public static List<JoypleGame> getGames() {
		if (ObjectUtils.isEmpty(getProfile())) return null;

		return getProfile().getGames();
	}

}
