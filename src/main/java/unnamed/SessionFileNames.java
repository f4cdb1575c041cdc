/*
 * Builds, once at class load, two store names tied to the current process. It finds the process
 * name by the best lookup the running platform level offers, encodes it, and puts it between a
 * fixed prefix and a suffix. Two processes of one app therefore get separate data and settings
 * stores.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.util.Base64;

import com.google.android.gms.common.util.ProcessUtils;

import kotlin.text.Charsets;

public abstract class SessionFileNames {

    public static final String DATA_STORE_NAME;
    public static final String SETTINGS_STORE_NAME;

    static {
        int sdk = Build.VERSION.SDK_INT;
        String processName;
        // Levels above TIRAMISU ask Process directly. Levels from P up to TIRAMISU try Application
        // first. Older levels, or a null result, fall back to ProcessUtils, and then to an empty
        // name.
        if (sdk > Build.VERSION_CODES.TIRAMISU) {
            processName = android.os.Process.myProcessName();
        } else if (sdk < Build.VERSION_CODES.P || (processName = Application.getProcessName()) == null) {
            processName = ProcessUtils.getMyProcessName();
            if (processName == null) {
                processName = "";
            }
        }
        byte[] bytes = processName.getBytes(Charsets.UTF_8);
        // The name has no line break, '+' or '/', so it can be used in a file name.
        String encodedName = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
        // For a process named "app", the bytes encode to "YXBw", giving
        // "firebase_session_YXBw_data"; names whose byte length is not a multiple of 3 may end in
        // '=' padding.
        DATA_STORE_NAME = "firebase_session_" + encodedName + "_data";
        SETTINGS_STORE_NAME = "firebase_session_" + encodedName + "_settings";
    }
}
