/*
 * Two static helpers. One posts an MCC lookup request and hands the response to a callback, and
 * the other opens a system share chooser for plain text.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.galvano.platform.common.core.JoypleProxyActivity;

import java.util.Map;

public final class NationShareHelper {

    public static final String TAG = ClassTagUtils.forClass( NationShareHelper.class );

    public static void lookupNationByMcc(String mcc, ResultCallback callback) {
        ClientRequest request = new ClientRequest("https://gateway.example/code/country");
        request.type = 1;
        // The mcc value is sent as a request parameter, and the response reaches callback through
        // CallbackAdapter.
        HttpRequest httpRequest = ResultDispatcher.putParam((Map) request.params, "mcc", mcc, request);
        HttpClient.send(httpRequest,
                        new ResponseCallback(
                                LogFormatter.format(TAG, "requestIpToNation", new StringBuilder()),
                                new CallbackAdapter(callback, 4)));
    }

    public static void shareText(Activity activity, String text, ResultCallback callback) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.setType("text/plain");
        // The chooser is started through a proxy activity, so the outcome comes back via
        // ActivityResultCallback to callback.
        JoypleProxyActivity.launch(activity, Intent.createChooser(intent, ""),
                new ActivityResultCallback(callback, 0));
    }
}
