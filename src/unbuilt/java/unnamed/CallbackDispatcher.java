/*
 * Adapts several asynchronous listener interfaces into calls on one ResponseCallback2, with the
 * integer callbackType fixed at construction deciding which handler receives the outcome.
 * Consent-update results always go to GDPRManager whatever the type. Task failures are forwarded
 * to remote-config or Play Games handlers. ApiResult outcomes are turned into GameResponse objects
 * here. Both fields are final, so each dispatcher is bound to one callback and one route for its
 * whole life.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.galvano.platform.iaa.admob.FirebaseRemoteManager;
import com.galvano.platform.iaa.gdpr.GDPRManager;
import com.galvano.platform.idp.google.play.GooglePlayGameService;

public final class CallbackDispatcher
        implements ApiResultListener,
                OnFailureListener,
                ConsentInformation.OnConsentInfoUpdateSuccessListener,
                ConsentInformation.OnConsentInfoUpdateFailureListener {
    /**
     * Route selector. onFailure handles 4 and 7 to 11 explicitly and sends every other value to
     * the leaderboard handler. onResult handles 0 and 1 and treats every other value exactly like
     * 1.
     */
    public final int callbackType;
    /**
     * The single receiver for every outcome, whichever listener interface fires.
     */
    public final ResponseCallback2 callback;

    public CallbackDispatcher(ResponseCallback2 callback, int callbackType) {
        this.callbackType = callbackType;
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        // Both consent listeners ignore callbackType, so any dispatcher can be registered for
        // consent updates.
        GDPRManager.handleConsentFailure(this.callback, error);
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        GDPRManager.handleConsentSuccess(this.callback);
    }

    @Override
    public void onFailure(Exception exception) {
        // Unlisted types fall into the default branch. For example, type 0 or 5 reaches
        // onShowLeaderboardFailure, so a new type must get its own case before it is registered as
        // a failure listener.
        switch (this.callbackType) {
            case 4:
                FirebaseRemoteManager.onFetchFailure(this.callback, exception);
                break;
            case 7:
                GooglePlayGameService.onServerAuthCodeFailure(this.callback, exception);
                break;
            case 8:
                GooglePlayGameService.onLogInFailure(this.callback, exception);
                break;
            case 9:
                GooglePlayGameService.onRequestLoginStateFailure(this.callback, exception);
                break;
            case 10:
                GooglePlayGameService.onShowAchievementsFailure(this.callback, exception);
                break;
            case 11:
                GooglePlayGameService.onAutoLogInFailure(this.callback, exception);
                break;
            default:
                GooglePlayGameService.onShowLeaderboardFailure(this.callback, exception);
        }

    }

    // Response status: 1 = success, 0 = failure.
    @Override
    public void onResult(ApiResult result) {
        // Type 0 reports only pass or fail. Type 1 and all other types also read a Boolean
        // maintenance flag from the payload of a successful result.
        switch (this.callbackType) {
            case 0:
                if (!result.success) {
                    String message = result.message;
                    GameResponse response = new GameResponse();
                    response.status = 0;
                    String safeMessage;
                    // A null server message becomes an empty string, so this failure response
                    // never carries a null message. Code -521 is set whatever the message.
                    if (message == null) {
                        safeMessage = "";
                    } else {
                        safeMessage = message;
                    }

                    response.code = -521;
                    response.message = safeMessage;
                    ResponseHelper.sendResponse(response, this.callback);
                } else {
                    GameResponse response = new GameResponse();
                    response.status = 1;
                    ResponseHelper.sendResponse(response, this.callback);
                }
                break;
            case 1:
                if (!result.success) {
                    GameResponse response = new GameResponse();
                    response.status = 0;
                    // The failure keeps the server's own code, message and extra, passed through
                    // buildResponse with the same response object given twice. The result goes
                    // straight to onResponse rather than through sendResponse.
                    this.callback.onResponse(ResponseHelper.buildResponse(response, result.code, result.message, result.extra, response));
                } else {
                    // The cast throws ClassCastException if the payload is not a Boolean. A null
                    // payload counts as false, so a success with no payload reports status 1.
                    Boolean payload = (Boolean)result.payload;
                    boolean maintenance;
                    if (payload != null) {
                        maintenance = payload.booleanValue();
                    } else {
                        maintenance = false;
                    }

                    GameResponse response;
                    // A true flag turns a successful call into a failure response with code -517.
                    if (maintenance) {
                        response = new GameResponse();
                        response.status = 0;
                        response.code = -517;
                        response.message = "MAINTENANCE_ERROR";
                    } else {
                        response = new GameResponse();
                        response.status = 1;
                    }

                    ResponseHelper.sendResponse(response, this.callback);
                }
                break;
            // Identical to case 1, so for example type 3 also runs the maintenance check.
            default:
                if (!result.success) {
                    GameResponse response = new GameResponse();
                    response.status = 0;
                    this.callback.onResponse(ResponseHelper.buildResponse(response, result.code, result.message, result.extra, response));
                } else {
                    Boolean payload = (Boolean)result.payload;
                    boolean maintenance;
                    if (payload != null) {
                        maintenance = payload.booleanValue();
                    } else {
                        maintenance = false;
                    }

                    GameResponse response;
                    if (maintenance) {
                        response = new GameResponse();
                        response.status = 0;
                        response.code = -517;
                        response.message = "MAINTENANCE_ERROR";
                    } else {
                        response = new GameResponse();
                        response.status = 1;
                    }

                    ResponseHelper.sendResponse(response, this.callback);
                }
        }

    }
}
