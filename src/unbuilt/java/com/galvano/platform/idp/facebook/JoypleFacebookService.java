/*
 * Singleton facade that loads a Facebook helper by reflection on the first init and forwards
 * login, token queries, and event and purchase logging to it. Shared state is the helper
 * reference, a completion flag and a queue of waiting init callbacks. Login and autoLogin always
 * run init first and delegate only on success. The other calls are skipped, and getters return "",
 * until the helper's own init has reported success. A failed init clears the helper, so the next
 * init call loads a new instance and tries again.
 */
package com.galvano.platform.idp.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.JoypleResult;
import com.galvano.platform.JoypleResultCallback;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class JoypleFacebookService
{
    private static final String TAG = "[JoypleFacebookService] ";

    private static final String FACEBOOK_HELPER_PATH = "com.galvano.platform.idp.facebook.FacebookImpl";

    /**
     * Set by init before the helper's asynchronous init finishes. Reset to null when loading fails
     * or that init reports failure.
     */
    private IFacebookHelper _facebookHelper = null;

    /**
     * Goes true only inside the success branch of the helper's init callback. It never goes back
     * to false, because a failed init clears the helper instead.
     */
    private boolean _initCompleted = false;

    /**
     * Holds callbacks from init calls that arrive while the helper's init is still pending. The
     * helper's result callback drains it.
     */
    private final List<JoypleResultCallback<Void>> _pendingInitCallbacks = new ArrayList<JoypleResultCallback<Void>>();

    private JoypleFacebookService()
    {
    }

    /**
     * Ready means the helper is loaded and its init has succeeded. A loaded helper whose init is
     * still pending counts as not ready.
     */
    private boolean checkFacebookInit()
    {
        boolean res = false;

        if (_facebookHelper == null)
        {
            res = false;
        }
        else
        {
            res = _initCompleted;
        }

        return res;
    }

    /**
     * Needs a public no-argument constructor on the named class. Any reflection failure, such as
     * the class being absent at runtime, propagates to init's catch block, which reports -515.
     */
    private IFacebookHelper getFacebookHelper() throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException
    {
        return (IFacebookHelper) Class.forName(FACEBOOK_HELPER_PATH).getConstructor().newInstance();
    }

    /**
     * The holder class is initialized on the first call, so the single instance is created lazily
     * by the JVM's class initialization.
     */
    public static JoypleFacebookService getInstance()
    {
        return JoypleFacebookHolder.instance;
    }

    /**
     * Takes a boxed Double so that null can mean "no value to sum". All the public event overloads
     * funnel into this method.
     */
    private void logEventWithType(Activity currentActivity, String eventName, Double valueToSum, Bundle parameters)
    {
        if (checkFacebookInit() == true)
        {
            _facebookHelper.logEventWithType(currentActivity, eventName, valueToSum, parameters);
        }
    }

    public void activateApp(Activity currentActivity, String appKey)
    {
        if (checkFacebookInit() == true)
        {
            _facebookHelper.activateApp(currentActivity, appKey);
        }
    }

    /**
     * If init already succeeded, this delegates synchronously. Otherwise the helper call waits for
     * init's result, and an init failure is passed to the caller unchanged.
     */
    public void autoLogin(final Activity activity, final JoypleResultCallback<Void> callback)
    {
        init(activity, new JoypleResultCallback<Void>()
        {

            @Override
            public void onResult(JoypleResult<Void> result)
            {
                if (result.isSuccess() == false)
                {
                    callback.onResult(result);
                }
                else
                {
                    _facebookHelper.autoLogin(activity, callback);
                }
            }
        });
    }

    public void expires()
    {
        if (checkFacebookInit() == true)
        {
            _facebookHelper.expires();
        }
    }

    /**
     * Returns "" while not ready, so a caller sees the same value for "not initialized" and for an
     * empty token.
     */
    public String getFacebookAccessToken()
    {
        String res = "";

        if (checkFacebookInit() == true)
        {
            res = _facebookHelper.getFacebookAccessToken();
        }
        else
        {
            res = "";
        }

        return res;
    }

    public String getFacebookEmail()
    {
        String res = "";

        if (checkFacebookInit() == true)
        {
            res = _facebookHelper.getFacebookEmail();
        }
        else
        {
            res = "";
        }

        return res;
    }

    public String getfacebookUserID()
    {
        String res = "";

        if (checkFacebookInit() == true)
        {
            res = _facebookHelper.getfacebookUserID();
        }
        else
        {
            res = "";
        }

        return res;
    }

    /**
     * Example: call A loads the helper and starts its init; call B arrives before the result and
     * is queued. On success, A then B receive a success result. On failure, both get the same
     * failure result.
     */
    public void init(Activity activity, final JoypleResultCallback<Void> callback)
    {
        if (checkFacebookInit() == true)
        {
            // The ready case answers synchronously and loads nothing.
            callback.onResult(JoypleResult.getSuccessResult());
            return;
        }

        // A call made while the helper's init is pending waits for its result.
        if (_facebookHelper != null)
        {
            _pendingInitCallbacks.add(callback);
            return;
        }

        try
        {
            // The helper is stored before its own init reports back; checkFacebookInit stays
            // false until that init succeeds.
            _initCompleted = false;
            _facebookHelper = getFacebookHelper();
            _facebookHelper.init(activity, new JoypleResultCallback<Void>()
            {
                @Override
                public void onResult(JoypleResult<Void> result)
                {
                    // Copies and clears the queue before notifying anyone. A waiter that calls
                    // init again can then add to a fresh queue without modifying the list being
                    // iterated.
                    List<JoypleResultCallback<Void>> waiting = new ArrayList<JoypleResultCallback<Void>>(_pendingInitCallbacks);
                    _pendingInitCallbacks.clear();
                    if (result.isSuccess() == true)
                    {
                        _initCompleted = true;
                        // Callers receive a standard success result rather than the helper's own
                        // result object.
                        result = JoypleResult.getSuccessResult();
                    }
                    else
                    {
                        // Dropping the helper on failure lets the next init call reload it,
                        // instead of queueing forever behind a dead instance.
                        _facebookHelper = null;
                    }
                    // The caller that started the init is notified first, then the waiters in the
                    // order they arrived.
                    callback.onResult(result);
                    for (JoypleResultCallback<Void> waiter : waiting)
                    {
                        waiter.onResult(result);
                    }
                }
            });

        }
        catch (Exception e)
        {
            // Reached when loading fails or the helper's init throws synchronously. The helper is
            // cleared so a later init retries.
            _facebookHelper = null;
            JoypleLogger.d(TAG + "Not Found JoypleFacebook.jar!");
            String msg = "Not Found JoypleFacebook.jar!";
            callback.onResult(JoypleResult.getFailResult(-515, msg));
        }
    }

    public void logEventWithType(Activity currentActivity, String eventName)
    {
        logEventWithType(currentActivity, eventName, null, null);
    }

    /**
     * The cast makes the call bind to the private Double overload rather than to the public double
     * overload.
     */
    public void logEventWithType(Activity currentActivity, String eventName, double valueToSum)
    {
        logEventWithType(currentActivity, eventName, (Double) valueToSum, null);
    }

    public void logEventWithType(Activity currentActivity, String eventName, double valueToSum, Bundle parameters)
    {
        // Without the Double cast, this call would resolve to this same method and recurse without
        // end.
        logEventWithType(currentActivity, eventName, (Double) valueToSum, parameters);
    }

    public void logEventWithType(Activity currentActivity, String eventName, Bundle parameters)
    {
        logEventWithType(currentActivity, eventName, null, parameters);
    }

    public void logPurchaseWithType(Activity currentActivity, BigDecimal purchaseAmount, Currency currency)
    {
        logPurchaseWithType(currentActivity, purchaseAmount, currency, null);
    }

    public void logPurchaseWithType(Activity currentActivity, BigDecimal purchaseAmount, Currency currency, Bundle parameters)
    {
        if (checkFacebookInit() == true)
        {
            _facebookHelper.logPurchaseWithType(currentActivity, purchaseAmount, currency, parameters);
        }
    }

    public void login(final Activity activity, final JoypleResultCallback<Void> callback)
    {
        init(activity, new JoypleResultCallback<Void>()
        {
            @Override
            public void onResult(JoypleResult<Void> result)
            {
                if (result.isSuccess() == false)
                {
                    callback.onResult(result);
                }
                else
                {
                    _facebookHelper.login(activity, callback);
                }
            }
        });
    }

    /**
     * Activity results that arrive while init is pending or failed are dropped, not stored.
     */
    public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data)
    {
        if (checkFacebookInit() == true)
        {
            _facebookHelper.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Calls made before init succeeds have no effect and are not remembered for later.
     */
    public void setIsDebugEnabled(boolean isEnable) 
    {
        if (checkFacebookInit() == true)
        {
            _facebookHelper.setIsDebugEnabled(isEnable);
        }
    }

    /**
     * Lazy-holder idiom: the instance is built when this class is first touched, which happens
     * through getInstance.
     */
    private static final class JoypleFacebookHolder
    {
        public static final JoypleFacebookService instance = new JoypleFacebookService();
    }
}
