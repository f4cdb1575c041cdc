/*
 * Dialog button listener that, on a click, clears StringUtil.dialogShown and calls
 * SharedHelpers.launch with three empty strings. It passes a PromptResultCallback built from the
 * stored callback, code, key and payload.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final Function1 callback;
    public final int code;
    public final String key;
    public final JSONObject payload;

    public DialogClickListener(Activity activity, Function1 callback, int code, String key, JSONObject payload) {
        this.activity = activity;
        this.callback = callback;
        this.code = code;
        this.key = key;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Activity activity = this.activity;
        // getClass serves as a null check: a null activity, callback or key throws
        // NullPointerException before the flag is changed.
        activity.getClass();
        Function1 callback = this.callback;
        callback.getClass();
        String key = this.key;
        key.getClass();
        // The which argument is not read, so every button takes this same path.
        StringUtil.dialogShown = false;
        SharedHelpers.launch(activity, "", "", "", new PromptResultCallback(callback, this.code, key, this.payload));
    }
}
