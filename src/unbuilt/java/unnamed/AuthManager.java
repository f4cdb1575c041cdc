/*
 * Coordinates sign-in across login types. Each LoginType maps to one AuthClient, which is created
 * on demand (some by reflection), initialized against an Activity and cached so later calls reuse
 * it. Sign-in, login-state and country-code requests are wrapped in ActivityTask objects and
 * queued on TaskRunner, with separate success and error handlers that report to the caller's
 * Function1. Static helpers read stored tokens, the guest flag and the current profile to decide
 * whether to auto-login, show notices or show a termination dialog. startJoypleUi guards a shared
 * StringUtil flag so only one UI flow starts at a time.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.galvano.platform.account.model.JoypleProfile;
import com.galvano.platform.account.model.JoypleService;
import com.galvano.platform.account.model.JoypleUser;
import com.galvano.platform.account.model.local.JoypleData;
import com.galvano.platform.account.ui.compose.ComposeMainActivity;
import com.galvano.platform.common.log.JoypleLogger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class AuthManager {
  /**
   * Lazily built instance, created by the AUTH_MANAGER initializer on first access.
   */
  public static final LazyValue lazyInstance = LazyFactory.lazy(LazyInitializers.AUTH_MANAGER);
  public LoginType activeType;
  public LoginType previousType;
  public boolean initialized;
  /**
   * Initialized clients keyed by LoginType. A client is stored only after its init succeeds, so a
   * failed init is tried again on the next request for that type.
   */
  public final LinkedHashMap clients = new LinkedHashMap<>();
  public String lastMessage = "";
  public final EventHandlerRegistry listeners = new EventHandlerRegistry();

  /**
   * Looks up a cached client without creating one. If getOrCreateClient has not yet succeeded for
   * this type, the lookup throws with code -540.
   */
  public static final AuthClient getConnectedClient(AuthManager authManager, LoginType loginType)
      throws AuthException {
    AuthClient client = (AuthClient) authManager.clients.get(loginType);
    if (client == null) {
      throw new AuthException(null, "authClient not connected yet!", -540, 0);
    }
    return client;
  }

  /**
   * Queues the login-state check on TaskRunner, routing both the forwarded result and any error
   * into the same callback.
   */
  public static void checkLoginState(Activity activity, Function1 callback) {
    ResultForwarder onSuccess = new ResultForwarder(callback, 0);
    ErrorCallback onError = new ErrorCallback(callback, 1);
    TaskRunner.INSTANCE.submit(1, new ActivityTask(activity, onSuccess, onError, 17));
  }

  // True only when Facebook is the single linked service of the current profile.
  public static boolean isFacebookLinked() {
    // Service types are compared in lower case, so the constant is lowered with Locale.ROOT to
    // keep the casing independent of the device locale.
    String facebookType = "FACEBOOK".toLowerCase(Locale.ROOT);
    JoypleProfile profile = JoypleData.getInstance().getProfile();
    List<JoypleService> services;
    if (profile != null) {
      services = profile.getServices();
    } else {
      services = null;
    }
    boolean facebookLinked = false;
    boolean otherLinked = false;
    // A missing profile or service list is iterated as an empty list, which leaves both flags
    // false and returns false.
    for (Iterator iterator = (services == null ? CollectionsKt.emptyList() : services).iterator();
        iterator.hasNext();) {
      JoypleService service = (JoypleService) iterator.next();
      if (service.getServiceType().equals(facebookType)) {
        JoypleLogger.debug("JoypleAuthService Facebook Linked User Found");
        facebookLinked = true;
        // Example: services [facebook, google] set both flags and return false, while [facebook]
        // alone returns true.
        continue;
      }
      JoypleLogger.debug("JoypleAuthService Another Auth Linked User Found");
      otherLinked = true;
    }
    return facebookLinked && !otherLinked;
  }

  // Instantiates an optional identity-provider client by reflection.
  public static AuthClient createClient(String className) {
    try {
      // Uses the public no-argument constructor. Any failure, including ClassCastException from
      // the cast below, is rethrown as-is through sneakyThrow, so checked reflection exceptions
      // escape without being declared.
      Object instance = Class.forName(className).getConstructor(null).newInstance(null);
      return (AuthClient) instance;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * A stored session needs both the access token and the refresh token to be non-blank; if either
   * is missing or blank, the result is false.
   */
  public static boolean hasStoredTokens(Activity activity) {
    return !StringUtil.isNullOrBlank(JoypleLoginPrefs.getAccountPreferences(activity).getString("accessToken", null))
        && !StringUtil.isNullOrBlank(JoypleLoginPrefs.getAccountPreferences(activity).getString("refreshToken", null));
  }

  public static boolean isGuestLogin(Activity activity) {
    if (!hasStoredTokens(activity)) {
      // With no stored tokens, the guest flag is also cleared in preferences, so it cannot outlive
      // the tokens it belonged to.
      JoypleLoginPrefs.setGuest(activity, false);
      return false;
    }
    return JoypleLoginPrefs.getAccountPreferences(activity).getBoolean("isguest", false);
  }

  public static boolean isServiceReady() {
    ServiceConfig config = ServiceHolder.CONFIG;
    return ServiceState.getInstance().state == 1;
  }

  public static void checkInitialize(Activity activity, Function1 callback) {
    JoypleLogger.debug("JoypleAuthService requestLoginStateByPGS 2");
    ActivityAction action = new ActivityAction(20, activity, callback);
    ErrorCallback onError = new ErrorCallback(callback, 5);
    // Errors from the initialization check reach the same callback through ErrorCallback.
    TaskRunner.INSTANCE.submit(1, new ActivityTask(activity, action, onError, 17));
  }

  /**
   * Resolves the country code in this order: the value cached in config.lastError, then the
   * profile's user country code, then an asynchronous lookup on TaskRunner. Each path answers the
   * callback with status 1.
   */
  public static void getCountryCode(CountryCodeCallback callback, Activity activity) {
    String tag = JoypleConfig.TAG;
    JoypleConfig config = JoypleConfigHolder.CONFIG;
    boolean countrySelectionRequired = config.countrySelectionRequired;
    boolean termsImmediateExposure = config.termsImmediateExposure;
    String countryCode = "";
    // The lookup only happens when country selection is required and terms are shown immediately;
    // otherwise an empty code is delivered at once.
    if (countrySelectionRequired && termsImmediateExposure) {
      // config.lastError serves as the country-code cache, and any non-empty value ends the lookup
      // immediately.
      String cachedCountryCode = config.lastError;
      if (cachedCountryCode.length() > 0) {
        AdResultData result = new AdResultData();
        result.status = 1;
        result.value = cachedCountryCode;
        AdCallbackUtils.deliverResult(result, callback);
        return;
      }
      JoypleProfile profile = JoypleData.getInstance().getProfile();
      JoypleUser userInfo;
      if (profile != null) {
        userInfo = profile.getUserInfo();
      } else {
        userInfo = null;
      }
      if (userInfo != null) {
        String userCountryCode = userInfo.getUserCountryCode();
        if (userCountryCode != null) {
          countryCode = userCountryCode;
        }
      }
      if (countryCode.length() > 0) {
        // The profile's code is cached here, so the next call returns from the cache branch above.
        config.lastError = countryCode;
        AdResultData result = new AdResultData();
        result.status = 1;
        result.value = countryCode;
        AdCallbackUtils.deliverResult(result, callback);
        return;
      }
      // Nothing is known locally, so the lookup runs as a queued task, and both its result and its
      // errors go to the callback.
      CallbackAction action = new CallbackAction(callback, 21);
      ErrorAdapter onError = new ErrorAdapter(callback, 1);
      TaskRunner.INSTANCE.submit(1, new ActivityTask(activity, action, onError, 17));
      return;
    }
    AdResultData result = new AdResultData();
    result.status = 1;
    result.value = "";
    AdCallbackUtils.deliverResult(result, callback);
  }

  public static void showLoginConfirmDialog(Activity activity, Function1 callback) {
    // Without a Facebook-only link, the method reports status 1 at once and shows no dialog.
    // Otherwise the dialog's confirm action takes over the callback.
    if (!isFacebookLinked()) {
      AdResultData result = new AdResultData();
      result.status = 1;
      AdCallbackUtils.invokeResult(result, callback);
      return;
    }
    String title = LocalizedStrings.get("facebook_sign_in_termination_notice");
    String message = LocalizedStrings.get("facebook_sign_in_termination_message");
    String confirmText = LocalizedStrings.get("facebook_registration_confirm");
    JoypleDialogBuilder builder = new JoypleDialogBuilder(activity);
    builder.hasCustomView = false;
    builder.titleColor = -1;
    builder.title = title;
    builder.messageColor = -1;
    builder.message = message;
    DialogAction confirmAction = new DialogAction(3, activity, callback);
    builder.checkboxText = confirmText;
    builder.positiveListener = confirmAction;
    builder.build().show();
  }

  public static void showPendingNotices(Activity activity) {
    // Nothing is shown inside ComposeMainActivity, and the pending flags stay set for a later
    // activity.
    if (!(activity instanceof ComposeMainActivity)) {
      String tag = JoypleConfig.TAG;
      JoypleConfig config = JoypleConfigHolder.CONFIG;
      if (config.pendingConsentNotice) {
        String target = config.noticeTarget;
        UiUtils.showMessage(activity, StringUtil.buildNoticeMessage(target, true, true));
        // Each pending flag is cleared after its message is shown, so each notice appears once. If
        // both flags are set, the consent notice is shown before the withdrawal notice.
        config.pendingConsentNotice = false;
      }
      if (config.pendingWithdrawNotice) {
        String target = config.noticeTarget;
        UiUtils.showMessage(activity, StringUtil.buildNoticeMessage(target, false, true));
        config.pendingWithdrawNotice = false;
      }
    }
  }

  /**
   * Returns the cached client for the type. Otherwise it builds one, initializes it and caches it.
   */
  public final AuthClient getOrCreateClient(Activity activity, LoginType loginType) throws AuthException {
    LinkedHashMap clients = this.clients;
    AuthClient existing = (AuthClient) clients.get(loginType);
    if (existing != null) {
      return existing;
    }
    AuthClient client;
    CredentialAuthClient credentialClient;
    // Dispatch uses the enum ordinal, so reordering LoginType constants changes which client each
    // type gets. Ordinals 7 and 11, and any ordinal above 15, throw with code -544.
    switch (loginType.ordinal()) {
      case 0:
      case 9:
        client = new LocalAuthClient();
        break;
      case 1:
        client = new TokenAuthClient();
        break;
      case 2:
      case 3:
        // Credential clients start with an empty user id and token. Ordinals 2 and 3 pass
        // constructor argument 1, and ordinal 10 passes 0.
        credentialClient = new CredentialAuthClient(1);
        client = credentialClient;
        credentialClient.userId = "";
        credentialClient.userToken = "";
        break;
      case 4:
        client = createClient("com.galvano.platform.idp.facebook.AuthClientFacebook");
        break;
      case 5:
        client = createClient("com.galvano.platform.idp.google.AuthClientGoogle");
        break;
      case 6:
        client = createClient("com.galvano.platform.idp.x.AuthClientX");
        break;
      case 8:
        client = createClient("com.galvano.platform.idp.google.play.AuthClientGooglePlay");
        break;
      case 10:
        credentialClient = new CredentialAuthClient(0);
        client = credentialClient;
        credentialClient.userId = "";
        credentialClient.userToken = "";
        break;
      case 12:
        client = createClient("com.galvano.platform.idp.apple.AuthClientApple");
        break;
      case 13:
        client = createClient("com.galvano.platform.idp.vtc.AuthClientVTC");
        break;
      case 14:
        client = createClient("com.galvano.platform.idp.line.AuthClientLine");
        break;
      case 15:
        client = createClient("com.galvano.platform.idp.discord.AuthClientDiscord");
        break;
      default:
        throw new AuthException(null, "Not found AuthType", -544, 0);
    }
    // A failed init throws with the client's own cause, message and code, and the client is not
    // cached.
    InitResult initResult = client.init(activity);
    if (!initResult.success) {
      throw new AuthException(initResult.cause, initResult.message, initResult.code);
    }
    clients.put(loginType, client);
    return client;
  }

  public final void signInWithType(Activity activity, LoginType loginType, Bundle bundle, Function1 callback) {
    SignInTask task = new SignInTask(this, activity, loginType, bundle, callback);
    // Errors go to SignInErrorHandler, which is given this manager, the login type and the
    // callback.
    SignInErrorHandler onError = new SignInErrorHandler(this, loginType, callback, 8);
    TaskRunner.INSTANCE.submit(1, new ActivityTask(activity, task, onError, 17));
  }

  public final void signInWithTypeDelayed(Activity activity, LoginType type, Bundle extras, Function1 callback) {
    // Differs from signInWithType in three ways: it uses the other SignInTask constructor, it uses
    // DelayedSignInErrorHandler (which also receives the activity), and it passes task code 18
    // instead of 17.
    SignInTask task = new SignInTask(type, this, activity, extras, callback);
    DelayedSignInErrorHandler onError = new DelayedSignInErrorHandler(this, activity, type, callback, 1);
    TaskRunner.INSTANCE.submit(1, new ActivityTask(activity, task, onError, 18));
  }

  public final void startJoypleUi(Activity activity, LoginMode mode, Function1 callback) {
    // AUTO_LOGIN with both tokens stored skips the UI and signs in through the delayed path. Any
    // other case opens the UI.
    if (mode == LoginMode.AUTO_LOGIN && hasStoredTokens(activity)) {
      signInWithTypeDelayed(activity, LoginType.AUTO_LOGIN, null, callback);
      return;
    }
    ActivityAction action = new ActivityAction(17, activity, mode);
    UiResultHandler onResult = new UiResultHandler(this, activity, callback);
    ErrorCallback onError = new ErrorCallback(callback, 4);
    // Only one Joyple UI flow may run at a time.
    boolean alreadyRunning;
    // The flag is checked and set under StringUtil.LOCK, so two concurrent callers can't both
    // claim the UI. While the flag stays set, every further call is rejected with -612.
    synchronized (StringUtil.LOCK) {
      alreadyRunning = StringUtil.uiRunning;
      if (!alreadyRunning) {
        StringUtil.uiRunning = true;
        JoypleLogger.debug("Staring async Joyple UI");
      }
    }
    if (alreadyRunning) {
      // The error is reported outside the lock, and no task is queued.
      onError.invoke(-612, "Already running Joyple UI");
      return;
    }
    TaskRunner.INSTANCE.submit(1, new UiTask(action, activity, onError, onResult, 10));
  }

  // Rethrows any throwable without wrapping it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T makes the compiler treat the throw as unchecked. The
    // RuntimeException return type only lets call sites write "throw sneakyThrow(...)".
    throw (T) thrown;
  }
}
