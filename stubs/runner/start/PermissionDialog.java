// Stands in for Android's permission dialog (the system's "Allow <app> to use ...?" screen that an
// activity's requestPermissions starts for a result). Robolectric starts no such screen: the runner
// holds the request as a system screen; here it prints the dialog and draws it on the screen's PNG
// while it is pending, and a click on "Allow" or "Deny" grants or denies through Robolectric's shadows
// and hands the result to the activity that asked as Android does (the screen's result, which the
// activity turns into onRequestPermissionsResult; back cancels it, an empty result). As Android does
// without asking: a permission already granted is granted, one the manifest lacks is denied, and one
// denied twice is denied (don't ask again); after a first denial the app is told to show a rationale.
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class PermissionDialog {
    static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS", NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
            RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /** Times each permission was denied. */
    final Map<String, Integer> denied = new HashMap<>();
    /** The runner's system screen this dialog shows, and the permissions it asks the user for. */
    Object[] shown;
    List<String> toAsk;

    /** A new permission request among the runner's system screens: answered at once or shown. */
    void look(StartRunner r) throws Exception {
        if (r.systemScreen == null || r.systemScreen == shown || !ASK.equals(((Intent) r.systemScreen[1]).getAction())) return;
        shown = r.systemScreen;
        Activity asking = (Activity) shown[0];
        List<String> declared = Arrays.asList(asking.getPackageManager().getPackageInfo(asking.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        toAsk = new ArrayList<>();
        for (String p : names()) {
            if (declared.contains(p) && asking.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED && denied.getOrDefault(p, 0) < 2) toAsk.add(p);
        }
        if (toAsk.isEmpty()) answer(r, false);
        else System.out.println("host: the system asks: " + text() + " [Allow] [Deny]");
    }

    String[] names() {
        return ((Intent) shown[1]).getStringArrayExtra(NAMES);
    }

    String text() {
        Activity asking = (Activity) shown[0];
        return "Allow " + asking.getApplicationInfo().loadLabel(asking.getPackageManager()) + " to use "
                + String.join(", ", toAsk).replace("android.permission.", "") + "?";
    }

    /** A click on the dialog's Allow or Deny; false when no dialog shows or the text is neither. */
    boolean click(StartRunner r, String key) {
        if (shown == null || r.systemScreen != shown || !(key.equals("Allow") || key.equals("Deny"))) return false;
        answer(r, key.equals("Allow"));
        return true;
    }

    void answer(StartRunner r, boolean allow) {
        Application app = (Application) ApplicationProvider.getApplicationContext();
        String[] perms = names();
        int[] results = new int[perms.length];
        for (int i = 0; i < perms.length; i++) {
            if (toAsk.contains(perms[i]) && allow) shadowOf(app).grantPermissions(perms[i]);
            if (toAsk.contains(perms[i]) && !allow) {
                int n = denied.merge(perms[i], 1, Integer::sum);
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perms[i], n == 1);
            }
            results[i] = app.checkSelfPermission(perms[i]);
        }
        System.out.println("host: the permission dialog answers " + Arrays.toString(perms) + " " + Arrays.toString(results));
        r.systemScreen = null;
        shadowOf((Activity) shown[0]).receiveResult((Intent) shown[1], Activity.RESULT_OK, new Intent().putExtra(NAMES, perms).putExtra(RESULTS, results));
    }

    /** Draws the pending dialog over the screen's picture. */
    void draw(StartRunner r, Canvas c) {
        if (shown == null || r.systemScreen != shown) return;
        int w = c.getWidth(), h = c.getHeight();
        Paint p = new Paint();
        p.setColor(Color.argb(150, 0, 0, 0));
        c.drawRect(0, 0, w, h, p);
        p.setColor(Color.WHITE);
        c.drawRect(w * 0.1f, h * 0.35f, w * 0.9f, h * 0.65f, p);
        p.setColor(Color.BLACK);
        p.setTextSize(Math.max(14, w / 30f));
        p.setAntiAlias(true);
        c.drawText(text(), w * 0.13f, h * 0.45f, p);
        p.setColor(Color.rgb(26, 115, 232));
        c.drawText("Allow", w * 0.13f, h * 0.58f, p);
        c.drawText("Deny", w * 0.6f, h * 0.58f, p);
    }
}
