/*
 * Singleton facade that loads a Google helper by reflection and forwards sign-in, Play Games login
 * and logout, achievements, leaderboards and video recording to it. Each callback-based call runs
 * init first and delegates to the helper only when init reports success; otherwise the init
 * failure goes to the caller. Getters return "" or false, and submitScore and expires do nothing,
 * until a helper is stored. The helper is stored only after its own init succeeds, so there is no
 * pending state. Each init call made before that loads and initializes its own helper instance,
 * and each result it reports overwrites the stored reference.
 */
package com.galvano.platform.idp.google;

import android.app.Activity;

import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.JoypleResult;
import com.galvano.platform.JoypleResultCallback;

import java.lang.reflect.InvocationTargetException;

public class JoypleGoogleService
{
    private static final String TAG = "[JoypleGoogleService] ";

    private static final String GOOGLE_HELPER_PATH = "com.galvano.platform.idp.google.GoogleImpl";

    /**
     * Assigned only inside the helper's init callback. It stays null before the first success and
     * is set to null again by any failure.
     */
    private IGoogleHelper _googleHelper = null;

    private JoypleGoogleService()
    {
    }

    /**
     * A non-null helper always means its init succeeded, because nothing else assigns the field.
     */
    private boolean checkGoogleInit()
    {
        boolean res = false;

        if (_googleHelper == null)
        {
            res = false;
        }
        else
        {
            res = true;
        }

        return res;
    }

    /**
     * Needs a public no-argument constructor on the named class. Reflection failures reach init's
     * catch block and become a -516 failure.
     */
    private IGoogleHelper getGoogleHelper() throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException
    {
        return (IGoogleHelper) Class.forName(GOOGLE_HELPER_PATH).getConstructor().newInstance();
    }

    public static JoypleGoogleService getInstance()
    {
        return JoypleGoogleHolder.instance;
    }

    public void expires()
    {
        if (checkGoogleInit() == true)
        {
            _googleHelper.expires();
        }
    }
    
    /**
     * Returns "" when not ready, the same value a caller would see for a missing token.
     */
    public String getIdToken()
    {
        String idToken = "";
        
        if (checkGoogleInit() == true)
        {
            idToken = _googleHelper.getIdToken();
        }
        
        return idToken;
    }
    
    public String getUserId()
    {
        String userId = "";
        
        if (checkGoogleInit() == true)
        {
            userId = _googleHelper.getUserId();
        }
        
        return userId;
    }

    /**
     * When init already succeeded, the callback runs synchronously and the helper call happens
     * before this method returns.
     */
    public void googleAutoLogin(Activity activity, final JoypleResultCallback<Void> callback)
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
                    _googleHelper.googleAutoLogin(activity, callback);
                }
            }
        });

    }

    /**
     * The same init-then-delegate pattern as googleAutoLogin. An init failure is reported without
     * ever touching the helper.
     */
    public void goolgeLogin(Activity activity, final JoypleResultCallback<Void> callback)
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
                    _googleHelper.goolgeLogIn(activity, callback);
                }
            }
        });
    }

    /**
     * Example: on the first call the helper is loaded and its init starts. On success the
     * reference is stored and a standard success result is reported. Later calls take the
     * synchronous short path at the top.
     */
    public void init(Activity activity, final JoypleResultCallback<Void> callback)
    {
        if (checkGoogleInit() == true)
        {
            callback.onResult(JoypleResult.getSuccessResult());
            return;
        }

        try
        {
            // The helper is stored only after its own init reports success. So checkGoogleInit
            // stays false while that init is still pending.
            final IGoogleHelper helper = getGoogleHelper();
            helper.init(activity, new JoypleResultCallback<Void>()
            {
                @Override
                public void onResult(JoypleResult<Void> result)
                {
                    if (result.isSuccess() == true)
                    {
                        // The reference must be stored before the callback runs. The wrapper
                        // callbacks, for example in googleAutoLogin, dereference _googleHelper
                        // immediately and would fail on null.
                        _googleHelper = helper;
                        callback.onResult(JoypleResult.getSuccessResult());
                    }
                    else
                    {
                        // The helper's failure result is passed on unchanged, and the instance is
                        // discarded so the next init loads a new one.
                        _googleHelper = null;
                        callback.onResult(result);
                    }
                }
            });
        }
        catch (Exception e)
        {
            // Covers both reflection failures and a helper init that throws synchronously; the
            // caller gets code -516.
            _googleHelper = null;
            JoypleLogger.d(TAG + "Not Found JoypleGoogle.jar!");
            String msg = "Not Found JoypleGoogle.jar!";
            callback.onResult(JoypleResult.getFailResult(-516, msg));
        }

    }

    /**
     * Returns false when not ready. Otherwise it returns the helper's answer.
     */
    public boolean isPlayGmaeLoginIn()
    {
        boolean res = false;
        
        if (checkGoogleInit() == true)
        {
            res = _googleHelper.isPlayGmaeLoginIn();
        }
        else
        {
            res  = false;
        }
        
        return res;
    }

    /**
     * Triggers init if needed, so the first Play Games auto-login can also pay the helper-loading
     * cost.
     */
    public void playGameAutoLogin(Activity activity, final JoypleResultCallback<Void> callback)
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
                    _googleHelper.playGameAutoLogin(activity, callback);
                }
            }
        });

    }

    /**
     * Same pattern: an init failure goes straight to the caller, and success delegates with the
     * original callback.
     */
    public void playGameLogIn(Activity activity, final JoypleResultCallback<Void> callback)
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
                    _googleHelper.playGameLogIn(activity, callback);
                }
            }
        });
    }

    /**
     * Logging out also runs init first. Calling it before any login can therefore load and
     * initialize a helper just to log out.
     */
    public void playGameLogOut(Activity activity, final JoypleResultCallback<Void> callback)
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
                    _googleHelper.playGameLogOut(callback);
                }
            }
        });
    }

    /**
     * The achievement id and progress value are passed to the helper unchanged; this method does
     * no range checks.
     */
    public void reportProgress(Activity activity, String achId, double pValue, final JoypleResultCallback<Void> callback)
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
                    _googleHelper.reportProgress(activity, achId, pValue, callback);
                }
            }
        });
    }

    /**
     * The achievements UI is requested only after init success. Otherwise the caller receives the
     * init failure.
     */
    public void showAchievements(Activity activity, final JoypleResultCallback<Void> callback)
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
                    _googleHelper.showAchievements(activity, callback);
                }
            }
        });
    }

    /**
     * 구글 플레이 게임 아이디에 해당하는 leader board를 열어주는 기능
     * 
     * @param activity
     * @param leaderBordId
     * @param callback
     */

    public void showLeaderBoardById(Activity activity, final String leaderBordId, final JoypleResultCallback<Void> callback)
    {
        // The leaderboard id is captured by the callback and used only once init has succeeded.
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
                    _googleHelper.showLeaderBoardById(activity, leaderBordId, callback);
                }
            }
        });
    }

    /**
     * Unlike reportProgress, this call does not initialize the helper. A score submitted before a
     * successful init is silently dropped, and there is no callback to report it.
     */
    public void submitScore(Activity activity, long score, String leaderBoardId)
    {
        if (checkGoogleInit() == true)
        {
            _googleHelper.submitScore(activity, score, leaderBoardId);
        }
    }

    /**
     * Recording is requested only after init succeeds, and the caller's callback goes to the
     * helper.
     */
    public void videoRecording(Activity activity, final JoypleResultCallback<Void> callback)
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
                    _googleHelper.videoRecording(activity, callback);
                }
            }
        });
    }

    /**
     * Lazy-holder idiom: the single instance is built on the first getInstance call, through JVM
     * class initialization.
     */
    private static final class JoypleGoogleHolder
    {
        public static final JoypleGoogleService instance = new JoypleGoogleService();
    }
}
