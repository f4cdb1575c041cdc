// The start runner: does Unity's part and no more. It starts the manifest's launcher activity
// (or the one -Dlauncher=CLASS names) under Robolectric, then reads a calls file (-Dcalls=FILE), one step a line:
//   ["PluginClass", "Method", args...]  a public static plugin method called the way Unity does
//   ({files} in a string argument stands for the app's files folder; an argument "$name" for the
//   value under "name" in the newest reply's result.data (or its error's data) that has one, as the game passes back an
//   id it was given, e.g. "$uniq_id")
//   ["click", "<visible text or id name>"], ["type", "<id name or hint>", "<text>"], ["back"],
//   (on a Compose screen: the node showing that text, description or test tag, or the field it labels)
//   ["tap", x, y]  a finger on that point of the screen (pixels, as in the PNGs)
//   ["wait", seconds]  (the device's clock moves on by as much; alarms whose time comes fire)
//   ["home", seconds]  the person leaves for the home screen that long and comes back (the top activity stops, then resumes)
//   ["open", "<uri>"]  a deep link (joyple://survey?survey_id=...) opened as the browser does
//   ["image", width, height, "#rrggbb"]  the picture the gallery and camera give next, and the frames
//   of the clip a video picker gives (they are hosts: a pick or capture started for a result is
//   answered with a picture or clip made here)
// Blank lines and lines starting with # are skipped. It prints each UnitySendMessage and each
// returned value as they come, each toast and notification, launches every activity that the code starts, hands a finished
// activity's result to the one that started it, and writes a PNG of the screen after each step
// into the folder -Dshots=DIR (default target/shots). A click on a text that only a web page on
// screen shows runs that button's calls into the page's JavaScript bridges (Robolectric's web view
// runs no script, nor fetches a page loaded from a URL: the runner fetches it, and the PNGs show the
// text of a backend stand-in's page over its web view).
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.test.core.app.ApplicationProvider;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp") // a phone's screen (Robolectric's default is 320x470dp)
public class StartRunner {

    static final String[] PLUGIN_PACKAGES = {
            "com.galvano.platform.unity.plugin.", "telraria.galvano.com.gwplugin.",
            "com.galvano.common.log.unity.", "com.galvano.platform.unity.", ""};

    /** Activities started so far, newest last. */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For an activity started for a result: {the activity that started it, the intent}. */
    final Map<Activity, Object[]> resultTo = new HashMap<>();
    /** A system screen started for a result that no stand-in answers: {the activity waiting, the intent}. */
    Object[] systemScreen;
    /** The next picture the gallery or camera gives: width, height, colour. */
    int imageW = 320, imageH = 240, imageColor = Color.rgb(230, 120, 30), images;
    int shot;
    /** Pages a host stand-in has answered (web view and URL). */
    final java.util.Set<String> answered = new java.util.HashSet<>();
    File shots;
    /** The system's permission dialog, answered by a click on Allow or Deny. */
    final PermissionDialog permissions = new PermissionDialog();

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        shots = new File(System.getProperty("shots", "target/shots"));
        shots.mkdirs();
        System.out.println("backend: " + backend.Backend.start());
        launcher();
        step("start");
        if (calls == null || !new File(calls).exists()) {
            System.out.println("no calls file (-Dcalls=FILE): " + calls);
            return;
        }
        for (String line : Files.readAllLines(new File(calls).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                perform(new JSONArray(line));
            } catch (Throwable t) {
                Throwable c = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                System.out.println("! " + c);
            }
            step(line);
        }
    }

    /** Starts the activity that the manifest names as MAIN/LAUNCHER, or the one -Dlauncher names. */
    public Activity launcher() throws Exception {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        String name = System.getProperty("launcher", found.isEmpty() ? "com.unity3d.player.UnityPlayerActivity" : found.get(0).activityInfo.name);
        main.setClassName(app, name);
        // an installed app always carries its signing certificate (the SDK logs its key hash)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature(new byte[]{1, 2, 3})};
        // and a device its Android id
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // and Google Play services, though not one Google signed (Google Sign-In then takes its local fallback, a stand-in host)
        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.setLongVersionCode(243000000);
        gms.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(new byte[]{4, 5, 6})};
        gms.applicationInfo = new android.content.pm.ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(gms);
        // that package declares no advertising-id service, so binding to it fails as on a device (Robolectric would
        // report a bind that never connects, and the Facebook SDK's app events wait on it for good)
        shadowOf((android.app.Application) app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // and the Play Store's billing service
        device.PlayStore.install(app);
        // and its in-app update service
        device.PlayUpdates.install(app);
        // INTERNET is granted at install, as the manifest asks for it
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.INTERNET);
        return launch(main);
    }

    @SuppressWarnings("unchecked")
    Activity launch(Intent intent) throws Exception {
        return launch(intent, null);
    }

    /** Starts the activity; one started for a result knows its caller, as Android tells it. */
    @SuppressWarnings("unchecked")
    Activity launch(Intent intent, Activity caller) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        if (caller != null) shadowOf(c.get()).setCallingActivity(caller.getComponentName());
        if (!stack.isEmpty()) shadowOf(c.get()).setIsTaskRoot(false); // the launcher is its task's root, what it starts is not
        c.setup();
        stack.add(c);
        return c.get();
    }

    public void perform(JSONArray step) throws Exception {
        String what = step.getString(0);
        switch (what) {
            case "click": {
                if (permissions.click(this, step.getString(1))) break;
                View v = find(step.getString(1), false);
                if (v != null && !v.isClickable() && clickable(screenRoot(), step.getString(1)) != null) v = clickable(screenRoot(), step.getString(1));
                if (v == null && clickPage(screenRoot(), step.getString(1))) break;
                if (v == null && (composeAct(screenRoot(), step.getString(1), null) || composeAct(windows(), step.getString(1), null))) break;
                if (v == null) throw new IllegalStateException("nothing to click: " + step.getString(1));
                while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                if (!v.isEnabled()) System.out.println("disabled: " + step.getString(1)); // a person's press does nothing
                else v.performClick();
                break;
            }
            case "type": {
                View v = find(step.getString(1), true);
                if (!(v instanceof TextView) && composeAct(screenRoot(), step.getString(1), step.getString(2))) break;
                if (!(v instanceof TextView)) throw new IllegalStateException("no field: " + step.getString(1));
                ((TextView) v).setText(step.getString(2));
                break;
            }
            case "tap": {
                // a finger down and up at that point of the screen (pixels, as in the PNGs)
                View root = screenRoot();
                long now = android.os.SystemClock.uptimeMillis();
                for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                    android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now + 50, action, (float) step.getDouble(1), (float) step.getDouble(2), 0);
                    root.dispatchTouchEvent(e);
                    e.recycle();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                break;
            }
            case "open": {
                // a deep link as the browser opens it while the game runs (so the link's activity is not its task's root)
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(step.getString(1))).addCategory(Intent.CATEGORY_BROWSABLE);
                ResolveInfo to = ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(link, 0);
                if (to == null) throw new IllegalStateException("no activity opens " + link.getData());
                link.setClassName(to.activityInfo.packageName, to.activityInfo.name);
                @SuppressWarnings("unchecked") ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(to.activityInfo.name), link);
                shadowOf(c.get()).setIsTaskRoot(false);
                stack.add(c.setup());
                break;
            }
            case "back": {
                if (systemScreen != null) {
                    // a system screen that no stand-in answers (the share sheet): back leaves it
                    shadowOf((Activity) systemScreen[0]).receiveResult((Intent) systemScreen[1], Activity.RESULT_CANCELED, null);
                    systemScreen = null;
                    break;
                }
                Dialog d = null; // the dialog on screen, if one is
                for (Dialog x : ShadowDialog.getShownDialogs()) if (x.getWindow() != null && x.getWindow().getDecorView() == screenRoot()) d = x;
                if (d != null) d.onBackPressed();
                else top().onBackPressed();
                break;
            }
            case "wait": {
                long ms = (long) (step.getDouble(1) * 1000);
                // the device's clock moves with the wait, a second at a time, so timers on any looper fire
                for (long t = 1000; t <= ms; t += 1000) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    Thread.sleep(50);
                }
                settle(ms);
                break;
            }
            case "home": {
                ActivityController<? extends Activity> away = pause(top()).stop();
                perform(new JSONArray().put("wait").put(step.getDouble(1)));
                away.restart().resume();
                break;
            }
            case "image":
                imageW = step.getInt(1);
                imageH = step.getInt(2);
                imageColor = Color.parseColor(step.getString(3));
                break;
            default:
                Object r = call(what, step.getString(1), step);
                if (r instanceof byte[]) r = describe((byte[]) r);
                if (r != null) System.out.println("returned: " + r);
        }
    }

    /** Calls a plugin's public static method by name, arguments typed as Unity passes them. */
    public static Object call(String plugin, String method, JSONArray step) throws Exception {
        Class<?> cls = null;
        for (String p : PLUGIN_PACKAGES) {
            try { cls = Class.forName(plugin.contains(".") ? plugin : p + plugin); break; } catch (ClassNotFoundException ignored) { }
        }
        if (cls == null) throw new ClassNotFoundException(plugin);
        int n = step.length() - 2;
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(method) || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != n) continue;
            Object[] args = new Object[n];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < n; i++) {
                Object v = step.get(i + 2);
                Class<?> t = types[i];
                if (v instanceof String && ((String) v).startsWith("$")) v = replied(((String) v).substring(1));
                if (t == String.class) args[i] = v == org.json.JSONObject.NULL ? null : String.valueOf(v).replace("{files}", ApplicationProvider.getApplicationContext().getFilesDir().getPath());
                else if (t == int.class || t == Integer.class) args[i] = ((Number) v).intValue();
                else if (t == long.class || t == Long.class) args[i] = ((Number) v).longValue();
                else if (t == float.class || t == Float.class) args[i] = ((Number) v).floatValue();
                else if (t == double.class || t == Double.class) args[i] = ((Number) v).doubleValue();
                else if (t == boolean.class || t == Boolean.class) args[i] = v instanceof Boolean ? v : Boolean.parseBoolean(String.valueOf(v));
                else args[i] = v;
            }
            return m.invoke(null, args);
        }
        throw new NoSuchMethodException(cls.getName() + "." + method + " with " + n + " arguments");
    }

    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return stack.get(0).get();
    }

    /** A dialog of an activity that another covers (a loading dialog under a screen) is not on top. */
    boolean onTop(Dialog d) {
        return owner(d) == null || owner(d) == top();
    }

    public View screenRoot() {
        // the newest dialog still showing over the top activity (a sheet stays when a progress dialog after it is gone)
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow() != null && onTop(d)) return d.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** The activity a dialog was made in, or null. */
    static Activity owner(Dialog d) {
        android.content.Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** A view by id name, visible text, hint or content description. */
    View find(String key, boolean field) {
        View root = screenRoot();
        int id = root.getResources().getIdentifier(key, "id", root.getContext().getPackageName());
        if (id != 0 && root.findViewById(id) != null) return root.findViewById(id);
        return search(root, key, field);
    }

    static View search(View v, String key, boolean field) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && (!field || v instanceof EditText)) {
            TextView t = (TextView) v;
            if (key.equals(String.valueOf(t.getText())) || key.equals(String.valueOf(t.getHint()))) return v;
        }
        if (key.equals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = search(g.getChildAt(i), key, field);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The first view showing key that takes clicks or sits in one that does (a dialog's button beside a title of the same text). */
    static View clickable(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))) {
            for (View up = v; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) if (up.isClickable()) return up;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = clickable(((ViewGroup) v).getChildAt(i), key);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Lets the main looper and the SDK's worker threads run, starting what the code starts. */
    public void settle(long atLeastMs) throws Exception {
        long end = System.currentTimeMillis() + Math.max(atLeastMs, 300);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            startRequested();
            permissions.look(this);
            answerPages();
            closeFinished();
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) device.Notifications.fireDue(c.get());
            turn();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void startRequested() throws Exception {
        Intent next = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        for (int i = 0; next == null && i < stack.size(); i++) next = shadowOf(stack.get(i).get()).getNextStartedActivity();
        if (next == null) return;
        Activity caller = top();
        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        boolean wantsResult = forResult != null && forResult.requestCode >= 0;
        // one started through an intent sender for a result (Play's sheets) answers with that request code
        ShadowActivity.IntentSenderRequest sent = shadowOf(caller).getLastIntentSenderRequest();
        boolean viaSender = !wantsResult && sent != null && sent.requestCode >= 0 && sentSeen.add(sent);
        wantsResult |= viaSender;
        // an implicit intent that an activity of the app answers (a host stand-in) starts that activity
        ResolveInfo own = next.getComponent() == null ? caller.getPackageManager().resolveActivity(next, 0) : null;
        Intent asked = next;
        if (own == null && Browser.opens(next, wantsResult)) next = new Intent(next).setClass(caller, Browser.class); // a custom tab: the browser shows it
        if (next.getComponent() != null && (next.getFlags() & TO_FRONT) == TO_FRONT && toFront(next)) return;
        if (own != null && caller.getPackageName().equals(own.activityInfo.packageName)) next = new Intent(next).setClassName(caller, own.activityInfo.name);
        if (next.getComponent() != null) {
            System.out.println("started: " + next.getComponent().getClassName());
            Activity started = launch(next, wantsResult ? caller : null);
            if (wantsResult) resultTo.put(started, viaSender ? new Object[]{caller, null, sent.requestCode} : new Object[]{caller, asked});
            if (started instanceof Browser) covered.put(started, pause(caller));
        } else {
            Intent answer = wantsResult ? host(next) : null;
            System.out.println("intent: " + next);
            if (answer != null) shadowOf(caller).receiveResult(next, Activity.RESULT_OK, answer);
            else if (wantsResult) systemScreen = new Object[]{caller, next};
        }
    }

    /** Web pages a host stand-in answers (Facebook's login dialog): sends the web view on as the page would. */
    void answerPages() {
        List<View> roots = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) roots.add(c.get().getWindow().getDecorView());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) roots.add(d.getWindow().getDecorView());
        for (View root : roots) answerPages(root);
    }

    void answerPages(View v) {
        if (v instanceof android.webkit.WebView) {
            org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) v);
            String url = web.getLastLoadedUrl();
            ShadowPostWebView shown = (ShadowPostWebView) web;
            if (url != null && !url.equals(shown.shownUrl)) {
                // a page of the backend stand-in: the screenshots draw its text (Robolectric's web view draws none)
                shown.shownUrl = url;
                shown.html = null;
                if (backend.Backend.url() != null && url.startsWith(backend.Backend.url())) {
                    System.out.println("page: " + url.replaceAll("\\?.*", ""));
                    try {
                        shown.html = page(web);
                    } catch (Exception e) {
                        shown.html = e.toString();
                    }
                }
            }
            if (url == null || answered.contains(v.hashCode() + url) || web.getWebViewClient() == null) return;
            android.content.Context app = ApplicationProvider.getApplicationContext();
            String next = backend.FacebookLoginPage.answer(url, android.provider.Settings.Secure.getString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
            if (next == null) return;
            answered.add(v.hashCode() + url);
            System.out.println("page: " + url.replaceAll("\\?.*", "") + " -> " + next.replaceAll("#.*", "#..."));
            web.getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) v, next);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) answerPages(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Turns the device, as Android does, when the top activity asks for the other orientation. */
    void turn() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) continue;
            int asked = a.getRequestedOrientation();
            boolean land = asked == 0 || asked == 6 || asked == 8 || asked == 11, port = asked == 1 || asked == 7 || asked == 9 || asked == 12;
            boolean isLand = a.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
            if (land != isLand && (land || port)) {
                org.robolectric.RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
                stack.get(i).configurationChange(ApplicationProvider.getApplicationContext().getResources().getConfiguration());
                System.out.println("turned: " + (land ? "landscape" : "portrait"));
            }
            return;
        }
    }

    /** Intent-sender requests already started. */
    final java.util.Set<ShadowActivity.IntentSenderRequest> sentSeen = new java.util.HashSet<>();

    /** Activities a browser covers (paused while it shows), by that browser. */
    final Map<Activity, ActivityController<? extends Activity>> covered = new HashMap<>();

    ActivityController<? extends Activity> pause(Activity a) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == a) return c.pause();
        return null;
    }

    static final int TO_FRONT = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

    /** CLEAR_TOP | SINGLE_TOP to an activity already running: those above it end, it gets the intent. */
    boolean toFront(Intent intent) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || !a.getClass().getName().equals(intent.getComponent().getClassName())) continue;
            for (int j = i + 1; j < stack.size(); j++) stack.get(j).get().finish();
            System.out.println("to front: " + a.getClass().getName());
            stack.get(i).newIntent(intent);
            return true;
        }
        return false;
    }

    /** Ends each finished activity, handing its result to the activity that started it for one. */
    void closeFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            Activity a = c.get();
            if (!a.isFinishing() || a.isDestroyed()) continue;
            Object[] to = resultTo.remove(a);
            if (to != null && to[1] == null) shadowOf((Activity) to[0]).callOnActivityResult((int) to[2], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            else if (to != null) shadowOf((Activity) to[0]).receiveResult((Intent) to[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            c.pause().stop().destroy();
            System.out.println("finished: " + a.getClass().getName());
            ActivityController<? extends Activity> under = covered.remove(a);
            if (under != null && !under.get().isFinishing()) under.resume(); // back from the browser
        }
    }

    /** The first reply Unity got for callbackId, waiting up to 30 s while the main looper runs. */
    public static org.json.JSONObject reply(String callbackId) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    org.json.JSONObject json = new org.json.JSONObject(m[2]);
                    if (callbackId.equals(json.optString("callback_id"))) return json;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no reply to " + callbackId);
    }

    /** The value under key in the newest reply's result.data that has it. */
    static Object replied(String key) {
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                try {
                    org.json.JSONObject result = new org.json.JSONObject(UnityPlayer.messages.get(i)[2]).getJSONObject("result");
                    Object value = result.getJSONObject("data").opt(key);
                    // or the error's data (the uid of a withdrawn account)
                    if (value == null && result.optJSONObject("error") != null && result.getJSONObject("error").optJSONObject("error_data") != null) {
                        value = result.getJSONObject("error").getJSONObject("error_data").opt(key);
                    }
                    if (value != null) return value;
                } catch (org.json.JSONException ignored) {
                }
            }
        }
        return "$" + key;
    }

    /** The root views of every window on screen, the newest first (a Compose popup is a window of its own). */
    static java.util.List<View> windows() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        java.util.List<View> all = new ArrayList<>((java.util.List<View>) views.get(global));
        java.util.Collections.reverse(all);
        return all;
    }

    static boolean composeAct(java.util.List<View> roots, String key, String text) {
        for (View root : roots) if (composeAct(root, key, text)) return true;
        return false;
    }

    /** Runs the bridge calls of the page button showing text in a web view under v; false if none does. */
    static boolean clickPage(View v, String text) throws Exception {
        if (v instanceof android.webkit.WebView) {
            org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) v);
            String html = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                    : web.getLastLoadData() != null ? web.getLastLoadData().data : page(web);
            Matcher b = Pattern.compile("<button[^>]*onclick=\"([^\"]*)\"[^>]*>" + Pattern.quote(text) + "</button>").matcher(html);
            if (!b.find()) return false;
            Matcher call = Pattern.compile("(\\w+)\\.(\\w+)\\('([^']*)'\\)").matcher(b.group(1));
            while (call.find()) {
                Object bridge = web.getJavascriptInterface(call.group(1));
                java.lang.reflect.Method m = bridge.getClass().getMethod(call.group(2), String.class);
                m.setAccessible(true); // a page reaches a bridge's methods whatever the class's access (a private inner class)
                m.invoke(bridge, Browser.unescape(call.group(3)));
            }
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickPage(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Draws over each web view under v the text of the page fetched for it, a heading, paragraph or button a line. */
    static void drawPages(View v, Canvas c) {
        if (v instanceof android.webkit.WebView && v.isShown() && ((ShadowPostWebView) shadowOf((android.webkit.WebView) v)).html != null) {
            // Robolectric's web view measures as 0x0: the page takes what its parent leaves below and right of it
            int[] at = new int[2], in = new int[2];
            v.getLocationInWindow(at);
            View parent = (View) v.getParent();
            parent.getLocationInWindow(in);
            c.save();
            c.clipRect(at[0], at[1], in[0] + parent.getWidth(), in[1] + parent.getHeight());
            c.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(16);
            int y = at[1] + 36;
            String html = ((ShadowPostWebView) shadowOf((android.webkit.WebView) v)).html;
            for (String line : html.replaceAll("<(h\\d|p|button|li|br)[^>]*>", "\n").replaceAll("<[^>]*>", "").split("\n")) {
                if (line.isBlank()) continue;
                c.drawText(Browser.unescape(line.trim()), at[0] + 16, y, paint);
                y += 24;
            }
            c.restore();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) drawPages(((ViewGroup) v).getChildAt(i), c);
        }
    }

    /** The page a web view loaded from a URL (Robolectric fetches none): fetched as it was asked for, headers or posted body. */
    static String page(org.robolectric.shadows.ShadowWebView web) throws Exception {
        String url = web.getLastLoadedUrl();
        if (url == null || !url.startsWith("http")) return "";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (web.getLastAdditionalHttpHeaders() != null) web.getLastAdditionalHttpHeaders().forEach(c::setRequestProperty);
        byte[] posted = ((ShadowPostWebView) web).posted;
        if (posted != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(posted);
        }
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * On a Compose screen under v: clicks the node showing key (text, description or test tag),
     * or, with text given, types it into the field that key names (its text, label or hint);
     * false if no such node.
     */
    static boolean composeAct(View v, String key, String text) {
        if (v instanceof androidx.compose.ui.node.RootForTest) {
            // as a frame would: lays out what was composed since (a list's rows come in here)
            ((androidx.compose.ui.node.RootForTest) v).measureAndLayoutForTest();
            List<SemanticsNode> shown = new ArrayList<>();
            composeFind(((androidx.compose.ui.node.RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), key, shown);
            SemanticsPropertyKey<? extends AccessibilityAction<?>> action = text == null ? SemanticsActions.INSTANCE.getOnClick() : SemanticsActions.INSTANCE.getSetText();
            for (SemanticsNode n : shown) {
                for (SemanticsNode up = n; up != null; up = up.getParent()) {
                    SemanticsNode target = text == null ? (up.getConfig().contains(action) ? up : null) : composeWith(up, action);
                    if (target == null) continue;
                    Object f = ((AccessibilityAction<?>) target.getConfig().get(action)).getAction();
                    if (text == null && target.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled())) System.out.println("disabled: " + key);
                    else if (text == null) ((kotlin.jvm.functions.Function0<?>) f).invoke();
                    else ((kotlin.jvm.functions.Function1<androidx.compose.ui.text.AnnotatedString, ?>) f).invoke(new androidx.compose.ui.text.AnnotatedString(text, java.util.Collections.emptyList(), java.util.Collections.emptyList()));
                    return true;
                }
            }
            return false;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (composeAct(((ViewGroup) v).getChildAt(i), key, text)) return true;
            }
        }
        return false;
    }

    /** Whether the screen shows key (as click finds it: id name, text, hint, description, test tag). */
    public boolean shows(String key) {
        List<SemanticsNode> found = new ArrayList<>();
        composeRoots(screenRoot(), key, found);
        return find(key, false) != null || !found.isEmpty();
    }

    static void composeRoots(View v, String key, List<SemanticsNode> found) {
        if (v instanceof androidx.compose.ui.node.RootForTest) composeFind(((androidx.compose.ui.node.RootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), key, found);
        else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) composeRoots(((ViewGroup) v).getChildAt(i), key, found);
        }
    }

    static void composeFind(SemanticsNode n, String key, List<SemanticsNode> found) {
        androidx.compose.ui.semantics.SemanticsConfiguration c = n.getConfig();
        List<Object> shown = new ArrayList<>();
        if (c.contains(SemanticsProperties.INSTANCE.getText())) shown.addAll(c.get(SemanticsProperties.INSTANCE.getText()));
        if (c.contains(SemanticsProperties.INSTANCE.getEditableText())) shown.add(c.get(SemanticsProperties.INSTANCE.getEditableText()));
        if (c.contains(SemanticsProperties.INSTANCE.getContentDescription())) shown.addAll(c.get(SemanticsProperties.INSTANCE.getContentDescription()));
        if (c.contains(SemanticsProperties.INSTANCE.getTestTag())) shown.add(c.get(SemanticsProperties.INSTANCE.getTestTag()));
        for (Object s : shown) if (key.equals(String.valueOf(s))) found.add(n);
        for (SemanticsNode child : n.getChildren()) composeFind(child, key, found);
    }

    static SemanticsNode composeWith(SemanticsNode n, SemanticsPropertyKey<?> action) {
        if (n.getConfig().contains(action)) return n;
        for (SemanticsNode child : n.getChildren()) {
            SemanticsNode r = composeWith(child, action);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * The gallery and the camera: they answer with a picture made here (a square on a plain ground);
     * a video picker with a clip of such pictures, the square moving across (a second of motion JPEG).
     */
    Intent host(Intent request) throws Exception {
        if (Intent.ACTION_CHOOSER.equals(request.getAction())) {
            Intent target = request.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("host: the system chooser shares " + (target == null ? null : target.getStringExtra(Intent.EXTRA_TEXT)));
            return new Intent();
        }
        boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction());
        boolean video = Intent.ACTION_GET_CONTENT.equals(request.getAction()) && String.valueOf(request.getType()).startsWith("video/");
        if (!camera && !video && !Intent.ACTION_PICK.equals(request.getAction())) return null;
        Bitmap bmp = Bitmap.createBitmap(imageW, imageH, Bitmap.Config.ARGB_8888);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        android.content.Context app = ApplicationProvider.getApplicationContext();
        Uri uri = camera ? (Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                : Uri.fromFile(new File(app.getCacheDir(), "gallery" + (images++) + (video ? ".mjpeg" : ".png")));
        int frames = video ? 10 : 1;
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            for (int f = 0; f < frames; f++) {
                bmp.eraseColor(imageColor);
                float x = frames == 1 ? 0 : f * (imageW * 3 / 4f) / (frames - 1);
                new Canvas(bmp).drawRect(x, 0, x + imageW / 4f, imageH / 4f, white);
                bmp.compress(camera || video ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 95, out);
            }
        }
        System.out.println("host: the " + (camera ? "camera" : video ? "video picker" : "gallery") + " gives a " + imageW + "x" + imageH
                + (video ? " clip of " + frames + " frames, " : " picture, ") + uri);
        return camera ? new Intent() : new Intent().setData(uri);
    }

    static String describe(byte[] png) {
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        return png.length + " bytes" + (b != null ? ", image " + b.getWidth() + "x" + b.getHeight() : "");
    }

    void step(String label) throws Exception {
        settle(0);
        View root = screenRoot();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.BLACK);
        root.draw(c);
        drawPages(root, c);
        permissions.draw(this, c);
        File f = new File(shots, String.format("%02d.png", shot++));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + f.getPath() + " (" + top().getClass().getSimpleName() + ")");
        // a toast is no window of the screen's: its text is printed once
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t != null && t != toast) System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        toast = t;
        for (String n : device.Notifications.shown(ApplicationProvider.getApplicationContext())) System.out.println("notification: " + n);
    }

    android.widget.Toast toast;
}
