package com.galvano.platform.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvano.platform.common.core.IJoypleResultCallback;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import org.json.JSONObject;

/**
 * Contract for the Facebook module that JoypleFacebookImpl creates by reflection from the class
 * named in FACEBOOK_HELPER_PATH. An implementation therefore needs a public no-argument
 * constructor. The wrapper calls the other methods only on an instance whose init it has started.
 * It passes null for valueToSum and param when the caller's overload leaves them out.
 * executeGraphRequest always receives null params from the wrapper.
 */
public interface IFacebookHelper {

	/**
	 * 페이스북 초기화하는 기능입니다.<br>
	 * 
	 * @param activity
	 * @param callback
	 */
	void init(Activity activity, IJoypleResultCallback<Void> callback);

	/**
	 * 자동로그인.
	 * 
	 * @param activity
	 * @param callback
	 */
	void autoLogin(Activity activity, IJoypleResultCallback<Void> callback);

	/**
	 * 로그인
	 * 
	 * @param activity
	 * @param callback
	 */
	void login(Activity activity, IJoypleResultCallback<Void> callback);

	/**
	 * 로그아웃.
	 */
	void expires();

	/**
	 * 페이스북 고유 ID를 가지고 옵니다.
	 */
	String getfacebookUserID();

	/**
	 * 페이스북 Access Token을 가져옵니다.
	 */
	String getFacebookAccessToken();

	/**
	 * 페이스북 email을 가져옵니다.
	 */
	String getFacebookEmail();

	/**
	 * 디버그 모드 처리를 합니다.
	 * 
	 * @param enabled
	 */
	void setIsDebugEnabled(boolean enabled);

	/**
	 * 어플리케이션 설치 및 활성화 추적.
	 * 
	 * @param activity
	 * @param appId
	 */
	void activateApp(Activity activity, String appId);

	/**
	 * 사용자 이벤트 기록<br>
	 * event 이름으로 사용자가 하는 이벤트 기록(기본 이벤트 또는 사용자 정의 이벤트)<br>
	 * 
	 * @param activity
	 * @param event
	 * @param valueToSum - null 가능.
	 * @param param - null 가능.
	 */
	void logEventWithType(Activity activity, String event, Double valueToSum, Bundle param);

	/**
	 * 구매 이벤트 기록<br>
	 * 로그 기능을 사용하여 구매 이벤트를 기록합니다.<br>
	 * 통화에 대한 ISO-4217 코드 (예: "USD") 가 필요합니다.<br>
	 * 
	 * @param activity
	 * @param purchaseAmount
	 * @param currency
	 * @param param
	 */
	void logPurchaseWithType(Activity activity, BigDecimal purchaseAmount, Currency currency, Bundle param);

	/**
	 * 페이스북 퍼미션 추가<br>
	 * facebook permissions 호출<br>
	 * 
	 * @param permissions
	 */
	void addPermissions(List<String> permissions);

	/**
	 * Graph API 를 호출합니다.<br>
	 * 
	 * @param activity - 액티비티.
	 * @param graphPath - 그래프 path.
	 * @param params - 파라미터.
	 * @param callback - 결과값 콜백.
	 */
	void executeGraphRequest(Activity activity, String graphPath, Bundle params, IJoypleResultCallback<JSONObject> callback);

	/**
	 * 친구 찾기 시작<br>
	 * 
	 * @param activity
	 * @param callback
	 */
	void openFriendFinderDialog(Activity activity, IJoypleResultCallback<Void> callback);

	/**
	 * 이미지를 미디어 라이브러리에 등록합니다
	 * 
	 * @param activity
	 * @param callback
	 */
	void uploadImageToMediaLibrary(Activity activity, IJoypleResultCallback<Void> callback);

	/**
	 * 비디오를 미디어 라이브러리에 등록합니다.
	 * 
	 * @param activity
	 * @param callback
	 */
	void uploadVideoToMediaLibrary(Activity activity, IJoypleResultCallback<Void> callback);

	/**
	 * onActivityResult
	 * 
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);
}
