/*
 * Provides the app-facing account operations through one shared instance. Each login or link call
 * creates an AuthClient for the chosen type and keeps it in currentAuthClient, where logout,
 * withdraw, verify, merge and forwarded activity results find it later. Profile, login,
 * guest-link, customer-service and real-name screens are started by class name through
 * ActivityResultHelper, and their result codes are turned into callback values. Advertising-ID
 * collection, customer service and real-name registration encrypt values with the CryptUtil key;
 * when that key is not loaded yet, they fetch it with Galvano.requestKeyInfo and repeat the work
 * in its callback. initialize must run first, because the shared context, the client secret and
 * the token listener that restores the session are all set there.
 */
package com.galvano.platform.account.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.galvano.android.database.LanguageDataAdapter;
import com.galvano.android.utils.ApplicationUtils;
import com.galvano.android.utils.CodecUtils;
import com.galvano.android.utils.CryptUtil;
import com.galvano.android.utils.DeviceUtilsManager;
import com.galvano.android.utils.JoypleLogger;
import com.galvano.android.utils.ObjectUtils;
import com.galvano.platform.ActivityResultHelper;
import com.galvano.platform.AuthType;
import com.galvano.platform.JR;
import com.galvano.platform.Galvano;
import com.galvano.platform.GalvanoEvent;
import com.galvano.platform.GalvanoEventReceiver;
import com.galvano.platform.GalvanoLogger;
import com.galvano.platform.JoypleDialog;
import com.galvano.platform.JoypleLoadingBar;
import com.galvano.platform.JoypleResult;
import com.galvano.platform.JoypleResultCallback;
import com.galvano.platform.JoypleSharedPreferenceManager;
import com.galvano.platform.account.GalvanoAccounts;
import com.galvano.platform.account.api.JoypleEvent;
import com.galvano.platform.account.api.JoypleEventReceiver;
import com.galvano.platform.account.api.Profile;
import com.galvano.platform.account.exception.JoypleException;
import com.galvano.platform.account.exception.JoypleRuntimeException;
import com.galvano.platform.account.exception.type.JoypleExceptionType;
import com.galvano.platform.account.image.ImagePicker;
import com.galvano.platform.account.internal.JoypleAccountLogger;
import com.galvano.platform.account.internal.MessageUtils;
import com.galvano.platform.account.model.JoypleUser;
import com.galvano.platform.account.model.common.JoypleAPIError;
import com.galvano.platform.account.net.JoypleApp;
import com.galvano.platform.account.net.JoypleAppRequest;
import com.galvano.platform.account.net.JoypleAppResponse;
import com.galvano.platform.account.net.Request;
import com.galvano.platform.account.net.Response;
import com.galvano.platform.account.ui.common.GalvanoViewEventListener;
import com.galvano.platform.account.ui.view.GalvanoAgreementView;
import com.galvano.platform.permission.IPermissionCallback;
import com.galvano.platform.permission.JoyplePermissionException;
import com.galvano.platform.permission.JoyplePermissionHelper;
import com.galvano.platform.permission.PermissionStatus;
import com.galvano.platform.permission.RuntimePermissions;
import com.galvano.platform.push.JoyplePushService;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Created once through JoypleHolder and reached with getInstance(), so every caller shares the
 * same auth client, cached encrypted values, progress dialog and customer-service fields.
 */
public class Joyple {

	/**
	 * Intent extra key that tells the main account activity which screen to open first, set from
	 * JoypleUIType.getLoginUIType() by the profile, login and guest-link methods.
	 */
	public static final String								JOYPLE_MAIN_UI_TYPE					= "joyple_main_ui_type";
	private static final int								PICK_FROM_CAMERA					= 7;
	private static final int								PICK_FROM_ALBUM						= 8;
	private static final int								CROP_FROM_CAMERA					= 9;

	private JoypleEventReceiver								profileReceiver;
	private Uri												mImageCaptureUri;
	private String											mCopyFilePath;
	private Activity										_mainActivity;
	/**
	 * Static and volatile so the static getContext() sees the value written by
	 * initializeStaticContext from any thread; it stays null until the first initialize call.
	 */
	private static volatile Context							sContext;

	private AlertDialog										mDialog;
	/**
	 * Result flag of the latest advertising-ID check, read only inside the success callback of
	 * isUpdatedAdvertisingId to choose between the YES and NO events.
	 */
	private boolean											isUpdatedAdvertisingInfo			= false;
	private String											adid;
	private boolean											isLimitAdvertisingTrackingEnabled;
	/**
	 * Derived from isLimitAdvertisingTrackingEnabled as 1 when tracking is allowed and 0 when it
	 * is limited; stored in preferences and sent as adid_state.
	 */
	private int												advertisingTrackingEnabled;
	/**
	 * Must already hold the advertising info when the task reports success; when it is null, the
	 * success callback reports no update and leaves adid unchanged.
	 */
	public AdvertisingIdClient.Info							advertisingInfo;
	/**
	 * The three enc_ fields keep the encrypted user key, device ID and advertising ID between
	 * collectAdvertisingId calls; the request is sent only once all three are non-empty.
	 */
	private String											enc_userkey;
	private String											enc_udid;
	private String											enc_adid;

	/**
	 * The single loading dialog shared by showProgress, hideProgress and isLoading; the network
	 * and key-fetch flows below show and hide it around their requests.
	 */
	private JoypleLoadingBar								mProgressDialog;

	/**
	 * Activity classes are named as strings and loaded with Class.forName, so an app that leaves
	 * one out gets a ClassNotFoundException, which each caller catches and prints.
	 */
	private static final String								JOYPLE_CHINESE_REALNAME_ACTIVITY	= "com.galvano.platform.account.ui.JoypleChineseRealNameActivity";
	private static final String								JOYPLE_CUSTOMER_ACTIVITY			= "com.galvano.platform.account.ui.JoypleCustomerServiceActivity";
	private static final String								JOYPLE_MAIN_ACTIVITY				= "com.galvano.platform.account.ui.JoypleMainActivity";
	private static final String								TAG									= "[JoypleAccount] ";

	/**
	 * Mode values passed to AuthClient.authorize: the LOGIN pair signs in, and the ACCESS_TOKEN
	 * variants take an external token from the sns_access_token extra.
	 */
	public static final int									AUTH_LOGIN_TYPE						= 1;
	public static final int									AUTH_LOGIN_ACCESS_TOKEN_TYPE		= 2;

	/**
	 * CONNECT modes link another account type to the current user instead of signing in;
	 * linkServiceWithAuthType uses them.
	 */
	public static final int									AUTH_CONNECT_TYPE					= 3;
	public static final int									AUTH_CONNECT_ACCESS_TOKEN_TYPE		= 4;

	/**
	 * Starts with a single default provider and is replaced as a whole by registerAuthProviders;
	 * the default provider always stays at index 0.
	 */
	private AuthProvider[]									_authProviders;

	/**
	 * Replaced on each login or link call, so the most recent call decides which client handles
	 * logout, withdraw, verify, merge and onActivityResult; null until the first such call.
	 */
	private AuthClient										currentAuthClient;

	private boolean											_isIgnoreEURA						= false;

	/**
	 * Customer-service game fields set by setCustomerServiceInfo; they start as empty strings and
	 * setCustomerServiceInfo never stores null in them.
	 */
	private String											_gameNickName						= "";
	private String											_gameServerName						= "";
	private String											_userFieldsJson						= "";

	/**
	 * Private so that instances come only from JoypleHolder; the provider array begins with just
	 * the default provider.
	 */
	private Joyple() {
		_authProviders = new AuthProvider[1];
		_authProviders[0] = new AuthProviderJoyple();
	}

	/**
	 * Holder idiom: the JVM creates the instance lazily and only once, on the first getInstance
	 * call, without explicit locking.
	 */
	private final static class JoypleHolder {
		public final static Joyple instance = new Joyple();
	}

	public static Joyple getInstance() {
		return JoypleHolder.instance;
	}

	/**
	 * This method is called in the initialization phase, in general is called
	 * using the application context (getApplicationContext()). If you are using
	 * the activity context is not a problem so long as the context is valid.
	 * However, if the activity context is passed as the context for initializing
	 * the first time, which is already completed and destroyed to fork a set,
	 * when the method getActivity() Joyple Account SDK using reference is NULL
	 * and NullPointerException may occur.
	 * 
	 * @param context
	 */
	private void initializeStaticContext(Context context) {
		// Only the first non-null context is kept; later calls, including ones with a different
		// activity, leave sContext unchanged.
		if (context == null || sContext != null) {
			return;
		}
		// The application context is preferred because it outlives the activity; the activity
		// itself is kept only when getApplicationContext returns null.
		Context appContext = context.getApplicationContext();
		sContext = appContext != null ? appContext : context;
	}

	/**
	 * -- Application includes AndroidManifest.xml "com.galvano.platform.account.ui.JoypleChineseRealNameActivity",
	 * -- Namely, can be used only for China version apps
	 * <p>
	 * Proceed China real name authentication.
	 *
	 * @param activity
	 * @param checkedCallback
	 */
	public void showChineseRealNameAuthUI(final Activity activity, final JoypleCheckedCallback checkedCallback) {
		// Checks the server first; the dialog appears only when no real name is registered and the
		// check had no error. Every other outcome, including the non-China-build error from
		// checkExistChineseRealName, goes straight to checkedCallback.
		checkExistChineseRealName(activity, new JoypleCheckedCallback() {
			@Override
			public void callback(boolean value, JoypleException error) {
				// value false with a null error means "checked, not registered"; value false with
				// an error means the check itself failed and is forwarded unchanged.
				if (!value && error == null) {
					StringBuilder sb = new StringBuilder();
					sb.append(JR.getString("ui_chinese_realname_policy_1")).append(JR.getString("ui_chinese_realname_policy_2"));
					JoypleDialog.Builder builder = new JoypleDialog.Builder(activity);
					builder.setTitle(JR.getString("ui_chinese_realname_title")).setMainContent(sb.toString())
							.setPositiveButton(JR.getString("ui_chinese_realname_go"), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									try {
										// The real-name activity is started for request code
										// 15014; its result code decides what checkedCallback
										// receives.
										Intent intent = new Intent(activity, Class.forName(JOYPLE_CHINESE_REALNAME_ACTIVITY));
										ActivityResultHelper.startActivityForResult(activity, 15014, intent,
												new ActivityResultHelper.ActivityResultListener() {
													@Override
													public void onActivityResult(int resultCode, Intent data) {
														if (resultCode == 15015) { // success
															MessageUtils.toast(activity, JR.getString("ui_chinese_realname_success"));
															if (checkedCallback != null) {
																checkedCallback.callback(true, null);
															}
														} else { // fail
															// Any result code other than 15015, including a
															// closed or back-pressed screen, is reported as a
															// -510 "User Cancel" error.
															if (checkedCallback != null) {
																JoypleException exception = new JoypleException("User Cancel");
																exception.setAPIError(JoypleException.getApiErrorJoypleObject(-510, "User Cancel"));
																checkedCallback.callback(false, exception);
															}
														}
													}
												});
									} catch (ClassNotFoundException e) {
										// When the real-name activity class is missing, the stack
										// trace is printed and checkedCallback is not called.
										e.printStackTrace();
									}
								}
							}).setNegativeButton(JR.getString("ui_chinese_realname_cancel"), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (checkedCallback != null) {
										// Pressing the negative button reports the same -510 code
										// as a cancelled real-name screen, with the message "User
										// Canceld".
										JoypleException exception = new JoypleException("User Canceld");
										exception.setAPIError(JoypleException.getApiErrorJoypleObject(-510, "User Canceld"));
										checkedCallback.callback(false, exception);
									}
								}
							}).create().show();
				}
				else {
					// Already registered (value true) or the check failed: the pair from the
					// server check is passed on without showing a dialog.
					if (checkedCallback != null) {
						checkedCallback.callback(value, error);
					}
				}
			}
		});
	}

	/**
	 * Set the server Client_Secret information issued by Joyple.
	 * 
	 * @param clientSecret
	 *            : setClientSecret value
	 */
	public void setClientSecret(String clientSecret) {
		// The token accessors in this part of the class only delegate to the TokenManager
		// singleton, so values set here are what the token listener and session code read.
		TokenManager.getInstance().setClientSecret(clientSecret);
	}

	/**
	 * Returns the client PUSH_TOKEN information issued by the Joyple.
	 * 
	 * @return : client PUSH_TOKEN information
	 */
	public String getPushToken() {
		return TokenManager.getInstance().getPushToken();
	}

	/**
	 * Joyple Push Token set information issued from the server.
	 *
	 * @param pushToken
	 */
	public void setPushToken(String pushToken) {
		TokenManager.getInstance().setPushToken(pushToken);
	}

	/**
	 * Joyple use information is the Client_Secret issued by the server.
	 * 
	 *         : Joyple use Client_Secret value issued by the server.
	 */
	public String getClientSecret() {
		return TokenManager.getInstance().getClientSecret();
	}

	/**
	 * Joyple Account Refresh_Token issued by the use information. Also need to
	 * recognize the user unique ID value to the server.
	 * 
	 * @return : Joyple Account Refresh_Token value issued by the use
	 *         information.
	 */
	public String getRefreshToken() {
		return TokenManager.getInstance().getRefreshToken();
	}

	/**
	 * Joyple use information is Access_Token to the server issued by the
	 * approved SDK user information.
	 * 
	 * @return : Joyple use information is Access_Token value that has been
	 *         issued from the approved server.
	 */
	public String getAccessToken() {
		return TokenManager.getInstance().getAccessToken();
	}

	/**
	 * Returns the activity passed to initialize.
	 * 
	 * @return Activity
	 */
	public Activity getMainActivity() {
		return _mainActivity;
	}

	/**
	 * Returns the shared context.
	 * 
	 * @return Context
	 */
	public static Context getContext() {
		// Returns null until initialize has run; the preference-based methods below pass this
		// context on, so they depend on initialize being called first.
		return sContext;
	}

	/**
	 * Initializes the Joyple Account SDK with the client secret of Galvano
	 * and applies the Galvano log level.
	 * 
	 * @param activity
	 *            The value in the Activity parent (execute ListActivity) the
	 *            corresponding function is called.
	 */
	public void initialize(Activity activity) {
		// Uses the client secret held by Galvano; the Galvano log level is applied to the account
		// logger only after the two-argument initialize returns.
		initialize(activity, Galvano.getClientSecret());
		JoypleAccountLogger.setLogLevel(GalvanoLogger.getLogLevel());
	}

	/**
	 * Initializes the Joyple Account SDK: stores the context and client
	 * secret, restores the session whenever tokens are issued and initializes
	 * the Joyple push service.
	 * 
	 * @param activity
	 *            The value in the Activity parent (execute ListActivity) the
	 *            corresponding function is called.
	 * @param clientSecret
	 *            Client secret issued by Joyple.
	 */
	public void initialize(final Activity activity, String clientSecret) {

		// The activity is stored as given, while the shared context is taken from it only on the
		// first initialize (see initializeStaticContext).
		_mainActivity = activity;
		initializeStaticContext(_mainActivity);

		// The secret is stored first and then read back, so the emptiness check covers whatever
		// TokenManager keeps, and a null or empty secret throws before any listener or push setup.
		setClientSecret(clientSecret);

		if (ObjectUtils.isEmpty(getClientSecret()) == true) {
			throw new JoypleRuntimeException("Joyple clientSecret is NULL.");
		}

		// From now on, each token delivery to TokenManager rebuilds the session from the access
		// and refresh tokens; the method is synchronized so two deliveries do not restore at the
		// same time.
		setTokenListener(new TokenManager.TokenListener() {
			@Override
			public synchronized void onToken(String accessToken, String refreshToken) {
				JoypleSession.restoreSessionByTokenInfo(accessToken, refreshToken);
			}
		});

		// Push setup is asynchronous and its outcome is only logged; initialize returns without
		// waiting for it, and a failure does not stop initialization.
		JoyplePushService.getInstance().initialize(activity, new JoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				if (result.isSuccess() == true) {
					JoypleLogger.d(TAG + "Joyple Push initialize Success");
				}
				else {
					JoypleLogger.d(TAG + "Joyple Push initialize Fail.. Message : %s", result.getErrorMessage());
				}
			}
		});

		// Logs the account log level and the app's key hash, read from the activity's application
		// context.
		JoypleLogger.i(TAG + "Joyple instance has been initialized, LogLevel:%s, hashkey:%s", JoypleAccountLogger.getLogLevel(),
				ApplicationUtils.getKeyHash(activity.getApplicationContext()));
	}

	private final void runOnUiThread(Runnable runnable) {
		// Runs the task right away when called on the main thread; otherwise posts it to a
		// main-looper Handler, so in that case it runs later.
		Looper mainLooper = Looper.getMainLooper();
		if (mainLooper.getThread() == Thread.currentThread()) {
			runnable.run();
		}
		else {
			new Handler(mainLooper).post(runnable);
		}
	}

	public boolean isAllowedEULA() {
		// Reads the agreement flag from preferences through the shared context; the flag is read
		// twice, once for the log and once for the result.
		JoypleLogger.d(TAG + "Joyple  isAllowedEULA::::%s", JoypleSharedPreferenceManager.getAgreementStatus(getContext()));
		return JoypleSharedPreferenceManager.getAgreementStatus(getContext());
	}

	public void setAllowedEULA(boolean isAllow) {
		JoypleSharedPreferenceManager.setAgreementStatus(getContext(), isAllow);

	}

	public void showClickWrap(final Activity activity, final GalvanoViewEventListener listener) {

		// Sends POLICY_START on each call, then either POLICY_END at once (already agreed) or
		// POLICY_SHOW followed by POLICY_END when the user agrees.
		JoypleStatusManager.getInstance().notityStatus(JoypleStatusManager.Status.JOYPLE_POLICY_START);
		// When already agreed, the listener is called right away on the caller's thread and no
		// view is added.
		if (isAllowedEULA() == true) {
			JoypleStatusManager.getInstance().notityStatus(JoypleStatusManager.Status.JOYPLE_POLICY_END);
			listener.onReceiveEvent(GalvanoViewEventListener.GalvanoViewEvent.SUCCESS_AGREEMENT);
		}
		else {
			// The overlay views are built on the main thread because they are added to the
			// activity's view tree.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					JoypleStatusManager.getInstance().notityStatus(JoypleStatusManager.Status.JOYPLE_POLICY_SHOW);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					final RelativeLayout dimLayout = new RelativeLayout(activity);
					dimLayout.setBackgroundResource(JR.color("Black"));
					// A black layer at 65% opacity; its touch listener returns true, so it
					// consumes touches and the activity's own views beneath do not receive them.
					dimLayout.setAlpha(0.65f);
					dimLayout.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
					// The dim layer is added before the agreement view so the agreement view is
					// drawn above it and still receives touches.
					activity.addContentView(dimLayout, params);

					final GalvanoAgreementView galvanoAgreementView = new GalvanoAgreementView(activity);
					// Both views use MATCH_PARENT params, so each covers the whole content area.
					activity.addContentView(galvanoAgreementView, params);
					galvanoAgreementView.setOnGalvanoViewEvent(new GalvanoViewEventListener() {

						@Override
						public void onReceiveEvent(GalvanoViewEventListener.GalvanoViewEvent event) {
							JoypleLogger.d(" showClickWrapView  wrapview");
							// Only SUCCESS_AGREEMENT is handled; any other event leaves both views
							// on screen and does not notify the caller.
							if (event.equals(GalvanoViewEventListener.GalvanoViewEvent.SUCCESS_AGREEMENT) == true) {
								JoypleStatusManager.getInstance().notityStatus(JoypleStatusManager.Status.JOYPLE_POLICY_END);
								// The caller is notified before the overlay is removed, so
								// listener code runs while the views are still attached.
								listener.onReceiveEvent(GalvanoViewEventListener.GalvanoViewEvent.SUCCESS_AGREEMENT);

								// Each view is removed from its own parent; an exception, such as
								// a null parent, is printed and ends the removal.
								try {
									ViewManager manager = (ViewManager) dimLayout.getParent();
									manager.removeView(dimLayout);

									manager = (ViewManager) galvanoAgreementView.getParent();
									manager.removeView(galvanoAgreementView);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
					});
				}
			});
		}
	}

	public void isUpdatedAdvertisingId(final GalvanoAsyncResultListener listener) {

		try {
			// When the advertising-ID client class is missing from the app, the method logs and
			// returns without starting the task or calling the listener.
			Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
		} catch (ClassNotFoundException e) {
			JoypleLogger.d(TAG + "get google AdvertisingId failed");
			return;
		}
		JoypleLogger.d(TAG + "isUpdatedAdvertisingId start");

		// Uses the shared context, so initialize must have run; the work runs in the task and the
		// result arrives through the listener.
		GoogleAdvertisingInfoAsyncTask task = new GoogleAdvertisingInfoAsyncTask(getContext());
		task.setGalvanoAsyncResultListener(new GalvanoAsyncResultListener() {

			@Override
			public void onReceiveEvent(GalvanoAsyncResultEvent event) {
				// Only RESULT_SUCCEEE is handled; any other event from the task produces no
				// callback to the listener.
				if (event.equals(GalvanoAsyncResultEvent.RESULT_SUCCEEE)) {
					// Cleared at the start of each success callback so that an earlier result
					// cannot carry over.
					isUpdatedAdvertisingInfo = false;
					if (advertisingInfo != null) {
						adid = advertisingInfo.getId();
						isLimitAdvertisingTrackingEnabled = advertisingInfo.isLimitAdTrackingEnabled();
						// Example: with isLimitAdTrackingEnabled true the state is 0; with false
						// it is 1.
						advertisingTrackingEnabled = !isLimitAdvertisingTrackingEnabled ? 1 : 0;
						JoypleLogger.d(TAG + "isUpdatedAdvertisingId adid:::%s", adid);
						JoypleLogger.d(TAG + "isUpdatedAdvertisingId  isLimitAdTrackingEnabled:::%s", isLimitAdvertisingTrackingEnabled);

						// The preferences keep only a SHA-256 hash of the advertising ID, so
						// changes are detected by comparing hashes rather than raw IDs.
						String preference_adid = JoypleSharedPreferenceManager.getHashAdvertisingId(getContext());
						JoypleLogger.d(TAG + "isUpdatedAdvertisingId  preference_adid:::%s", preference_adid);

						// An empty advertising ID skips the comparison entirely; the flag stays
						// false and NO is reported.
						if (ObjectUtils.isEmpty(adid) == false) {
							String hashAdid = CodecUtils.sha256hash(adid);
							JoypleLogger.d(TAG + "isUpdatedAdvertisingId  hashAdid:::%s", hashAdid);
							if (ObjectUtils.isEmpty(hashAdid) == false) {
								// No stored hash yet (first run): the hash and tracking state are
								// saved and the case counts as an update.
								if (ObjectUtils.isEmpty(preference_adid) == true) {
									JoypleSharedPreferenceManager.setHashAdvertisingId(getContext(), hashAdid);
									JoypleSharedPreferenceManager.setCollectAdvertisingIdState(getContext(), advertisingTrackingEnabled);
									isUpdatedAdvertisingInfo = true;
								}
								else if (preference_adid.equals(hashAdid) == false) {
									// The ID changed since the stored hash: both the hash and the
									// tracking state are overwritten, and the case counts as an
									// update.
									JoypleSharedPreferenceManager.setHashAdvertisingId(getContext(), hashAdid);
									JoypleSharedPreferenceManager.setCollectAdvertisingIdState(getContext(), advertisingTrackingEnabled);
									isUpdatedAdvertisingInfo = true;
								}
								else {
									// Same ID: an update is reported only if the tracking state
									// changed. Example: stored state 1, user now limits tracking,
									// new state 0, so 0 is saved and YES is reported.
									int preferenceAdvertisingTrackingEnabled = JoypleSharedPreferenceManager.getCollectAdvertisingIdState(getContext());
									JoypleLogger.d(TAG + "isUpdatedAdvertisingId  advertisingTrackingEnabled:::%s", advertisingTrackingEnabled);
									JoypleLogger.d(TAG + "isUpdatedAdvertisingId  preferenceAdvertisingTrackingEnabled:::%s",
											preferenceAdvertisingTrackingEnabled);
									// Comparing the int states means a change in either direction
									// (0 to 1 or 1 to 0) is stored and reported.
									if (advertisingTrackingEnabled != preferenceAdvertisingTrackingEnabled) {
										JoypleSharedPreferenceManager.setCollectAdvertisingIdState(getContext(), advertisingTrackingEnabled);
										isUpdatedAdvertisingInfo = true;
									}
									else {
										isUpdatedAdvertisingInfo = false;
									}
								}
							}

						}
					}
					// The flag is an instance field that is reset at the start of each run, so
					// when advertisingInfo is null, adid is empty or hashing gives nothing, no
					// update is reported.
					if (isUpdatedAdvertisingInfo == true) {
						listener.onReceiveEvent(GalvanoAsyncResultEvent.UPDATED_ADVERTISING_INFO_YES);
					}
					else {
						listener.onReceiveEvent(GalvanoAsyncResultEvent.UPDATED_ADVERTISING_INFO_NO);
					}
				}
			}
		});

		// The listener fires from the task's callback, not before execute returns.
		task.execute();
	}

	public void collectAdvertisingId() {
		// Without a local user profile, nothing is encrypted or sent.
		JoypleUser user = Profile.getLocalUser();
		if (null == user)
			return;

		final String userkey = user.getUserKey();
		final String udid = DeviceUtilsManager.getInstance().getDeviceId();
		final String clientSecret = Galvano.getClientSecret();

		// All three values must be non-empty; if any one is missing, the method does nothing.
		if (ObjectUtils.isEmpty(userkey) == false && ObjectUtils.isEmpty(clientSecret) == false && ObjectUtils.isEmpty(udid) == false) {
			// Encrypts only when both the key type and key are loaded; otherwise the key is
			// fetched first.
			if (ObjectUtils.isEmpty(CryptUtil.encryptType) == false && ObjectUtils.isEmpty(CryptUtil.gKey) == false) {
				try {

					enc_userkey = CryptUtil.aes_encrypt(userkey, CryptUtil.gKey, CryptUtil.encryptType);
					enc_udid = CryptUtil.aes_encrypt(udid, CryptUtil.gKey, CryptUtil.encryptType);
					// adid comes from isUpdatedAdvertisingId; while it is empty, enc_adid keeps
					// its earlier value, or null, and the send condition below fails.
					if (ObjectUtils.isEmpty(adid) == false) {
						enc_adid = CryptUtil.aes_encrypt(adid, CryptUtil.gKey, CryptUtil.encryptType);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				// The key is fetched asynchronously and the callback refills the enc_ fields and
				// runs this method again once the key is loaded; failures are ignored.
				Galvano.requestKeyInfo(Galvano.getClientSecret(), new GalvanoEventReceiver() {

					@Override
					public void onSuccessEvent(GalvanoEvent event, JSONObject resultObject) {
						try {
							enc_userkey = CryptUtil.aes_encrypt(userkey, CryptUtil.gKey, CryptUtil.encryptType);
							enc_udid = CryptUtil.aes_encrypt(udid, CryptUtil.gKey, CryptUtil.encryptType);
							if (ObjectUtils.isEmpty(adid) == false) {
								enc_adid = CryptUtil.aes_encrypt(adid, CryptUtil.gKey, CryptUtil.encryptType);
							}
						} catch (Exception e) {
						}
						// The method calls itself again only when the fetched key is now present,
						// so a reply without a key ends here instead of fetching again.
						if (ObjectUtils.isEmpty(CryptUtil.encryptType) == false && ObjectUtils.isEmpty(CryptUtil.gKey) == false) {
							collectAdvertisingId();
						}
					}

					@Override
					public void onFailedEvent(GalvanoEvent event, int errorCode, String errorMessage) {

					}
				});
				return;
			}

			// This check runs only once the key is loaded. Nothing is sent until all three
			// exist, including an advertising ID from isUpdatedAdvertisingId.
			if (ObjectUtils.isEmpty(enc_userkey) == false && ObjectUtils.isEmpty(enc_udid) == false && ObjectUtils.isEmpty(enc_adid) == false) {
				// The parameters are posted to ADVERTISINGID_COLLECT_URI; both outcomes are only
				// logged.
				JoypleAppRequest request = new JoypleAppRequest(GalvanoAccounts.ADVERTISINGID_COLLECT_URI);

				request.addParameter("c", clientSecret);
				request.addParameter("userkey", enc_userkey);
				request.addParameter("udid", enc_udid);
				request.addParameter("adid", enc_adid);
				// Sent as the int 1 or 0 from advertisingTrackingEnabled, not the boolean.
				request.addParameter("adid_state", advertisingTrackingEnabled);

				request.post(new JoypleAppResponse() {

					@Override
					public void onError(Response response) {
						JoypleAPIError apiError = response.getAPIError();
						// When the response has no API error, code 0 and a null message are
						// logged.
						int errorCode = apiError != null ? apiError.getErrorCode() : 0;
						String errorMessage = apiError != null ? apiError.getErrorType() : null;
						JoypleLogger.i(TAG + "collectAdvertisingId, errorCode:%d, errorMessage:%s", errorCode, errorMessage);
					}

					@Override
					public void onComplete(JSONObject response, Response arg1) {
						JoypleLogger.i(TAG + "collectAdvertisingId onComplete called");
					}
				});
			}
		}
	}

	public void requestVerityAccount(Activity activity, GalvanoEventReceiver eventReceiver) {
		// Verification needs the client from an earlier login or link call; without one, the
		// receiver gets VERIFY_SEARCH_ACCOUNT_FAILED with -500 immediately.
		if (currentAuthClient == null) {
			eventReceiver.onFailedEvent(GalvanoEvent.VERIFY_SEARCH_ACCOUNT_FAILED, -500, "authClient not connected yet!");
			return;
		}
		currentAuthClient.requestVerityAccount(activity, eventReceiver);
	}

	public void requestMergeAccount(Activity activity, String userkey, GalvanoEventReceiver eventReceiver) {
		if (currentAuthClient == null) {
			eventReceiver.onFailedEvent(GalvanoEvent.MERGE_ACCOUNT_FAILED, -500, "authClient not connected yet!");
			return;
		}
		currentAuthClient.requestMergeAccount(activity, userkey, eventReceiver);
	}

	/**
	 * Installs the single token listener kept by TokenManager; initialize calls it, so the
	 * listener there is the one in effect afterwards.
	 */
	private final void setTokenListener(TokenManager.TokenListener listener) {
		TokenManager.getInstance().setTokenListener(listener);
	}

	/**
	 * Asks TokenManager about the tokens it holds in memory, while hasPreferencesToken checks the
	 * copies saved in preferences.
	 */
	public boolean hasToken() {
		return TokenManager.getInstance().hasToken();
	}

	/**
	 * Reads through sContext, so it needs initialize to have run.
	 */
	public boolean hasPreferencesToken() {
		String accesstoken = JoypleSharedPreferenceManager.getAccessToken(sContext);
		String refreshtoken = JoypleSharedPreferenceManager.getRefreshToken(sContext);
		// True only when both the access and refresh tokens are non-empty; one token alone counts
		// as no token.
		if (!ObjectUtils.isEmpty(accesstoken) && !ObjectUtils.isEmpty(refreshtoken)) {
			return true;
		}
		return false;
	}

	/**
	 * Myjoyple of profile editing screen through direct access to background
	 * processing by the profile request a third game use screen Myjoyple
	 * question method for calling your screen.
	 * 
	 * @param activity
	 *            Myjoyple start screen connection of Activity (execute
	 *            ListActivity) is called from the method.
	 * @param callback
	 *            St screen call the end of the callback function event occurs
	 *            with me through the value given in the calling (result)
	 *            handling.
	 */
	public void showProfileByUI(final Activity activity, final JoypleResultCallback<JProfileUIState> callback) {
		// The profile is requested first; the settings screen opens only after that request
		// succeeds.
		Profile.requestProfile(activity, new JoypleEventReceiver() {
			@Override
			public void onSuccessEvent(JoypleEvent event, JSONObject data) {
				try {
					Intent intent = new Intent(activity, Class.forName(JOYPLE_MAIN_ACTIVITY));

					Bundle bundle = new Bundle();
					// Opens the main activity on the account-settings screen.
					bundle.putInt(JOYPLE_MAIN_UI_TYPE, JoypleUIType.ACCOUNT_SETTING_UI.getLoginUIType());
					intent.putExtras(bundle);

					// Request code 15002 is the same one used by loginByUI and
					// linkServiceWithGuestByUI for this activity.
					ActivityResultHelper.startActivityForResult(activity, 15002, intent, new ActivityResultHelper.ActivityResultListener() {

						@Override
						public void onActivityResult(int resultCode, Intent data) {
							JoypleResult<JProfileUIState> profileResult = null;
							JProfileUIState uiState = null;

							// Result codes map to UI states: 15009 is a duplicate account with
							// extra data, 15004 is a withdrawal, and any other code counts as a
							// plain close.
							switch (resultCode) {
								case 15009:
									uiState = new JProfileUIState(JProfileUIState.UIStateType.DUPLICATE_ACCOUNT);
									String userKey = data.getStringExtra("userkey");
									String joypleAccountId = data.getStringExtra("account_id");
									// dup_type defaults to 1 when the result intent lacks the
									// extra.
									int dupType = data.getIntExtra("dup_type", 1);
									uiState.setUiStateData(userKey, joypleAccountId, dupType);
									break;
								case 15004:
									uiState = new JProfileUIState(JProfileUIState.UIStateType.WITHDRAW);
									break;
								default:
									uiState = new JProfileUIState(JProfileUIState.UIStateType.CLOSED);
									break;
							}
							// The result is built with status 1 in all three cases; the outcome is
							// carried by the UI state, not by the status.
							profileResult = new JoypleResult<>(1, uiState);
							callback.onResult(profileResult);
						}
					});
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailedEvent(JoypleEvent event, int errorCode, String errorType) {
				// The server's errorType is not used; both the log and the result carry the
				// localized default error message with the server's error code.
				String defaultErrorMessage = LanguageDataAdapter.getInstance().getLocalizeString("ui_main_default_error");

				JoypleLogger.d(TAG + "Couldn't move to joyple main, session has been closed. errorCode = %d, errorType = %s", errorCode, defaultErrorMessage);
				// A failed profile request returns status 0 with no UI state.
				JoypleResult<JProfileUIState> profileResult = new JoypleResult<>(0, null);
				callback.onResult(profileResult.setError(errorCode, defaultErrorMessage));
			}
		});
	}

	public void login(final Activity activity, final JoypleSession.JoypleStatusCallback authorizationCallback) {
		// Auto-login needs both stored tokens; without them it fails at once with
		// CLIENT_AUTO_LOGIN_FAIL and does not create a client.
		if (!hasPreferencesToken()) {
			authorizationCallback.callback(JoypleSession.getActiveSession(), JoypleSession.State.ACCESS_FAILED,
					JoypleException.getJoypleExceptionTemplate(JoypleExceptionType.CLIENT_AUTO_LOGIN_FAIL));
			return;
		}
		// Uses the refresh-token client, so the stored refresh token is what signs the user in
		// again.
		currentAuthClient = AuthClient.getInstance(AuthType.REFRESH_TOKEN.getLoginType());

		currentAuthClient.authorize(activity, AUTH_LOGIN_TYPE, authorizationCallback);
	}

	public void loginWithKakao(final Activity activity, final String kakaoToken, final String kakaoPlayerId, final JoypleSession.JoypleStatusCallback authorizationCallback) {
		// The token and player ID reach the client through its extra-data bundle under the
		// sns_access_token and kakao_player_id keys, and must be set before authorize runs.
		currentAuthClient = AuthClient.getInstance(AuthType.KAKAO.getLoginType());

		Bundle bundle = new Bundle();
		bundle.putString("sns_access_token", kakaoToken);
		bundle.putString("kakao_player_id", kakaoPlayerId);
		currentAuthClient.setExtraData(bundle);
		// The wrapper turns any result that carries an exception into ACCESS_FAILED, whatever
		// state the client reported; results without an exception pass through unchanged.
		currentAuthClient.authorize(activity, AUTH_LOGIN_TYPE, new JoypleSession.JoypleStatusCallback() {
			@Override
			public void callback(JoypleSession session, JoypleSession.State state, JoypleException exception) {
				if (exception != null) {
					authorizationCallback.callback(session, JoypleSession.State.ACCESS_FAILED, exception);
				} else {
					authorizationCallback.callback(session, state, exception);
				}
			}
		});
	}

	public void loginWithEmail(final Activity activity, final String email, final String password, final JoypleSession.JoypleStatusCallback authorizationCallback) {
		// Credentials travel in the extra bundle under email and pw; the wrapped callback forces
		// ACCESS_FAILED whenever an exception is present.
		currentAuthClient = AuthClient.getInstance(AuthType.JOYPLE.getLoginType());

		Bundle bundle = new Bundle();
		bundle.putString("email", email);
		bundle.putString("pw", password);
		currentAuthClient.setExtraData(bundle);
		currentAuthClient.authorize(activity, AUTH_LOGIN_TYPE, new JoypleSession.JoypleStatusCallback() {
			@Override
			public void callback(JoypleSession session, JoypleSession.State state, JoypleException exception) {
				if (exception != null) {
					authorizationCallback.callback(session, JoypleSession.State.ACCESS_FAILED, exception);
				} else {
					authorizationCallback.callback(session, state, exception);
				}
			}
		});
	}

	public void loginWithJoin(final Activity activity, final String galvanoId, final String password, final JoypleSession.JoypleStatusCallback authorizationCallback) {
		// Uses the JOIN client with the same bundle layout and the same failure wrapping as
		// loginWithEmail.
		currentAuthClient = AuthClient.getInstance(AuthType.JOIN.getLoginType());

		Bundle bundle = new Bundle();
		// The Galvano ID goes under the same "email" and "pw" keys as in loginWithEmail.
		bundle.putString("email", galvanoId);
		bundle.putString("pw", password);
		currentAuthClient.setExtraData(bundle);
		currentAuthClient.authorize(activity, AUTH_LOGIN_TYPE, new JoypleSession.JoypleStatusCallback() {
			@Override
			public void callback(JoypleSession session, JoypleSession.State state, JoypleException exception) {
				if (exception != null) {
					authorizationCallback.callback(session, JoypleSession.State.ACCESS_FAILED, exception);
				} else {
					authorizationCallback.callback(session, state, exception);
				}
			}
		});
	}

	/**
	 * Shows the Joyple login UI. With {@link JoypleUIType#NONE} and a stored
	 * token, logs in automatically instead.
	 * 
	 * @param activity
	 *            The value in the Activity parent (execute ListActivity) the
	 *            corresponding function is called.
	 * @param startType
	 *            The UI to show first.
	 * @param authorizationCallback
	 *            Called with the session and state once the UI is closed.
	 */
	public void loginByUI(Activity activity, JoypleUIType startType, final JoypleSession.JoypleStatusCallback authorizationCallback) {
		// NONE means "decide automatically": stored tokens lead to silent login, and no tokens
		// fall back to the login screen.
		if (startType == JoypleUIType.NONE) {
			if (hasPreferencesToken() == true) {
				login(activity, authorizationCallback);
				return;
			}
			// Reached only when NONE was passed and no tokens are stored.
			startType = JoypleUIType.LOGIN_UI;
		}
		try {
			// AUTH_SHOW is sent before the activity class is loaded, so it is sent even if loading
			// fails.
			JoypleStatusManager.getInstance().notityStatus(JoypleStatusManager.Status.JOYPLE_AUTH_SHOW);
			Intent intent = new Intent(activity, Class.forName(JOYPLE_MAIN_ACTIVITY));

			Bundle bundle = new Bundle();
			bundle.putInt(JOYPLE_MAIN_UI_TYPE, startType.getLoginUIType());
			intent.putExtras(bundle);

			// Only 15012 is treated as a cancel; any other result code reports OPEN with the
			// current active session, whatever that session's real state is.
			ActivityResultHelper.startActivityForResult(activity, 15002, intent, new ActivityResultHelper.ActivityResultListener() {
				@Override
				public void onActivityResult(int resultCode, Intent data) {
					if (resultCode == 15012) {
						authorizationCallback.callback(JoypleSession.getActiveSession(), JoypleSession.State.ACCESS_FAILED,
								JoypleException.getJoypleExceptionTemplate(JoypleExceptionType.USER_LOGIN_CANCELED));
					} else {
						authorizationCallback.callback(JoypleSession.getActiveSession(), JoypleSession.State.OPEN, null);
					}
				}
			});
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs in with the given auth type. {@link AuthType#NONE} fails when no
	 * token is stored.
	 * 
	 * @param activity
	 *            The value in the Activity parent (execute ListActivity) the
	 *            corresponding function is called.
	 * @param authType
	 *            The login type.
	 * @param authorizationCallback
	 *            Called with the session, authorization state and error.
	 */
	public void loginWithType(Activity activity, AuthType authType, final JoypleSession.JoypleStatusCallback authorizationCallback) {
		// Only NONE checks the stored tokens; every other type goes straight to its client.
		if (authType == AuthType.NONE) {
			if (hasPreferencesToken() == false) {
				authorizationCallback.callback(JoypleSession.getActiveSession(), JoypleSession.State.ACCESS_FAILED,
						JoypleException.getJoypleExceptionTemplate(JoypleExceptionType.CLIENT_AUTO_LOGIN_FAIL));
				return;
			}
		}

		// For NONE with tokens present, the client comes from NONE's own login type.
		currentAuthClient = AuthClient.getInstance(authType.getLoginType());

		currentAuthClient.authorize(activity, AUTH_LOGIN_TYPE, authorizationCallback);
	}

	public void loginWithType(Activity activity, AuthType authType, final String accessToken, final JoypleSession.JoypleStatusCallback authorizationCallback) {
		// The external token is put in the extra bundle before authorize, which runs in
		// access-token login mode.
		currentAuthClient = AuthClient.getInstance(authType.getLoginType());
		Bundle extraData = new Bundle();
		extraData.putString("sns_access_token", accessToken);
		currentAuthClient.setExtraData(extraData);
		currentAuthClient.authorize(activity, AUTH_LOGIN_ACCESS_TOKEN_TYPE, authorizationCallback);
	}

	public void linkServiceWithAuthType(Activity activity, AuthType newType, final AuthClient.ThirdConnectServiceCallback thirdConnectServiceCallback) {
		// The connect callback is set before authorize so the client can report a successful link
		// through it.
		currentAuthClient = AuthClient.getInstance(newType.getLoginType());

		currentAuthClient.setConnectServiceCallback(thirdConnectServiceCallback);
		// Runs authorize in connect mode, linking the new type to the current account.
		currentAuthClient.authorize(activity, AUTH_CONNECT_TYPE, new JoypleSession.JoypleStatusCallback() {
			@Override
			public void callback(JoypleSession session, JoypleSession.State state, JoypleException exception) {
				// Success reaches the caller only through thirdConnectServiceCallback. Here
				// failures are passed on; an exception without an API error is reported as
				// BAD_REQUEST.
				if (exception != null) {
					if (thirdConnectServiceCallback != null) {
						// ThirdConnect 중복에 대한 에러는 이곳으로 넘어옴.
						JoypleAPIError apiError = exception.getAPIError();
						if (apiError == null) {
							exception.setAPIError(JoypleException.getApiErrorTemplateJoypleObject(JoypleExceptionType.BAD_REQUEST));
							apiError = exception.getAPIError();
						}

						if (apiError != null) {
							thirdConnectServiceCallback.failed(apiError.getErrorCode(), apiError.getErrorType());
						}
					}
				}
			}
		});
	}

	// 현재 에러 팝업 안 띄우게 적용되었습니다.
	public void linkServiceWithAuthType(Activity activity, AuthType newType, final String accessToken, final AuthClient.ThirdConnectServiceCallback thirdConnectServiceCallback) {
		// This token variant turns off the client's link-error dialog, so errors reach the caller
		// only through the callback.
		currentAuthClient = AuthClient.getInstance(newType.getLoginType());
		currentAuthClient.setShowThirdPartyLinkErrorDialog(false);

		// The wrapper forwards success and failure unchanged to the caller's callback.
		final AuthClient.ThirdConnectServiceCallback otherCallback = new AuthClient.ThirdConnectServiceCallback() {
			@Override
			public void success(JSONObject userData) {
				thirdConnectServiceCallback.success(userData);
			}

			@Override
			public void failed(int errorCode, String errorMessage) {
				thirdConnectServiceCallback.failed(errorCode, errorMessage);
			}
		};

		currentAuthClient.setConnectServiceCallback(otherCallback);

		Bundle extraData = new Bundle();
		extraData.putString("sns_access_token", accessToken);
		currentAuthClient.setExtraData(extraData);
		// The session callback here is empty; every result of this link flow arrives through the
		// connect callback set above.
		currentAuthClient.authorize(activity, AUTH_CONNECT_ACCESS_TOKEN_TYPE, new JoypleSession.JoypleStatusCallback() {
			@Override
			public void callback(JoypleSession session, JoypleSession.State state, JoypleException exception) {

			}
		});
	}

	public void linkServiceWithGuestByUI(final Activity activity, final JoypleSession.JoypleStatusCallback authorizationCallback) {
		// For a non-guest user the call only logs an error; the callback is not called.
		if (isGuestUser() == false) {
			JoypleLogger.e(TAG + "linkServiceByUI API can be called only Guest");
		}
		else {
			// The session is rebuilt from the stored tokens before the profile request, which
			// needs an open session.
			JoypleSession.restoreSessionByTokenInfo();
			// Refresh the guest profile before showing the link UI.
			Profile.requestProfile(activity, new JoypleEventReceiver() {
				// A failed profile request is reported to the caller as ACCESS_FAILED and no screen
				// is shown.
				@Override
				public void onFailedEvent(JoypleEvent event, int errorCode, String errorMessage) {
					JoypleException exception = new JoypleException(errorMessage);
					exception.setAPIError(JoypleException.getApiErrorJoypleObject(errorCode, errorMessage));
					authorizationCallback.callback(JoypleSession.getActiveSession(), JoypleSession.State.ACCESS_FAILED, exception);
				}

				@Override
				public void onSuccessEvent(JoypleEvent event, JSONObject data) {
					try {
						// On success, opens the main activity on the guest account-link screen.
						Intent intent = new Intent(activity, Class.forName(JOYPLE_MAIN_ACTIVITY));

						Bundle bundle = new Bundle();
						bundle.putInt(JOYPLE_MAIN_UI_TYPE, JoypleUIType.GUEST_ACCOUNT_LINK_UI.getLoginUIType());
						intent.putExtras(bundle);

						ActivityResultHelper.startActivityForResult(activity, 15002, intent, new ActivityResultHelper.ActivityResultListener() {
							@Override
							public void onActivityResult(int resultCode, Intent data) {
								// Same result handling as loginByUI: 15012 is a cancel and any
								// other code reports OPEN.
								if (resultCode == 15012) {
									authorizationCallback.callback(JoypleSession.getActiveSession(), JoypleSession.State.ACCESS_FAILED,
											JoypleException.getJoypleExceptionTemplate(JoypleExceptionType.USER_LOGIN_CANCELED));
								} else {
									authorizationCallback.callback(JoypleSession.getActiveSession(), JoypleSession.State.OPEN, null);
								}
							}
						});
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						// A missing activity class hides any loading dialog, and the callback is
						// not called.
						Joyple.getInstance().hideProgress();
					}
				}
			});

		}
	}

	/**
	 * Joyple Account longer in use when calling the destructor of the object
	 * management session.
	 * 
	 * @param activity
	 *            The value in the Activity parent (execute ListActivity) the
	 *            corresponding function is called.
	 * @param statusCallback
	 *            Disconnect session callback event value (success or error code
	 *            value) calls.
	 */
	public void logout(Activity activity, final JoypleSession.JoypleStatusCallback statusCallback) {
		// A null callback throws at once instead of failing later.
		if (statusCallback == null) {
			throw new JoypleRuntimeException("Session statusCallback is NULL.");
		}
		JoypleLogger.d(TAG + "%s ::::::logout", JoypleSession.getState());
		// With no auth client yet, or a session that is already CLOSED, logout does nothing and
		// the callback is not called.
		if (ObjectUtils.isEmpty(currentAuthClient) == false) {
			if (JoypleSession.getState().equals(JoypleSession.State.CLOSED) == false) {
				currentAuthClient.disconnect(activity, statusCallback);
			}
		}
	}

	/**
	 * Withdraws the current account.
	 * 
	 * @param activity
	 *            The value in the Activity parent (execute ListActivity) the
	 *            corresponding function is called.
	 * @param statusCallback
	 *            Disconnect session callback event (success, error) is called.
	 */
	public void withdraw(final Activity activity, final JoypleSession.JoypleStatusCallback statusCallback) {
		// Same preconditions as logout: a non-null callback, an existing auth client and a session
		// that is not CLOSED.
		if (statusCallback == null) {
			throw new JoypleRuntimeException("Session statusCallback is NULL.");
		}

		// If no client exists or the session is CLOSED, nothing happens and the callback is not
		// called.
		if (ObjectUtils.isEmpty(currentAuthClient) == false) {
			if (JoypleSession.getState().equals(JoypleSession.State.CLOSED) == false) {
				currentAuthClient.withdraw(activity, statusCallback);
			}
		}
	}

	@Override
	public String toString() {
		// Builds a one-field JSON-like string holding the current in-memory access token.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("{");
		stringBuilder.append("accessToken:" + TokenManager.getInstance().getAccessToken());
		stringBuilder.append("}");
		return stringBuilder.toString();
	}

	public boolean isLoading() {
		// False when no dialog has been created yet.
		if (mProgressDialog == null) {
			return false;
		}
		return mProgressDialog.isShowing();
	}

	public void hideProgress() {
		// Any exception from isShowing or dismiss is ignored, so callers can call this in any
		// state.
		if (mProgressDialog != null) {
			try {
				if (mProgressDialog.isShowing() == true) {
					mProgressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}

	public void showProgress(Context context) {
		if (context == null) {
			return;
		}

		// A new dialog is created only when none exists or the current one is hidden, so repeated
		// calls while it shows do not stack dialogs.
		if (mProgressDialog == null || mProgressDialog.isShowing() == false) {
			try {
				mProgressDialog = new JoypleLoadingBar(context, true);
				mProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void sendClientErrorToServer(String errorInfo) {
		try {

			// errorInfo must be JSON object text; a parse failure is printed and no request is
			// sent.
			JSONObject errorObj = new JSONObject(errorInfo);
			JoypleAppRequest request = new JoypleAppRequest(JoypleApp.BILLING_SERVER_LOG_URI);
			// Sent as a GUEST request with a JSON body, so no user authorization is attached; both
			// outcomes are only logged.
			request.setRequestType(Request.RequestType.GUEST);
			request.setBodyType(Request.BodyType.JSON);
			request.addParameter("errorInfo", errorObj);

			request.post(new JoypleAppResponse() {
				@Override
				public void onComplete(JSONObject response, Response responseWrapper) {
					JoypleLogger.d(TAG + "clientErrorToServer() - onSuccess");
				}

				@Override
				public void onError(Response error) {
					JoypleLogger.d(TAG + "clientErrorToServer() - onFailed");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public AuthProvider[] getAuthProviders() {
		return _authProviders;
	}

	public AuthProvider getAuthProvider(AuthType providerType) {
		AuthProvider createdProvider = null;

		// Returns the first provider whose auth type matches, or null when none matches.
		for (AuthProvider givenProvider : _authProviders) {
			if (givenProvider.getAuthType() == providerType) {
				createdProvider = givenProvider;
				break;
			}
		}

		return createdProvider;
	}

	/**
	 * Only reports whether a provider with this type is registered; it changes nothing.
	 */
	public boolean enableAuthProvider(AuthType providerType) {
		boolean isSearch = false;
		for (AuthProvider givenProvider : _authProviders) {
			if (givenProvider.getAuthType() == providerType) {
				isSearch = true;
				break;
			}
		}

		return isSearch;
	}

	public void registerAuthProviders(AuthProvider... authProviders) {
		if (authProviders != null) {
			// The new array has room for the default provider plus each given provider.
			AuthProvider[] newProviders = new AuthProvider[authProviders.length + 1];

			// Default joyple provider.
			newProviders[0] = new AuthProviderJoyple();

			// index counts filled slots. Example: three providers, one with an empty ID, give
			// index 3 and a result of the default plus two.
			int index = 1;
			for (AuthProvider authProvider : authProviders) {
				// Providers with an empty provider ID are not added; the array is trimmed to the
				// providers added.
				if (!TextUtils.isEmpty(authProvider.getAuthProviderId())) {
					newProviders[index++] = authProvider;
				}
			}

			// A null argument leaves the current providers as they are.
			_authProviders = Arrays.copyOf(newProviders, index);
		}
	}

	private void showCustomerServiceView(final Activity activity, String userKey, String gameNickName, String gameServerName, String userFieldsJson, final JoypleResultCallback<Void> result) {
		// Null or empty values become "", so each extra below is always a string.
		if (TextUtils.isEmpty(userKey)) {
			userKey = "";
		}
		if (TextUtils.isEmpty(gameNickName)) {
			gameNickName = "";
		}
		if (TextUtils.isEmpty(gameServerName)) {
			gameServerName = "";
		}
		if (TextUtils.isEmpty(userFieldsJson)) {
			userFieldsJson = "";
		}

		try {
			Intent intent = new Intent(activity, Class.forName(JOYPLE_CUSTOMER_ACTIVITY));
			Bundle bundle = new Bundle();
			// The extras carry the client secret, the user key as passed in, the language, the MCC
			// and the game fields.
			bundle.putString("client_secret", Joyple.getInstance().getClientSecret());
			bundle.putString("uid", userKey);
			bundle.putString("lan", Galvano.getInstance().getJoypleLanguage());
			bundle.putString("mcc", DeviceUtilsManager.getInstance().getMcc());
			bundle.putString("nickname", gameNickName);
			bundle.putString("server", gameServerName);
			bundle.putString("user_fields", userFieldsJson);
			intent.putExtras(bundle);
			// Request code 15017; whatever result code comes back, the caller receives a success
			// result with status 1 and no data.
			ActivityResultHelper.startActivityForResult(activity, 15017, intent, new ActivityResultHelper.ActivityResultListener() {
				@Override
				public void onActivityResult(int resultCode, Intent data) {
					// The screen's result code and data are not inspected.
					result.onResult(new JoypleResult<Void>(1, null));
				}
			});
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the customer service screen without user information.
	 * 
	 * @param activity
	 *            Here's call the value in the Activity parent (execute
	 *            ListActivity) the corresponding function is called.
	 * @param result
	 *            Called when the customer service screen is closed.
	 */
	public void showCustomerServiceByUI(final Activity activity, final JoypleResultCallback<Void> result) {
		// Opens the screen with every user and game field as "", so the uid extra is empty.
		showCustomerServiceView(activity, null, null, null, null, result);
	}

	/**
	 * Shows the customer service screen with the encrypted user key of the
	 * local user and the given game information.
	 * 
	 * @param activity
	 *            The value in the Activity parent (execute ListActivity) the
	 *            corresponding function is called.
	 * @param gameNickName
	 *            Nickname in the game (Option).
	 * @param gameServerName
	 *            Server name in the game (Option).
	 * @param userFieldsJson
	 *            Extra user fields as JSON (Option).
	 * @param result
	 *            Called when the screen is closed or the key request fails.
	 */
	public void showCustomerServiceByUI(final Activity activity, final String gameNickName, final String gameServerName, final String userFieldsJson, final JoypleResultCallback<Void> result) {
		// The local user must already exist, which needs an earlier profile request; otherwise the
		// call only logs and the callback is not called.
		final JoypleUser user = Profile.getLocalUser();

		if (user == null) {
			JoypleLogger.e(TAG + "Do not call the requestProfile API yet. Must be called after requestProfile API call.");
			return;
		}

		final String userKey = user.getUserKey();
		final String clientSecret = Galvano.getClientSecret();

		// An empty user key or client secret also ends with only a log entry and no callback.
		if (ObjectUtils.isEmpty(userKey) == false && ObjectUtils.isEmpty(clientSecret) == false) {
			// The user key is sent encrypted; an encryption exception is printed and the callback
			// is not called.
			if (ObjectUtils.isEmpty(CryptUtil.encryptType) == false && ObjectUtils.isEmpty(CryptUtil.gKey) == false) {
				try {
					String enc_userkey = CryptUtil.aes_encrypt(userKey, CryptUtil.gKey, CryptUtil.encryptType);
					showCustomerServiceView(activity, enc_userkey, gameNickName, gameServerName, userFieldsJson, result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				// While the key is fetched the loading dialog is shown; both outcomes hide it
				// before going on.
				showProgress(activity);
				Galvano.requestKeyInfo(Galvano.getClientSecret(), new GalvanoEventReceiver() {
					@Override
					public void onSuccessEvent(GalvanoEvent event, JSONObject e) {
						try {
							hideProgress();
							String enc_userkey = CryptUtil.aes_encrypt(userKey, CryptUtil.gKey, CryptUtil.encryptType);
							showCustomerServiceView(activity, enc_userkey, gameNickName, gameServerName, userFieldsJson, result);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailedEvent(GalvanoEvent event, int errorCode, String errorMessage) {
						hideProgress();
						JoypleLogger.e(TAG + "onFailedEvent  errorCode : %d, errorMessage = %s", errorCode, errorMessage);
						// A key-fetch failure is returned with status 0 and the server's error
						// code and message.
						result.onResult(new JoypleResult<Void>(0, null).setError(errorCode, errorMessage));
					}
				});
			}
		} else {
			JoypleLogger.e(TAG + "userkey is null... Call again after requestProfile API call");
		}
	}

	/**
	 * -- Application includes AndroidManifest.xml "com.galvano.platform.account.ui.JoypleChineseRealNameActivity",
	 * -- Namely, can be used only for China version apps
	 * <p>
	 * Proceed China real name authentication by calling the API directly.
	 *
	 * @param activity
	 * @param name
	 * @param idNumber
	 * @param callback
	 */
	public void addChineseRealName(Activity activity, String name, String idNumber, JoypleCheckedCallback callback) {
		// Any empty input fails at once with -500, before any key request or network call.
		if (ObjectUtils.isEmpty(Galvano.getClientSecret()) == true || ObjectUtils.isEmpty(name) == true || ObjectUtils.isEmpty(idNumber) == true) {
			JoypleLogger.e(TAG + "Client Secret or name or idNumber is empty");
			if (callback != null) {
				JoypleException exception = new JoypleException("Client Secret or name or idNumber is empty");
				exception.setAPIError(JoypleException.getApiErrorJoypleObject(-500, "Client Secret or name or idNumber is empty"));
				callback.callback(false, exception);
			}
			return;
		}

		// Both values are encrypted with the same key before they are sent.
		if (ObjectUtils.isEmpty(CryptUtil.encryptType) == false && ObjectUtils.isEmpty(CryptUtil.gKey) == false) {

			try {
				String realname = CryptUtil.aes_encrypt(name, CryptUtil.gKey, CryptUtil.encryptType);
				String mobileno = CryptUtil.aes_encrypt(idNumber, CryptUtil.gKey, CryptUtil.encryptType);
				requestAddChineseRealName(activity, realname, mobileno, callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			// The key is fetched first when missing; the request then goes out from the success
			// callback.
			showProgress(activity);
			Galvano.requestKeyInfo(Galvano.getClientSecret(), new GalvanoEventReceiver() {
				@Override
				public void onSuccessEvent(GalvanoEvent event, JSONObject data) {
					try {
						hideProgress();
						String realname = CryptUtil.aes_encrypt(name, CryptUtil.gKey, CryptUtil.encryptType);
						String mobileno = CryptUtil.aes_encrypt(idNumber, CryptUtil.gKey, CryptUtil.encryptType);
						requestAddChineseRealName(activity, realname, mobileno, callback);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailedEvent(GalvanoEvent event, final int errorCode, final String errorMessage) {
					JoypleLogger.e(TAG + "onFailedEvent  errorCode : %d, errorMessage = %s", errorCode, errorMessage);
					hideProgress();
					if (callback != null) {
						// The failure callback is moved to the UI thread with the activity's
						// runOnUiThread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								JoypleException exception = new JoypleException(errorMessage);
								exception.setAPIError(JoypleException.getApiErrorJoypleObject(errorCode, errorMessage));
								callback.callback(false, exception);
							}
						});
					}
				}
			});

		}
	}

	private void requestAddChineseRealName(Activity activity, String realname, String mobileno, JoypleCheckedCallback checkedCallback) {
		// The encrypted name goes under name and the encrypted value held in mobileno goes under
		// idnumber.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("name", realname);
		parameters.put("idnumber", mobileno);

		// The progress dialog shown here is hidden in both response paths.
		showProgress(activity);
		JoypleAppRequest request = new JoypleAppRequest(GalvanoAccounts.ADD_CHINESE_REALNAME);
		request.setRequestType(Request.RequestType.AUTHORIZATION);
		request.setParameter(parameters);

		request.post(new JoypleAppResponse() {
			@Override
			public void onError(Response error) {
				hideProgress();
				JoypleAPIError apiError = error.getAPIError();
				JoypleException exception = error.getException();
				// When the response has no API error, a BAD_REQUEST template is attached, so the
				// callback's exception always has an error set here.
				if (apiError == null) {
					exception.setAPIError(JoypleException.getApiErrorTemplateJoypleObject(JoypleExceptionType.BAD_REQUEST));
				}
				else {
					exception.setAPIError(apiError);
				}
				if (checkedCallback != null) {
					checkedCallback.callback(false, exception);
				}
			}

			@Override
			public void onComplete(JSONObject response, Response responseWrapper) {
				hideProgress();
				if (checkedCallback != null) {
					checkedCallback.callback(true, null);
				}
			}
		});
	}

	/**
	 * -- Application includes AndroidManifest.xml "com.galvano.platform.account.ui.JoypleChineseRealNameActivity",
	 * -- Namely, can be used only for China version apps
	 * <p>
	 * Invokes API to check China real name authentication.
	 *
	 * @param activity
	 * @param callback
	 */
	public void checkExistChineseRealName(Activity activity, JoypleCheckedCallback callback) {
		// Outside a China build this fails at once with -509 and sends no request.
		if (Galvano.getInstance().isChinaBuild() == false) {
			if (callback != null) {
				JoypleException exception = new JoypleException("checkExistChineseRealName API is only available in China version");
				exception.setAPIError(JoypleException.getApiErrorJoypleObject(-509, "checkExistChineseRealName API is only available in China version"));
				callback.callback(false, exception);
			}
			return;
		}

		// Sent as an AUTHORIZATION request, so it depends on the current session's credentials.
		showProgress(activity);
		final JoypleCheckedCallback checkedCallback = callback;
		JoypleAppRequest request = new JoypleAppRequest(GalvanoAccounts.CHECK_EXIST_CHINESE_REALNAME);
		request.setRequestType(Request.RequestType.AUTHORIZATION);

		request.post(new JoypleAppResponse() {
			@Override
			public void onError(Response error) {
				hideProgress();
				JoypleAPIError apiError = error.getAPIError();
				JoypleException exception = error.getException();
				if (apiError == null) {
					exception.setAPIError(JoypleException.getApiErrorTemplateJoypleObject(JoypleExceptionType.BAD_REQUEST));
				}
				else {
					exception.setAPIError(apiError);
				}
				if (checkedCallback != null) {
					checkedCallback.callback(false, exception);
				}
			}

			@Override
			public void onComplete(JSONObject response, Response responseWrapper) throws JSONException {
				hideProgress();
				// exists must be present in the response; only 1 counts as registered, and any
				// other number reports false with a null error.
				int result = response.getInt("exists");
				if (result == 1) { // true
					if (checkedCallback != null) {
						checkedCallback.callback(true, null);
					}
				} else { // false
					if (checkedCallback != null) {
						checkedCallback.callback(false, null);
					}
				}
			}

		});
	}

	public boolean isGuestUser() {
		boolean isGuest = false;
		// With no stored tokens the guest flag in preferences is reset to false, so a later login
		// does not see a stale guest state.
		if (hasPreferencesToken() == false) {
			JoypleSharedPreferenceManager.setIsGuest(getContext(), false);
		}
		else {
			isGuest = JoypleSharedPreferenceManager.getIsGuest(getContext());
		}

		return isGuest;
	}

	public void setAlreadyLogin(boolean isAlreadyLogin) {
		JoypleSharedPreferenceManager.setAlreadyLoginStatus(getContext(), isAlreadyLogin);
	}

	public boolean isAlreadyLogin() {
		return JoypleSharedPreferenceManager.getAlreadyLoginStatus(getContext());
	}

	/**
	 * Sets the game information passed to the customer service screen. Null
	 * values are stored as empty strings.
	 * 
	 * @param nickname
	 *            Nickname in the game.
	 * @param server_label
	 *            Server name in the game.
	 * @param userFieldsJson
	 *            Extra user fields as JSON.
	 */
	public void setCustomerServiceInfo(String nickname, String server_label, String userFieldsJson) {
		// Each null becomes "", so the getters below never return null.
		if (server_label == null) {
			server_label = "";
		}

		if (userFieldsJson == null) {
			userFieldsJson = "";
		}

		if (nickname == null) {
			nickname = "";
		}
		_gameNickName = nickname;
		_gameServerName = server_label;
		_userFieldsJson = userFieldsJson;
	}

	public String getNickName() {
		return _gameNickName;
	}

	public String getServerName() {
		return _gameServerName;
	}

	public String getUserFields() {
		return _userFieldsJson;
	}

	public void setAuthType(AuthType authType) {
		JoypleSharedPreferenceManager.setLoginType(sContext, authType);
	}

	public boolean isIgnoreEURA() {
		return _isIgnoreEURA;
	}

	public void setIgnoreEURA(boolean isIgnoreEURA) {
		_isIgnoreEURA = isIgnoreEURA;
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		JoypleLogger.d(TAG + "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
		// Results go to the current auth client first and then, for image-picker request codes, to
		// the ImagePicker; the two are checked separately, so one result can reach both.
		if (currentAuthClient != null) {
			currentAuthClient.onActivityResult(activity, requestCode, resultCode, data);
		}

		if (ImagePicker.isImagePickerResult(requestCode) == true) {
			ImagePicker.getInstance().onImagePickResult(requestCode, resultCode, data);
		}
	}

	public void managementEmailAccount(Activity activity, EmailOperationType operationType, String input1, String input2, JoypleEventReceiver eventReceiver) {
		// input1 carries the email or account value and input2 the password; each operation uses
		// only the inputs it needs.
		switch (operationType) {
			// The password checks take input2, the duplicate check, email change and password
			// finding take input1, registration takes both and the certification mail takes
			// neither.
			case EMAIL_CHECK_PASSWORD:
				Profile.requestCheckPassword(activity, input2, eventReceiver);
				break;
			case EMAIL_DUPLICATE:
				Profile.requestCheckExistAccount(activity, input1, eventReceiver);
				break;
			case EMAIL_CHANGE:
				Profile.requestEditAccount(activity, input1, eventReceiver);
				break;
			case EMAIL_CHANGE_PASSWORD:
				Profile.requestEditPassword(activity, input2, eventReceiver);
				break;
			case EMAIL_FIND_PASSWD:
				Profile.requestFindPassword(activity, input1, eventReceiver);
				break;
			case EMAIL_CERT_SEND:
				Profile.requestSendAuthEmail(activity, eventReceiver);
				break;
			case EMAIL_REGISTER:
				Profile.requestEnrollAccount(activity, input1, input2, eventReceiver);
				break;
			default:
				break;
		}
	}

	// region ProfileImage setting
	private boolean checkJoypleProvider(Activity activity) {
		// Looks for a content provider whose authority is the app package name plus
		// ".joyplefileprovider"; a missing package or no providers gives false.
		boolean isExist = false;
		try {
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PROVIDERS);
			ProviderInfo[] providers = packageInfo.providers;

			if (providers == null || providers.length == 0) {
				return false;
			}

			for (ProviderInfo provider : providers) {
				// Example: package com.example.game needs the authority
				// com.example.game.joyplefileprovider, matched exactly.
				if (provider.authority.equals(activity.getPackageName() + ".joyplefileprovider")) {
					isExist = true;
					break;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return isExist;
	}

	public void updateProfileImage(final Activity activity, final JoypleResultCallback<JSONObject> result) {
		// A null callback returns silently, since there is nowhere to report to.
		if (result == null) {
			return;
		}

		if (activity == null) {
			result.onResult(JoypleResult.getFailResult(-500, "Activity is empty"));
			return;
		}

		if (getContext() == null) {
			result.onResult(JoypleResult.getFailResult(-500, "Context is empty"));
			return;
		}

		// The upload requires an OPEN session; each failed precondition returns -500 with its own
		// message.
		if (JoypleSession.getState() != JoypleSession.State.OPEN) {
			result.onResult(JoypleResult.getFailResult(-500, "Session is not opened"));
			return;
		}

		// Checked before picking because the image picker relies on this file provider.
		if (checkJoypleProvider(activity) == false) {
			result.onResult(JoypleResult.getFailResult(-500, "Joyple File Provider is not found"));
			return;
		}

		// Without read-storage permission the method asks for it and returns; picking continues
		// only through the permission callback.
		if (JoyplePermissionHelper.IsPermissionGranted(activity.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == false) {
			JoyplePermissionHelper.RequestPermission(activity, "android.permission.READ_EXTERNAL_STORAGE", new IPermissionCallback() {
				@Override
				public void callback(PermissionStatus status, RuntimePermissions[] permission, JoyplePermissionException permissionException) {
					if (status == PermissionStatus.USER_ALLOWED) {
						// After the user allows the permission, the whole method runs again, so
						// every precondition is checked a second time.
						Joyple.getInstance().updateProfileImage(activity, result);
					} else {
						if (permissionException != null) {
							int errorCode = permissionException.getErrorCode();
							String errorType = permissionException.getErrorMessage();
							result.onResult(JoypleResult.getFailResult(errorCode, errorType));
						} else {
							// A denial without an exception object is reported as -604.
							result.onResult(JoypleResult.getFailResult(-604, "The User Denied Android Permission"));
						}
					}
				}
			});
			return;
		}

		// The picker's failure code and message are passed to the caller unchanged.
		ImagePicker.getInstance().pickImage(activity, new ImagePicker.OnPickImageEventListner() {
			@Override
			public void onPick(boolean success, int errorCode, String errorMessage, File file) {
				if (success == false) {
					JoypleLogger.d(errorMessage);
					result.onResult(JoypleResult.getFailResult(errorCode, errorMessage));
					return;
				}

				// The picked file is uploaded and the upload result is forwarded to the caller as
				// is.
				Profile.requestUpdateProfileImage(activity, file, new JoypleResultCallback<JSONObject>() {
					@Override
					public void onResult(JoypleResult<JSONObject> jsonObjectJoypleResult) {
						result.onResult(jsonObjectJoypleResult);
					}
				});
			}
		});
	}

	// endregion

	public AuthType getAuthType() {
		// Converts the stored login type back to an AuthType with the enum's valueOf.
		return AuthType.valueOf(JoypleSharedPreferenceManager.getLoginType(sContext));
	}

	public AuthType getCurrentAuthType() {
		AuthType authType = null;
		// Returns null unless there is an active session that is opened; only then is the stored
		// login type read.
		if (JoypleSession.getActiveSession() != null && JoypleSession.getActiveSession().isOpened() == true) {
			authType = getAuthType();
		}

		return authType;
	}
}
