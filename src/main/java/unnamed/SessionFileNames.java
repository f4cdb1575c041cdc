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
        // Above API 33 the name comes from Process. From API 28 it comes from Application. Older
        // versions, or a null name, fall back to ProcessUtils and then to an empty string.
        int sdk = Build.VERSION.SDK_INT;
        String processName;
        if (sdk > 33) {
            processName = android.os.Process.myProcessName();
        } else if (sdk < 28 || (processName = Application.getProcessName()) == null) {
            processName = ProcessUtils.getMyProcessName();
            if (processName == null) {
                processName = "";
            }
        }
        byte[] bytes = processName.getBytes(Charsets.UTF_8);
        bytes.getClass();
        // Flags 10 are NO_WRAP|URL_SAFE (2|8). The name therefore has no line break, '+' or '/',
        // and can be used in a file name.
        String encodedName = Base64.encodeToString(bytes, 10);
        // Each process name gives its own store names, so processes do not share store files.
        DATA_STORE_NAME = "firebase_session_" + encodedName + "_data";
        SETTINGS_STORE_NAME = "firebase_session_" + encodedName + "_settings";
    }
}
