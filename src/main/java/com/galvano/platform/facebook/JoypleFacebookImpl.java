package com.galvano.platform.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.json.JSONObject;

/**
 * Wrapper around an optional Facebook module. The module is loaded by name at runtime, so the app
 * still builds and runs without JoypleFacebook.jar. Calls then fail with -515 or do nothing.
 */
public class JoypleFacebookImpl {
    private static final String TAG = JoypleUtil.GetClassTagName(JoypleFacebookImpl.class);

    /**
     * Must name a class that implements IFacebookHelper. If it is missing, init reports -515.
     */
    private static final String FACEBOOK_HELPER_PATH = "com.galvano.platform.idp.facebook.FacebookImpl";

    private IFacebookHelper mFacebookHelper;

    private boolean mInitCompleted;

    private final List<IJoypleResultCallback<Void>> mPendingInitCallbacks = new ArrayList<IJoypleResultCallback<Void>>();

    /**
     * Holder idiom: the instance is created on first GetInstance call, and class initialization
     * makes creation thread-safe.
     */
    private static final class JoypleFacebookImplHolder {
        static final JoypleFacebookImpl INSTANCE = new JoypleFacebookImpl();
    }

    public static JoypleFacebookImpl GetInstance() {
        return JoypleFacebookImplHolder.INSTANCE;
    }

    /**
     * 페이스북 초기화하는 기능입니다.<br>
     * 최초 호출시 JoypleFacebook.jar 로드 및 SDK 초기화가 함께 됩니다.<br>
     *
     * @param activity
     * @param callback
     */
    public void init(final Activity activity, final IJoypleResultCallback<Void> callback) {
        // A helper whose init has completed counts as initialized. Repeat calls report success
        // without loading or initializing again.
        if (checkFacebookInit() == true) {
            callback.onResult(JoypleResult.GetSuccessResult());
            return;
        }
        if (mFacebookHelper != null) {
            mPendingInitCallbacks.add(callback);
            return;
        }
        try {
            // Assigned before the helper's init runs so the callback below can clear it. Clearing
            // on failure lets a later call retry the whole load.
            mInitCompleted = false;
            mFacebookHelper = getFacebookHelper();
            mFacebookHelper.init(activity, new IJoypleResultCallback<Void>() {

                @Override
                public void onResult(JoypleResult<Void> result) {
                    List<IJoypleResultCallback<Void>> waiting = new ArrayList<IJoypleResultCallback<Void>>(mPendingInitCallbacks);
                    mPendingInitCallbacks.clear();
                    if (result.isSuccess() == false) {
                        // Reset so checkFacebookInit is false again and the next init reloads the
                        // class.
                        mFacebookHelper = null;
                        callback.onResult(result);
                        for (IJoypleResultCallback<Void> waiter : waiting) {
                            waiter.onResult(result);
                        }
                        return;
                    }
                    mInitCompleted = true;
                    callback.onResult(JoypleResult.GetSuccessResult());
                    for (IJoypleResultCallback<Void> waiter : waiting) {
                        waiter.onResult(JoypleResult.GetSuccessResult());
                    }
                }
            });
        } catch (Exception e) {
            // Catches reflection failures and also any exception thrown synchronously by the
            // helper's init. Both are reported as the same -515 result.
            mFacebookHelper = null;
            JoypleLogger.d(TAG + "Not Found JoypleFacebook.jar!");
            callback.onResult(JoypleResult.GetFailResult(-515, "Not Found JoypleFacebook.jar!"));
        }
    }

    /**
     * 자동로그인.
     *
     * @param activity
     * @param callback
     */
    public void autoLogin(final Activity activity, final IJoypleResultCallback<Void> callback) {
        // Ensures the module is loaded and initialized first. An init failure goes to the caller
        // unchanged, and the helper is never called.
        init(activity, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                if (result.isSuccess() == false) {
                    callback.onResult(result);
                    return;
                }
                mFacebookHelper.autoLogin(activity, callback);
            }
        });
    }

    /**
     * 로그인.
     *
     * @param activity
     * @param callback
     */
    public void login(final Activity activity, final IJoypleResultCallback<Void> callback) {
        init(activity, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                if (result.isSuccess() == false) {
                    callback.onResult(result);
                    return;
                }
                mFacebookHelper.login(activity, callback);
            }
        });
    }

    /**
     * 로그아웃.
     */
    public void expires() {
        // Synchronous methods like this one never trigger init. Before init they do nothing, and
        // getters return an empty string.
        if (checkFacebookInit() == false) {
            return;
        }
        mFacebookHelper.expires();
    }

    /**
     * 페이스북 고유 ID를 가지고 옵니다.
     */
    public String getfacebookUserID() {
        if (checkFacebookInit() == false) {
            return "";
        }
        return mFacebookHelper.getfacebookUserID();
    }

    /**
     * 페이스북 Access Token을 가져옵니다.
     */
    public String getFacebookAccessToken() {
        if (checkFacebookInit() == false) {
            return "";
        }
        return mFacebookHelper.getFacebookAccessToken();
    }

    /**
     * 페이스북 email을 가져옵니다.
     */
    public String getFacebookEmail() {
        if (checkFacebookInit() == false) {
            return "";
        }
        return mFacebookHelper.getFacebookEmail();
    }

    /**
     * 디버그 모드 처리를 합니다.
     *
     * @param enabled
     */
    public void setIsDebugEnabled(boolean enabled) {
        if (checkFacebookInit() == false) {
            return;
        }
        mFacebookHelper.setIsDebugEnabled(enabled);
    }

    /**
     * 어플리케이션 설치 및 활성화 추적.
     *
     * @param activity
     * @param appId
     */
    public void activateApp(Activity activity, String appId) {
        if (checkFacebookInit() == false) {
            return;
        }
        mFacebookHelper.activateApp(activity, appId);
    }

    /**
     * 사용자 이벤트 기록<br>
     * event 이름으로 사용자가 하는 이벤트 기록(기본 이벤트 또는 사용자 정의 이벤트)<br>
     *
     * @param activity
     * @param event
     */
    public void logEventWithType(Activity activity, String event) {
        // Overloads pass null for a value they do not take. The helper receives null, not zero,
        // when no value is given.
        logEventWithType(activity, event, null, null);
    }

    /**
     * 사용자 이벤트 기록<br>
     * event 이름으로 사용자가 하는 이벤트 기록(기본 이벤트 또는 사용자 정의 이벤트)<br>
     *
     * @param activity
     * @param event
     * @param valueToSum
     */
    public void logEventWithType(Activity activity, String event, double valueToSum) {
        // Boxed so the shared private method can tell "no value" (null) apart from an explicit
        // 0.0.
        logEventWithType(activity, event, Double.valueOf(valueToSum), null);
    }

    /**
     * 사용자 이벤트 기록<br>
     * event 이름으로 사용자가 하는 이벤트 기록(기본 이벤트 또는 사용자 정의 이벤트)<br>
     *
     * @param activity
     * @param event
     * @param params
     */
    public void logEventWithType(Activity activity, String event, Bundle params) {
        logEventWithType(activity, event, null, params);
    }

    /**
     * 사용자 이벤트 기록<br>
     * event 이름으로 사용자가 하는 이벤트 기록(기본 이벤트 또는 사용자 정의 이벤트)<br>
     *
     * @param activity
     * @param event
     * @param valueToSum
     * @param params
     */
    public void logEventWithType(Activity activity, String event, double valueToSum, Bundle params) {
        logEventWithType(activity, event, Double.valueOf(valueToSum), params);
    }

    /**
     * 사용자 이벤트 기록<br>
     * event 이름으로 사용자가 하는 이벤트 기록(기본 이벤트 또는 사용자 정의 이벤트)<br>
     *
     * @param activity
     * @param event
     * @param valueToSum
     * @param params
     */
    private void logEventWithType(Activity activity, String event, Double valueToSum, Bundle params) {
        // Silently ignored until init has assigned a helper.
        if (checkFacebookInit() == false) {
            return;
        }
        mFacebookHelper.logEventWithType(activity, event, valueToSum, params);
    }

    /**
     * 구매 이벤트 기록<br>
     * 로그 기능을 사용하여 구매 이벤트를 기록합니다.<br>
     * 통화에 대한 ISO-4217 코드 (예: "USD") 가 필요합니다.<br>
     *
     * @param activity
     * @param purchaseAmount
     * @param currency
     */
    public void logPurchaseWithType(Activity activity, BigDecimal purchaseAmount, Currency currency) {
        logPurchaseWithType(activity, purchaseAmount, currency, null);
    }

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
    public void logPurchaseWithType(Activity activity, BigDecimal purchaseAmount, Currency currency, Bundle param) {
        if (checkFacebookInit() == false) {
            return;
        }
        mFacebookHelper.logPurchaseWithType(activity, purchaseAmount, currency, param);
    }

    /**
     * 페이스북 퍼미션 추가<br>
     * facebook permissions 호출<br>
     *
     * @param activity
     * @param permissions
     */
    public void addPermissions(final Activity activity, final List<String> permissions) {
        // There is no callback, so an init failure is only logged and the permissions are not
        // added.
        init(activity, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                if (result.isSuccess() == false) {
                    JoypleLogger.e(TAG + result.toString());
                    return;
                }
                mFacebookHelper.addPermissions(permissions);
            }
        });
    }

    /**
     * Graph API 를 호출합니다.<br>
     *
     * @param activity - 액티비티.
     * @param graphPath - 그래프 path.
     * @param callback - 결과값 콜백.
     */
    public void executeGraphRequest(final Activity activity, final String graphPath, final IJoypleResultCallback<JSONObject> callback) {
        init(activity, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                if (result.isSuccess() == false) {
                    // Re-wraps the Void failure as a JSONObject result and keeps its error code
                    // and message.
                    callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                    return;
                }
                // This entry point takes no parameters, so the helper always receives null params.
                mFacebookHelper.executeGraphRequest(activity, graphPath, null, callback);
            }
        });
    }

    /**
     * 친구 찾기 시작<br>
     *
     * @param activity
     * @param callback
     */
    public void openFriendFinderDialog(final Activity activity, final IJoypleResultCallback<Void> callback) {
        init(activity, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                if (result.isSuccess() == false) {
                    callback.onResult(result);
                    return;
                }
                mFacebookHelper.openFriendFinderDialog(activity, callback);
            }
        });
    }

    /**
     * 이미지를 미디어 라이브러리에 등록합니다.
     *
     * @param activity
     * @param callback
     */
    public void uploadImageToMediaLibrary(final Activity activity, final IJoypleResultCallback<Void> callback) {
        init(activity, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                if (result.isSuccess() == false) {
                    callback.onResult(result);
                    return;
                }
                mFacebookHelper.uploadImageToMediaLibrary(activity, callback);
            }
        });
    }

    /**
     * 비디오를 미디어 라이브러리에 등록합니다.
     *
     * @param activity
     * @param callback
     */
    public void uploadVideoToMediaLibrary(final Activity activity, final IJoypleResultCallback<Void> callback) {
        init(activity, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                if (result.isSuccess() == false) {
                    callback.onResult(result);
                    return;
                }
                mFacebookHelper.uploadVideoToMediaLibrary(activity, callback);
            }
        });
    }

    /**
     * The host activity must forward its onActivityResult here for login and dialog results to
     * reach the helper. It is ignored before init.
     */
    public void onActivity(Activity activity, int requestCode, int resultCode, Intent data) {
        if(checkFacebookInit() == false) return;
        mFacebookHelper.onActivityResult(activity, requestCode, resultCode, data);
    }

    private boolean checkFacebookInit() {
        if (mFacebookHelper == null) return false;
        return mInitCompleted;
    }

    /**
     * Requires a public no-argument constructor. If the class does not implement IFacebookHelper,
     * the cast throws ClassCastException, which init also turns into -515.
     */
    private IFacebookHelper getFacebookHelper() throws ClassNotFoundException,IllegalAccessException,InstantiationException,NoSuchMethodException,InvocationTargetException {
        Class<?> helperClass = Class.forName(FACEBOOK_HELPER_PATH);
        Constructor<?> c = helperClass.getConstructor();
        return (IFacebookHelper)c.newInstance();
    }
}
