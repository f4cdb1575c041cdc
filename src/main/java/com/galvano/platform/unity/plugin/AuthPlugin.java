/*
 * Bridges account and login operations from Unity script code to the Joyple.Auth API through
 * public static methods that Unity calls by name. Most methods take a callback ID from Unity, log
 * the call under TAG, and start an asynchronous Joyple.Auth request. When the request finishes,
 * its result is packed into a UnitySendObject carrying that same callback ID, a success flag of 1
 * or 0, and either response data or an error code and message, and is then sent back to Unity. A
 * few query methods return their value directly. SetAuthProviders turns a JSON array from Unity
 * into identity-provider info objects. Tokens and passwords are written to the log as a fixed
 * mask.
 */
package com.galvano.platform.unity.plugin;

import android.text.TextUtils;

import com.galvano.platform.Joyple;
import com.galvano.platform.account.EmailOperationType;
import com.galvano.platform.account.JoypleUIType;
import com.galvano.platform.account.china.JoypleChineseRealNameInfo;
import com.galvano.platform.account.idp.info.IIdpAuthInfo;
import com.galvano.platform.account.idp.info.JoypleAppleAuthInfo;
import com.galvano.platform.account.idp.info.JoypleDiscordAuthInfo;
import com.galvano.platform.account.idp.info.JoypleFacebookAuthInfo;
import com.galvano.platform.account.idp.info.JoypleGoogleAuthInfo;
import com.galvano.platform.account.idp.info.JoypleLineAuthInfo;
import com.galvano.platform.account.idp.info.JoypleVTCAuthInfo;
import com.galvano.platform.account.idp.info.JoypleXAuthInfo;
import com.galvano.platform.account.model.ExistUser;
import com.galvano.platform.account.model.JProfileUIState;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnityParams;
import com.galvano.platform.unity.UnitySendObject;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state, and every entry point is static. getActivity(), which almost every
 * method passes to Joyple.Auth, is not declared here, so it resolves through UnityCommon.
 */
public class AuthPlugin extends UnityCommon {
	//==========================================================================
	
	// --------------------------------------------------------------
	// Constants
	// --------------------------------------------------------------	
	private static final String TAG = JoypleUtil.GetClassTagName(AuthPlugin.class);
	
	//==========================================================================
	
	// --------------------------------------------------------------
	// Methods
	// --------------------------------------------------------------
	
	/***
	 * 중국 실명 정보를 등록한다.
	 * @param callbackID Callback 아이디.
	 * @param realName : 실명 이름
	 * @param idNumber : 실명 주민번호
	 */
	public static void AddChineseRealName(final String callbackID, String realName, String idNumber){
		// Real name and ID number go into the verbose log exactly as received; only the callback
		// ID ties the later reply to this call.
		JoypleLogger.v(TAG +"AddChineseRealName ( callbackID : %s, realName : %s, idNumber : %s )",callbackID, realName, idNumber);
		
		// Returns at once; the reply reaches Unity only from onResult, so callers must wait for
		// the message carrying callbackID.
		Joyple.Auth.AddChineseRealName(getActivity(), realName, idNumber, new IJoypleResultCallback<String>() {
			@Override
			public void onResult(JoypleResult<String> result) {
				UnitySendObject.Builder builder;
				if (result.isSuccess()) {
					Map<String, Object> responseData = new HashMap<>();
					// A null content is replaced by an empty string, so a successful reply always
					// has a "value" key that Unity can read without a null check.
					responseData.put("value", result.getContent() != null ? result.getContent() : "");
					
					// Flag 1 marks success and 0 marks failure. The methodName string is only a
					// label written into the message, not a link to any Java method.
					builder = new UnitySendObject.Builder(callbackID, 1).methodName("AddChineseRealName(callbackId, realName, idNumber)")
							.responseData(responseData);
				} else {
					builder = new UnitySendObject.Builder(callbackID, 0).methodName("AddChineseRealName(callbackId, realName, idNumber)")
							.errorCode(result.getErrorCode())
							.errorMessage(result.getErrorMessage());
				}
				
				// The tag, build and send are done after the branch so that both the success and
				// the failure builder go out the same way.
				builder.logTag(TAG)
					.build()
					.SendUnityMessage();
			}
		});
	}	
	
	/***
	 * 중국 실명 등록 인증 시 이미 존재하는 아이디가 있는지 확인
	 * @param callbackID Callback 아이디.
	 * @param idNumber : 실명 주민번호
	 */
	public static void CheckDuplicateExistChineseIDNumber(final String callbackID, String idNumber) {
		JoypleLogger.v(TAG +"CheckDuplicateExistChineseIDNumber ( callbackID : %s, idNumber : %s )",callbackID, idNumber);

		Joyple.Auth.CheckDuplicateExistChineseIDNumber(getActivity(), idNumber, new IJoypleResultCallback<JoypleChineseRealNameInfo>() {
			@Override
			public void onResult(JoypleResult<JoypleChineseRealNameInfo> result) {
				UnitySendObject.Builder builder;
				if (result.isSuccess()) {
					// Sends the raw JSON held by the real-name info when there is content, and
					// null response data when the content is absent.
					builder = new UnitySendObject.Builder(callbackID, 1)
							.methodName("CheckDuplicateExistChineseIDNumber(callbackId, idNumber)")
							.responseData(result.getContent() != null ? result.getContent().getJsonRawData() : null);
				} else {
					builder = new UnitySendObject.Builder(callbackID, 0).methodName("CheckDuplicateExistChineseIDNumber(callbackId, idNumber)")
							.errorCode(result.getErrorCode()).errorMessage(result.getErrorMessage());
				}

				builder.logTag(TAG).build().SendUnityMessage();
				
			}
		});
	}
	
	/***
	 * 중국 실명 등록 여부 체크
	 * @param callbackID Callback 아이디.
	 */
	public static void CheckExistChineseRealName(final String callbackID) {
		JoypleLogger.v(TAG +"CheckExistChineseRealName ( callbackID : %s )", callbackID);

		Joyple.Auth.CheckExistChineseRealName(getActivity(), new IJoypleResultCallback<JoypleChineseRealNameInfo>() {
			@Override
			public void onResult(JoypleResult<JoypleChineseRealNameInfo> result) {
				UnitySendObject.Builder builder;
				// Same success and failure split as CheckDuplicateExistChineseIDNumber, with no ID
				// number sent, so only the existence check is made for the current user.
				if (result.isSuccess()) {
					builder = new UnitySendObject.Builder(callbackID, 1)
							.methodName("CheckExistChineseRealName(callbackId)")
							.responseData(result.getContent() != null ? result.getContent().getJsonRawData() : null);
				} else {
					builder = new UnitySendObject.Builder(callbackID, 0).methodName("CheckExistChineseRealName(callbackId)")
							.errorCode(result.getErrorCode()).errorMessage(result.getErrorMessage());
				}

				builder.logTag(TAG).build().SendUnityMessage();
				
			}
		});
	}
	
	/***
	 * 디바이스게스트 체크
	 * @param callbackID Callback 아이디.
	 */
	public static void CheckExistGuest(final String callbackID) {
		JoypleLogger.v(TAG +"CheckExistGuest ( callbackID : %s )",callbackID);

		Joyple.Auth.CheckExistGuest(getActivity(), new IJoypleResultCallback<Boolean>() {
			@Override
			public void onResult(JoypleResult<Boolean> result) {
				// The flag is computed once and the builder is created before the branch, so the
				// label and tag are set on one object for both outcomes.
				int success = result.isSuccess() ? 1 : 0;
				UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackID, success);

				builder.methodName("CheckExistGuest(callbackId)")
						.logTag(TAG);

				if (result.isSuccess()) {
					Map<String, Object> responseData = new HashMap<>();
					// The Boolean content is unboxed and stored as the int 1 or 0 under
					// "game_exists", not as true or false.
					responseData.put("game_exists", result.getContent() ? 1 : 0);
					builder.responseData(responseData);
				} else {
					builder.errorCode(result.getErrorCode());
					builder.errorMessage(result.getErrorMessage());
				}
				builder.build().SendUnityMessage();
				
			}
		});
	}
	
	/***
	 * 앱/게임의 유저가 존재하는지 체크
	 * @param callbackId Callback 아이디.
	 */
	public static void CheckExistUserWithJDID(final String callbackId) {
		JoypleLogger.v(TAG +"CheckExistUserWithJDID ( callbackId : %s )",callbackId);

		Joyple.Auth.CheckExistUserWithJdid(getActivity(), new IJoypleResultCallback<ExistUser>() {
			@Override
			public void onResult(JoypleResult<ExistUser> result) {
				int success = result.isSuccess() ? 1 : 0;
				UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackId, success);

				builder.methodName("CheckExistUserWithJDID(callbackId)")
						.logTag(TAG);

				// Response data is attached whenever content exists, whatever the success state,
				// and the error code and message are set on every reply, so Unity should read the
				// success flag before the error fields.
				if (result.getContent() != null) {
					builder.responseData(result.getContent().GetData());
				}
				builder.errorCode(result.getErrorCode());
				builder.errorMessage(result.getErrorMessage());
				builder.build().SendUnityMessage();
				
			}
		});
	}
	
	/***
	 * 로그인된 사용자의 access token 값을 반환한다.
	 */
	public static String GetAccessToken(){
		// The token is returned to Unity unchanged; only the log line hides it behind "****".
		String accessToken = Joyple.Auth.GetAccessToken();
		JoypleLogger.v(TAG +"GetAccessToken() : %s", "****");
		return accessToken;
	}
	
	/***
	 * 현재 로그인 된 계정 타입을 반환한다.
	 * 로그인이 안되어 있을시엔 -1 을 반환한다.
	 * @return {@link AuthType}
	 */
	public static int GetCurrentAuthType(){
		AuthType type = Joyple.Auth.GetCurrentAuthType();
		// A null AuthType means no account is logged in, which is reported as -1; any other value
		// is the numeric login type from AuthType.getLoginType().
		if (type == null) {
			JoypleLogger.v(TAG +"GetCurrentAuthType()");
			return -1;
		}
		
		return type.getLoginType();
	}
	
	/***
	 * IDP 이미지 URL 정보를 가져온다.
	 * @param callbackId Callback 아이디.
	 * @param authTypeNum 이미지를 요청할 계정 타입.
	 */
	public static void GetIDPImageURL(final String callbackId, int authTypeNum) {
		// Unity sends the account type as a number, converted here to AuthType before the request,
		// while the log line records the raw number.
		final AuthType authType = AuthType.valueOf(authTypeNum);
		JoypleLogger.v(TAG +"GetIDPImageURL ( callbackId : %s, authType : %s )",callbackId, authTypeNum);
		
		Joyple.Auth.GetIDPImageURL(getActivity(), authType, new IJoypleResultCallback<String>() {
			@Override
			public void onResult(JoypleResult<String> result) {
				// The default builder fills in the callback ID, label and outcome from the result;
				// this method only adds the image URL, and only when the result is a success.
				UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"GetIDPImageURL(callbackID, authType)", result);
				if (result.isSuccess()){
					// Holds one key, "image_url", whose value is the result content as returned,
					// which may be null.
					Map<String, Object> responseData = new LinkedHashMap<>();
					responseData.put("image_url", result.getContent());
					builder.responseData(responseData);
				}
				
				builder.build().SendUnityMessage();					
			}
		});
	}	
	
	/***
	 * 로그인된 사용자의 refresh token 값을 반환한다.
	 */	
	public static String GetRefreshToken(){
		String refreshToken = Joyple.Auth.GetRefreshToken();
		JoypleLogger.v(TAG +"GetRefreshToken() : %s", "****");
		return refreshToken;
	}
	
	/***
	 * 로컬에 Joyple 로그인 플랫폼 로그인 시 저장된 로그인 정보가 있는지 확인한다.
	 */
	public static boolean HasAccessToken() {
		// Answers synchronously from Joyple.Auth, using the activity as context, and returns the
		// boolean straight to Unity.
		boolean result = Joyple.Auth.HasAccessToken(getActivity());
		JoypleLogger.v(TAG +"HasAccessToken() : %s",result);
		return result;
	}
	
	/***
	 * IDP 로그인 요청.
	 * @param callbackId Callback 아이디
	 * @param authTypeNum 로그인할 IDP 계정 타입. 필수값
	 */
	public static void IDPLogin(final String callbackId, final int authTypeNum) {
		// Converts the number to AuthType first; the anonymous callback can capture callbackId
		// because the parameter is final.
		final AuthType authType = AuthType.valueOf(authTypeNum);
		JoypleLogger.v(TAG +"IDPLogin ( callbackId : %s, authType : %s )",callbackId, authTypeNum);
		
		Joyple.Auth.IDPLogin(getActivity(), authType, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				// The result type is Void, so the reply carries only the outcome and any error
				// fields, with no response data.
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"IDPLogin(callbackID, authType)", result).build().SendUnityMessage();
			}
		});
	}
	
	/***
	 * 이미 Joyple 로그인이 되있는지 확인한다.
	 */
	public static boolean IsAlreadyLogin() {
		// Asks Joyple.Auth with the activity as context, while IsLoggedIn below asks without one;
		// the two may differ, so each has its own entry point.
		boolean result = Joyple.Auth.IsAlreadyLogin(getActivity());
		JoypleLogger.v(TAG +"IsAlreadyLogin() : %s",result);
		return result;
	}
	
	/***
	 * Joyple 로그인 계정이 게스트 계정이 인지 확인한다.
	 */
	public static boolean IsGuestUser() {
		// Returns whether the current login is a guest account, as reported by Joyple.Auth for
		// this activity.
		boolean result = Joyple.Auth.IsGuestUser(getActivity());
		JoypleLogger.v(TAG + "IsGuestUser() : %s", result);
		return result;
	}

	/***
	 * 이미 Joyple 로그인이 되있는지 확인한다.
	 */
	public static boolean IsLoggedIn() {
		// Same shape as IsAlreadyLogin, but calls Joyple.Auth.IsLoggedIn() with no activity.
		boolean result = Joyple.Auth.IsLoggedIn();
		JoypleLogger.v(TAG +"IsLoggedIn() : %s",result);
		return result;
	}
	
	/***
	 * 회원(game) -> 회원(SNS) 로 연동을 요청한다.
	 * 
	 * @param callbackId Callback 아이디.
	 * @param authTypeNum 연동을 요청할 SNS 계정 타입.
	 */
	public static void LinkServiceWithAuthType(final String callbackId, int authTypeNum) {
		final AuthType authType = AuthType.valueOf(authTypeNum);
		// Unlike GetIDPImageURL, this log prints the enum's name rather than the number Unity
		// sent.
		JoypleLogger.v(TAG+"LinkServiceWithAuthType ( callbackId : %s, authType : %s )",callbackId, authType.toString());

		Joyple.Auth.LinkServiceWithAuthType(getActivity(), authType, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"LinkServiceWithAuthType(callbackId, authType)", result).build().SendUnityMessage();
			}
		});
	}
		
	/***
	 * 회원(game) -> 회원(SNS) 로 연동을 요청한다.
	 * 
	 * @param callbackId Callback 아이디.
	 * @param authTypeNum 연동을 요청할 SNS 계정 타입.
	 * @param snsAccessToken SNS Server Auth Code
	 */
	public static void LinkServiceWithAuthType(final String callbackId, int authTypeNum, String snsAccessToken) {
		// Overload for callers that already hold a code from the SNS side; the code is passed to
		// Joyple.Auth and masked in the log.
		final AuthType authType = AuthType.valueOf(authTypeNum);
		JoypleLogger.v(TAG +"LinkServiceWithAuthType ( callbackId : %s, authType : %s, snsAccessToken : %s )",callbackId, authType.toString(),"****");

		Joyple.Auth.LinkServiceWithAuthType(getActivity(), authType, snsAccessToken, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"LinkServiceWithAuthType(callbackId, authType, snsAccessToken)", result).build().SendUnityMessage();
			}
		});
	}
	
	/***
	* email 주소로 계정 연동을 진행합니다.
	*
	* @param email 사용할 이메일 주소
	* @param password 해당 이메일의 비밀번호.
	*/
	public static void LinkServiceWithEmail(final String callbackId, final String email, final String password) {
		// Email is logged in plain text and the password is masked; the log text uses the
		// LinkServiceWithAuthType name.
		JoypleLogger.v(TAG +"LinkServiceWithAuthType ( callbackId : %s, email : %s, password : %s )",callbackId, email, "****");

		Joyple.Auth.LinkServiceWithEmail(getActivity(), email, password, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"LinkServiceWithAuthType(callbackId, authType, email, password)", result).build().SendUnityMessage();
			}
		});
	}
	
	/***
	 * 게스트 계정으로 판별되는 회원 계정에 UI를 통하여 연동을 시도합니다.
	 * 
	 * @param callbackId Callback 아이디.
	 */	
	public static void LinkServiceWithGuestByUI(final String callbackId) {
		JoypleLogger.v(TAG +"LinkServiceWithGuestByUI ( callbackId : %s )",callbackId);
		
		Joyple.Auth.LinkServiceWithGuestByUI(getActivity(), new IJoypleResultCallback<JProfileUIState>() {
			@Override
			public void onResult(JoypleResult<JProfileUIState> result) {
				// The profile UI state in the result is not unpacked here; the default builder
				// sends only the outcome of the linking UI.
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"LinkServiceWithGuestByUI(callbackId, authType, snsAccessToken)", result).build().SendUnityMessage();				
			}
		});
	}
	
	/***
	 * Joyple 로그인을 진행한다.
	 * 
	 * @param callbackId Callback 아이디.
	 */
	public static void Login(String callbackId) {
		// Final copy of the callback ID for the anonymous callback below; the parameter itself is
		// not declared final.
		final String _callbackId = callbackId;
		JoypleLogger.v(TAG +"Login ( callbackId : %s )",callbackId);

		Joyple.Auth.Login(getActivity(), new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(_callbackId,"Login(callbackID)", result).build().SendUnityMessage();
			}
		});	
	}
	
	/***
	 * 단축 로그인을 진행한다.
	 * @param callbackID : Callback 아이디.
	 */
	public static void LoginByQuick(String callbackID) {
		JoypleLogger.v(TAG +"LoginByQuick ( callbackId : %s)",callbackID);

		// Runs the quick login flow; the reply carries only the outcome, under the label
		// "LoginByQuick(callbackId)".
		Joyple.Auth.LoginByQuick(getActivity(), new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackID,"LoginByQuick(callbackId)", result).build().SendUnityMessage();				
			}
		});	
	}

	/***
	 * Joyple 로그인 UI를 Check 하여 진행한다.
	 * 
	 * @param callbackID Callback 아이디.
	 * @param loginUITypeNum 표시되어야 하는 로그인 UI 타입을 설정한다.
	 */
	public static void LoginByUI(String callbackID, int loginUITypeNum) {
		// The UI type arrives from Unity as a number and is converted to JoypleUIType before both
		// the log line and the call.
		JoypleUIType loginUItype = JoypleUIType.valueOf(loginUITypeNum);
		JoypleLogger.v(TAG +"LoginByUI ( callbackId : %s, loginUItype : %s )", callbackID, loginUItype.toString());
		
		Joyple.Auth.LoginByUI(getActivity(), loginUItype, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackID,"LoginByUI(callbackId, loginUIType)", result).build().SendUnityMessage();				
			}
		});		
	}	
	
	/***
	 * Joyple (email) 계정으로 로그인을 진행합니다
	 * 
	 * @param email 로그인에 사용할 이메일 주소
	 * @param password 해당 이메일의 비밀번호.
	 */
	public static void LoginWithEmail(String callbackID, String email, String password) {
		JoypleLogger.v(TAG +"LoginWithEmail ( callbackId : %s, email : %s, password : %s )",callbackID, email, "****");
		
		Joyple.Auth.LoginWithEmail(getActivity(), email, password, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				// Replies go out under the label "LoginWithType(callbackID, authType)", so log
				// searches for email logins must use that label.
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackID,"LoginWithType(callbackID, authType)", result).build().SendUnityMessage();				
			}
		});		
	}

	/***
	 * Joyple join email login
	 *
	 * @param email 사용할 이메일 주소
	 * @param password 해당 이메일의 비밀번호.
	 */
	public static void LoginWithJoin(String callbackID, String email, String password) {
		JoypleLogger.v(TAG +"LoginWithType ( callbackId : %s, email : %s, password : %s )",callbackID, email, "****");

		// Sends the email and password to Joyple.Auth.LoginWithJoin; the log text and the reply
		// label both use the LoginWithType name.
		Joyple.Auth.LoginWithJoin(getActivity(), email, password, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackID,"LoginWithType(callbackID, authType, email, password)", result).build().SendUnityMessage();
			}
		});
	}

	public static void LoginWithKakao(String callbackId, String kakaoAccessToken, String kakaoPlayerId) {
		JoypleLogger.v(TAG +"LoginWithKakao ( callbackId : %s, kakaoAccessToken : %s, kakaoPlayerId : %s )",callbackId, "****", kakaoPlayerId);
	}
	
	/***
	 * 지정한 계정 타입으로 로그인을 진행한다.
	 * @param callbackId Callback 아이디.
	 * @param authTypeNum 로그인할 IDP 계정 타입.
	 */
	public static void LoginWithType(final String callbackId, int authTypeNum) {
		// Single-argument variant: Joyple.Auth gets only the account type and runs that provider's
		// own login flow.
		final AuthType authType = AuthType.valueOf(authTypeNum);
		JoypleLogger.v(TAG +"LoginWithType ( callbackId : %s, authType : %s )",callbackId, authType.toString());
		
		Joyple.Auth.LoginWithType(getActivity(), authType, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"LoginWithType(callbackID, authType)", result).build().SendUnityMessage();				
			}
		});
	}
	
	/***
	 * 지정한 계정 타입으로 로그인을 진행한다.
	 * @param callbackId Callback 아이디
	 * @param authTypeNum 로그인 할 SNS 계정 타입.
	 * @param snsAccessToken SNS Server Auth Code
	 */
	public static void LoginWithType(final String callbackId, int authTypeNum, String snsAccessToken) {
		final AuthType authType = AuthType.valueOf(authTypeNum);
		JoypleLogger.v(TAG +"LoginWithType ( callbackId : %s, authType : %s, snsAccessToken : %s )",callbackId, authType.toString(),"****");
		
		// Passes the SNS code along with the type, so Joyple.Auth receives a code already obtained
		// by the caller.
		Joyple.Auth.LoginWithType(getActivity(), authType, snsAccessToken, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"LoginWithType(callbackID, authType, snsAccessToken)", result).build().SendUnityMessage();				
			}
		});		
	}
	
	/***
	 * 현재 로그인 되있는 Joyple 로그인 계정을 로그아웃 처리한다.
	 * 
	 * @param callbackID : Callback 아이디.
	 */
	public static void Logout(String callbackID) {
		JoypleLogger.v(TAG +"Logout ( callbackId : %s )",callbackID);
		
		// Logs out the current Joyple account; the reply carries only success or the error fields.
		Joyple.Auth.Logout(getActivity(), new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackID,"Logout(callbackID)", result).build().SendUnityMessage();				
			}
		});				
	}
	
	/***
	 * ManagementEmailAccount
	 */
	public static void ManagementEmailAccount(final String callbackID, String data) {
		// The whole data payload is masked because it carries the password.
		JoypleLogger.v(TAG +"ManagementEmailAccount ( callbackID : %s, data : %s )",callbackID, "****");
		
		// data is a parameter string that UnityParams parses; email and password fall back to an
		// empty string when their keys are absent.
		UnityParams unityParams = UnityParams.parse(data);
		String email = unityParams.has("email") ? unityParams.getString("email") : "";
		String password = unityParams.has("password") ? unityParams.getString("password") : "";
		// operationType has no presence check, unlike email and password, so every payload must
		// carry it as a name that EmailOperationType.valueOf accepts.
		EmailOperationType operationType = EmailOperationType.valueOf(unityParams.getString("operationType"));
		
		Joyple.Auth.ManagementEmailAccount(getActivity(), operationType , email, password, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				int success = result.isSuccess() ? 1 : 0;
				UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackID, success);

				builder.methodName("ManagementEmailAccount(data)")
						.logTag(TAG);

				// Error fields are set only on failure, and no response data is sent in either
				// case.
				if (!result.isSuccess()) {
					builder.errorCode(result.getErrorCode());
					builder.errorMessage(result.getErrorMessage());
				}
				builder.build().SendUnityMessage();	
			}
		});				
	};	
	/***
	 * RequestExistRealName
	 * 
	 * @param callbackId Callback 아이디.
	 * @param countryCode 국가 코드.
	 */
	public static void RequestExistRealName(final String callbackId, String countryCode) {
		JoypleLogger.v(TAG +"RequestExistRealName ( callbackID : %s, countryCode : %s )",callbackId, countryCode);
		
		// No activity is passed here; the country code from Unity is forwarded as given.
		Joyple.Auth.RequestExistRealName(countryCode, new IJoypleResultCallback<JSONObject>() {
			@Override
			public void onResult(JoypleResult<JSONObject> result) {
				UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"RequestExistRealName(callbackID)", result);
				
				if (result.isSuccess()) {
					// On success the JSONObject content becomes the response data as a whole,
					// without being wrapped in a map.
					builder.responseData(result.getContent());
				}
				
				builder.build().SendUnityMessage();
			}
		});
	}	
	
	/***
	 * RequestLoginStateByPGS
	 * 
	 * @param callbackId Callback 아이디.
	 */
	public static void RequestLoginStateByPGS(final String callbackId) {
		JoypleLogger.v(TAG +"RequestLoginStateByPGS ( callbackId : %s )",callbackId);
		
		Joyple.Auth.RequestLoginStateByPGS(getActivity(),new IJoypleResultCallback<Boolean>() {
			@Override
			public void onResult(JoypleResult<Boolean> result) {
				UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"RequestLoginStateByPGS(callbackID)", result);
				
				if (result.isSuccess()) {
					Map<String, Object> responseData = new HashMap<>();
					// Stores the Boolean content as is under "login_state", unlike
					// CheckExistGuest, which turns its Boolean into 1 or 0.
					responseData.put("login_state", result.getContent());
					builder.responseData(responseData);
				}
				
				builder.build().SendUnityMessage();
			}
		});
	}		
	
	/***
	 * RequestMergeAccount
	 * 
	 * @param callbackId Callback 아이디.
	 * @param userkey 회원 연동 키값. 
	 */
	public static void RequestMergeAccount(String callbackId, String userkey) {
		final String _callbackId = callbackId;
		// The user key is logged in plain text, and the final copy above is the one captured by
		// the callback.
		JoypleLogger.v(TAG + "RequestMergeAccount ( callbackId : %s, userkey : %s )",callbackId, userkey );

		Joyple.Auth.RequestMergeAccount(getActivity(), userkey, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				// The reply carries only the outcome of the merge request, using the final copy of
				// the callback ID.
				UnitySendObject.CreateDefaultSendObjectBuilder(_callbackId,"RequestMergeAccount(callbackID, userKey)", result).build().SendUnityMessage();
			}
		});
	}	
	
	/***
	 * RequestPccInfoByGameLocalMode
	 * 
	 * @param callbackId Callback 아이디.
	 */
	public static void RequestPccInfoByGameLocalMode(final String callbackId){
		// The log line records only the method name, not the callback ID.
		JoypleLogger.v(TAG +"RequestPccInfoByGameLocalMode(callbackId)");
		
		Joyple.Auth.RequestPccInfoByGameLocalMode(new IJoypleResultCallback<JSONObject>() {
			@Override
			public void onResult(JoypleResult<JSONObject> result) {
				UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"RequestPccInfoByGameLocalMode(callbackID)", result);
				
				if(result.isSuccess()){
					builder.responseData(result.getContent());
				}
				
				builder.build().SendUnityMessage(); 
			}
		});					
	}
	
	/***
	 *  RequestPccUrl
	 * 
	 * @param callbackId Callback 아이디.
	 * @param gameLocalMode 게임 로컬 모드. 
	 * @param passAdultVerifyMode 미성년 인증 우회 여부.
	 * @param redirectUrl 리다이렉트 URL.
	 */
	public static void RequestPccUrl(String callbackId, boolean gameLocalMode, boolean passAdultVerifyMode, String redirectUrl){
		final String _callbackId = callbackId;
		JoypleLogger.v(TAG +"RequestPccUrl ( callbackID : %s, isGameLocalMode : %s, isBypassAdultCheck : %s, redirectUrl : %s )",callbackId, gameLocalMode,passAdultVerifyMode,redirectUrl);
		// Takes no activity; the two flags and the redirect URL are forwarded in the same order as
		// the parameters.
		Joyple.Auth.RequestPccUrl(gameLocalMode, passAdultVerifyMode, redirectUrl, new IJoypleResultCallback<JSONObject>() {
			@Override
			public void onResult(JoypleResult<JSONObject> result) {
				UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(_callbackId,"RequestPccUrl(callbackID, isGameLocalMode, isBypassAdultCheck, redirectUrl)", result);
				
				if (result.isSuccess()) {
					// As in RequestExistRealName, the JSONObject from Joyple.Auth is sent
					// unchanged as the response data.
					builder.responseData(result.getContent());
				}

				builder.build().SendUnityMessage();
			}
		});
	}	
	
	/***
	 * RequestTag
	 * 
	 * 
	 * @param callbackId Callback 아이디.
	 */
	public static void RequestTag(String callbackId, String tag , String userkey){
		final String _callbackId = callbackId;
		JoypleLogger.v(TAG +"RequestTag ( callbackId : %s, tag : %s, userKey : %s )",callbackId, tag, userkey);
		
		// Forwards the tag and user key as given; the string result comes back in the callback
		// below.
		Joyple.Auth.RequestTag(getActivity(), tag, userkey, new IJoypleResultCallback<String>() {
			@Override
			public void onResult(JoypleResult<String> result) {
				UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(_callbackId,"RequestTag(callbackID, tag, userKey)", result);
				
				if (result.isSuccess()) {
					Map<String, Object> responseData = new LinkedHashMap<>();
					// The string result is sent under the key "tag_value".
					responseData.put("tag_value" , result.getContent());
					builder.responseData(responseData);
				}
				
				builder.build().SendUnityMessage();
			}
		});		
	}		
	
	/***
	 * RequestUserCountryCode
	 * 
	 * 
	 * @param callbackId Callback 아이디.
	 */
	public static void RequestUserCountryCode(final String callbackId){
		JoypleLogger.v(TAG +"RequestUserCountryCode(callbackId)");
		
		Joyple.Auth.RequestUserCountryCode(getActivity(),new IJoypleResultCallback<String>() {
			@Override
			public void onResult(JoypleResult<String> result) {
				UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"RequestUserCountryCode(callbackID)", result);
				
				if(result.isSuccess()){
					Map<String, Object> responseData = new LinkedHashMap<>();
					// The country code string is sent under the key "code".
					responseData.put("code", result.getContent());
					builder.responseData(responseData);
				}

				builder.build().SendUnityMessage();
			}
		});
	}			
	
	/***
	* RequestVerifyAccount
	*
	* @param callbackId Callback 아이디.
	* @param authType 인증을 요청 할 계정 타입.<br/>
	*/ 
	public static void RequestVerifyAccount(final String callbackId, int authType) {
		JoypleLogger.v(TAG +"RequestVerifyAccount ( callbackId : %s, authType : %d )",callbackId, authType);

		// Only the activity and callback reach Joyple.Auth; on success the JSONObject content
		// becomes the response data.
		Joyple.Auth.RequestVerifyAccount(getActivity(),new IJoypleResultCallback<JSONObject>() {
			@Override
			public void onResult(JoypleResult<JSONObject> result) {			
				UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"RequestVerifyAccount(callbackID, authType)", result);
				
				if (result.isSuccess()) {
					builder.responseData(result.getContent());
				}
				
				builder.build().SendUnityMessage();					
			}
		});
	}	
		
	/***
	 * 현재 로그인 되있는 Joyple 게스트 계정을 초기화 한다.
	 * 
	 * @param callbackID : Callback 아이디.
	 */
	public static void ResetGuest(String callbackID) {
		JoypleLogger.v(TAG + "ResetGuest ( callbackID : %s )", callbackID);
		
		Joyple.Auth.ResetGuest(getActivity(), new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				// Unlike the default-builder methods, the reply is built by hand: flag from the
				// outcome, error fields only on failure, no response data.
				int success = result.isSuccess() ? 1 : 0;
				UnitySendObject.Builder builder = new UnitySendObject.Builder(callbackID, success);
				// Replies from this method carry the label "GuestReset(callbackId)", not the Java
				// method name, so search logs by that label.
				builder.methodName("GuestReset(callbackId)").logTag(TAG);
				if (!result.isSuccess()) {
					builder.errorCode(result.getErrorCode());
					builder.errorMessage(result.getErrorMessage());
				}

				builder.build().SendUnityMessage();
			}
		});
	}	
	
	/***
	 * RevokeWithdrawal
	 * 
	 * @param callbackId Callback 아이디.
	 * @param uid 회원 uid.
	 */
	public static void RevokeWithdrawal(String callbackId, String uid) {
		JoypleLogger.v(TAG +"RevokeWithdrawal ( callbackId : %s, uid : %s )",callbackId, uid);
		
		// Forwards the member uid as given; the reply carries only the outcome.
		Joyple.Auth.RevokeWithdrawal(getActivity(), uid, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"RevokeWithdrawal(callbackID, uid)", result).build().SendUnityMessage();
			}
		});
	}		

	/**
	 * Runs synchronously and sends no reply to Unity; the JSON is masked in the log because it can
	 * hold client secrets.
	 */
	public static void SetAuthProviders(String jsonData) {
		JoypleLogger.v(TAG +"SetAuthProviders ( jsonData : %s )", "****");

		try {
			// The list starts empty, so a null or empty jsonData skips parsing and Joyple.Auth is
			// still called, with a zero-length provider array.
			List<IIdpAuthInfo> idpAuthInfoList = new ArrayList<>();
			if(!TextUtils.isEmpty(jsonData)) {
				// The JSONArray constructor throws JSONException on malformed text, which jumps to
				// the catch block and skips the SetAuthProviders call.
				JSONArray jsonArray = new JSONArray(jsonData);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					// optInt yields 0 when "auth_type" is missing, and the number is then mapped
					// through AuthType.valueOf like the other entry points.
					AuthType authType = AuthType.valueOf(jsonObject.optInt("auth_type"));

					// Each matching type adds one info object, and string keys are read with
					// optString, which gives an empty string when a key is absent. Entries of any
					// other type are skipped: an array holding one Google entry and one entry of
					// an unlisted type yields a one-element array.
					if(authType == AuthType.GOOGLE) {
						idpAuthInfoList.add(new JoypleGoogleAuthInfo(jsonObject.optString("google_server_id")));
					}else if(authType == AuthType.FACEBOOK){
						// Facebook needs both an app ID and a client token, read from two separate
						// keys of the same entry.
						idpAuthInfoList.add(new JoypleFacebookAuthInfo(jsonObject.optString("facebook_app_id"), jsonObject.optString("facebook_app_client_token")));
					}else if(authType == AuthType.APPLE){
						// Apple, LINE, X and Discord entries need no fields besides auth_type, so
						// their info objects are built with no arguments.
						idpAuthInfoList.add(new JoypleAppleAuthInfo());
					}else if(authType == AuthType.VTC){
						idpAuthInfoList.add(new JoypleVTCAuthInfo(jsonObject.optString("vtc_client_id"), jsonObject.optString("vtc_client_secret")));
					}else if(authType == AuthType.LINE){
						idpAuthInfoList.add(new JoypleLineAuthInfo());
					}else if(authType == AuthType.X){
						idpAuthInfoList.add(new JoypleXAuthInfo());
					}else if(authType == AuthType.DISCORD){
						idpAuthInfoList.add(new JoypleDiscordAuthInfo());
					}
				}
			}

			// The providers are handed over in the order they appear in the JSON array.
			Joyple.Auth.SetAuthProviders(idpAuthInfoList.toArray(new IIdpAuthInfo[0]));
		} catch (JSONException e) {
			// On malformed JSON the stack trace is printed and the method returns quietly; Unity
			// gets no message, and no providers are set.
			e.printStackTrace();
		}
	}
	

	/***
	 * 고객센터 정보를 설정한다.
	 * 
	 * @param nickName			:	고객센터에 보여주는 닉네임
	 * @param serverName		:	게임 서버명
	 * @param userFields		:	게임 정보 매핑되어야 하는 필드값
	 */
	public static void SetCustomerServiceInfo(String nickName, String serverName, String userFields) {
		JoypleLogger.v(TAG + "SetCustomerServiceInfo ( nickName : %s, serverName : %s, userFields : %s )",nickName, serverName, userFields);
		
		// Synchronous pass-through with no callback; the three strings are forwarded unchanged.
		Joyple.Auth.SetCustomerServiceInfo(nickName, serverName, userFields);
	}	
	
	/***
	 * 중국 실명 등록 UI 호출
	 * 
	 * @param callbackID Callback 아이디.
	 */
	public static void ShowChineseRealNameAuthByUI(final String callbackID) {
		JoypleLogger.v(TAG +"ShowChineseRealNameAuthByUI ( callbackID : %s )", callbackID);
		
		Joyple.Auth.ShowChineseRealNameAuthByUI(getActivity(), new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackID, "ShowChineseRealNameAuthByUI(callbackId)", result).build().SendUnityMessage();
			}
		});
	}
	
	/***
	 * 고객센터 Web Page 를 호출한다. 
	 * 
	 * @param nickName			:	고객센터에 보여주는 닉네임
	 * @param serverName		:	게임 서버명
	 * @param userFields		:	게임 정보 매핑되어야 하는 필드값
	 */
	public static void ShowCustomerServiceByUI(final String callbackID, String nickName, String serverName, String userFields) {
		JoypleLogger.v(TAG +"ShowCustomerServiceByUI ( callbackID : %s, nickName : %s, serverName : %s, userFields : %s )",callbackID, nickName, serverName, userFields);
		
		// Passes UnityPlayer.currentActivity directly, where the other methods call getActivity().
		Joyple.Auth.ShowCustomerServiceByUI(UnityPlayer.currentActivity, nickName, serverName, userFields, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.Builder builder;
				if (result.isSuccess()) {
					// A successful reply has no response data; its label omits the parameter list
					// that most other labels include.
					builder = new UnitySendObject.Builder(callbackID, 1).methodName("ShowCustomerServiceByUI");
				} else {
					builder = new UnitySendObject.Builder(callbackID, 0).methodName("ShowCustomerServiceByUI")
							.errorCode(result.getErrorCode()).errorMessage(result.getErrorMessage());
				}

				builder.logTag(TAG).build().SendUnityMessage();
			}
		});
	}
	
	/***
	 * Facebook 제한 안내 UI 호출
	 * @param callbackId Callback 아이디.
	 */
	public static void ShowFacebookRestrictionUI(final String callbackId) {
		JoypleLogger.v(TAG + "ShowFacebookRestrictionUI ( callbackId : %s )", callbackId);
		
		Joyple.Auth.ShowFacebookRestrictionUI(getActivity(), new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "ShowFacebookRestrictionUI(callbackId)", result).build().SendUnityMessage();
			}
		});
	}
	
	/***
	 * 한국 광고성 정보알림 수신 동의 UI 호출
	 * 
	 * @param callbackId Callback 아이디.
	 */
	public static void ShowKRAgreeAdPushUI(final String callbackId) {
		JoypleLogger.v(TAG +"ShowKRAgreeAdPushUI ( callbackId : %s )",callbackId);
		
		Joyple.Auth.ShowKRAgreeAdPushUI(getActivity(), new IJoypleResultCallback<Void>() {			
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "ShowKRAgreeAdPushUI(callbackId)", result).build().SendUnityMessage();
			}
		});
	}		
	
	/***
	 * 프로필 페이지를 열기
	 * 
	 * @param callbackID : Callback 아이디.
	 */	
	public static void ShowProfileByUI(final String callbackID) {
		JoypleLogger.v(TAG +"ShowProfileByUI ( callbackID : %s )",callbackID);
		
		Joyple.Auth.ShowProfileByUI(getActivity(), new IJoypleResultCallback<JProfileUIState>() {			
			@Override
			public void onResult(JoypleResult<JProfileUIState> result) {
				UnitySendObject.Builder builder;
				if (result.isSuccess()) {
					// The profile state is read only on the success branch, and its type and data
					// are sent as two separate keys.
					JProfileUIState state = result.getContent();

					Map<String, Object> responseData = new HashMap<>();
					// profile_ui_state holds the state type and profile_ui_data holds the state
					// data, both as returned by JProfileUIState.
					responseData.put("profile_ui_state", state.getUiStateType());
					responseData.put("profile_ui_data", state.getUiStateData());
					
					builder = new UnitySendObject.Builder(callbackID, 1).methodName("ShowProfileByUI")
							.responseData(responseData);
				} else {
					builder = new UnitySendObject.Builder(callbackID, 0)
							.methodName("ShowProfileByUI")
							.errorCode(result.getErrorCode()).errorMessage(result.getErrorMessage());
				}
				
				builder.logTag(TAG).build().SendUnityMessage();
			}
		});
	}		

	public static void ShowWebviewWithAniplex(final String callbackId) {
		JoypleLogger.v(TAG +"ShowWebviewWithAniplex(callbackId)");

		// Opens the web view through Joyple.Auth; the reply carries only the outcome.
		Joyple.Auth.ShowWebviewWithAniplex(getActivity(), new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "ShowWebviewWithAniplex(callbackId)", result).build().SendUnityMessage();
			}
		});
	}

	public static void UnLinkServiceWithAuthType(String callbackId, int authTypeNum) {
		final AuthType authType = AuthType.valueOf(authTypeNum);
		JoypleLogger.v(TAG + "UnLinkServiceWithAuthType ( callbackId : %s, authType : %s )", callbackId, authType.toString());

		// Lambda form of the default-builder pattern; callbackId is captured without being
		// declared final because it is never reassigned.
		Joyple.Auth.UnLinkServiceWithAuthType(getActivity(), authType, result -> UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,"UnLinkServiceWithAuthType(callbackId, authType)", result).build().SendUnityMessage());
	}
	
	/***
	 * 회원의 프로필 이미지를 업데이트 시도 합니다.
	 * 
	 * @param callbackId Callback 아이디.
	 */
	public static void UpdateProfileImage(String callbackId){
		JoypleLogger.v(TAG +"UpdateProfileImage ( callbackId : %s )",callbackId);
		
		Joyple.Auth.UpdateProfileImage(getActivity(), new IJoypleResultCallback<JSONObject>() {
			@Override
			public void onResult(JoypleResult<JSONObject> result) {
				UnitySendObject.Builder builder;

				if (result.isSuccess()) {
					// Success sends the JSONObject content unchanged; failure sends the error code
					// and message, with the same label on both branches.
					builder = new UnitySendObject.Builder(callbackId, 1)
							.methodName("UpdateProfileImage(callbackID)")
							.responseData(result.getContent());
				} else {
					builder = new UnitySendObject.Builder(callbackId, 0).methodName("UpdateProfileImage(callbackID)")
							.errorCode(result.getErrorCode()).errorMessage(result.getErrorMessage());
				}

				builder.logTag(TAG).build().SendUnityMessage();
			}
		});
	}
	
	/***
	 * 회원 탈퇴를 진행한다.
	 * 
	 * @param callbackId Callback 아이디.
	 */
	public static void Withdraw(String callbackId){
		final String _callbackId = callbackId;
		JoypleLogger.v(TAG +"Withdraw ( callbackId : %s )",callbackId);

		// Starts account withdrawal; the final copy of the callback ID is the one captured by the
		// callback.
		Joyple.Auth.Withdraw(getActivity(), new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				UnitySendObject.CreateDefaultSendObjectBuilder(_callbackId,"Withdraw(callbackID)", result).build().SendUnityMessage();
			}
		});				
	}
	
	//==========================================================================
	
	// --------------------------------------------------------------
	// Getter & Setter
	// --------------------------------------------------------------	
	static String getTag(){
		// Package-private, so only classes in this package can read the log tag.
		return TAG;
	}
}
