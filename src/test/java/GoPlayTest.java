/*
 * Tests GoPlaySDK's sign-in jobs by driving its Android screens directly under Robolectric with a
 * paused main looper. Each test inits the SDK on a plain host activity, calls manualLogin, then
 * builds GoPlayLoginActivity from the intent the host was asked to start. The helpers type into
 * and click views in the topmost visible fragment, idling the looper after each step. Requests go
 * to the local GoPlay endpoints, which also let a test create users and read the OTP sent to a
 * phone. Results are read from event bus ActionEvents, whose bundles carry a GoPlaySession or an
 * error text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvano.platform.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.events.AppEvent;
import app.events.EventBusManager;
import backend.Backend;
import backend.GoPlayEndpoints;
import vn.telvazo.gamesdk.GoPlayLoginActivity;
import vn.telvazo.gamesdk.QuickLoginUserUpdateActivity;
import vn.telvazo.gamesdk.core.GoPlaySDK;
import vn.telvazo.gamesdk.models.GoPlaySession;

/** The GoPlay sign-in jobs, driven through GoPlaySDK and its screens as a person would. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GoPlayTest {
    /**
     * Every ActionEvent seen by the bus listener, in arrival order; setUp clears it, and some
     * tests clear it again before the step they want to check.
     */
    static final List<AppEvent.ActionEvent> EVENTS = Collections.synchronizedList(new ArrayList<>());
    static boolean listening;
    /**
     * Incremented by each helper that needs a unique number, so names and phone numbers differ
     * between tests and within one.
     */
    static int serial;
    /**
     * Plain host activity that the SDK is initialized on and that is asked to start the login
     * screen.
     */
    Activity game;
    /**
     * The GoPlay screen that find, type and click work on; open and the guest test replace it.
     */
    FragmentActivity screen;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        device.KeyStoreStandIn.install();
        if (!listening) {
            listening = true;
            EventBusManager.register(EVENTS, e -> EVENTS.add((AppEvent.ActionEvent) e), true);
        }
        EVENTS.clear();
        // A fresh host activity for each test, so getNextStartedActivity sees only intents from
        // this test.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // ---- jobs

    @Test
    public void passwordLoginAfterAccountCheck() throws Exception {
        String name = fresh("nam");
        // Creates the account on the local service, with no phone, before the screen checks it.
        GoPlayEndpoints.user(name, "Matkhau123", null);
        open(true);
        type(R.id.edt_userphone, name);
        click(R.id.btn_check_user);
        // The check request is asynchronous, and the password layout appears only after its reply.
        waitFor(() -> shown(R.id.loginWithPwdLayout));
        type(R.id.edt_passwordV2, "Matkhau123");
        click(R.id.loginWithPwd);
        GoPlaySession s = session("vn.telvazo.sdk.login.success");
        assertEquals(name, s.e());
        assertNotNull(s.b());
        // A successful login finishes the login screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void phoneOtpLoginThenSetPassword() throws Exception {
        // Builds a ten-digit number from 09 and 10000000 plus serial times 7919; for serial 1 that
        // is 0910007919.
        String phone = "09" + (10000000 + ++serial * 7919);
        open(true);
        type(R.id.edt_userphone, phone);
        click(R.id.btn_check_user);
        // An unknown number makes the screen offer account creation instead of the password
        // layout.
        waitFor(() -> shown(R.id.askCreateAccountOrBack));
        click(R.id.askCreateAccountBtnId);
        waitFor(() -> find(R.id.btnOtp) != null);
        click(R.id.btnOtp);
        // Waits until the local service has recorded an OTP for this phone, then types that code.
        waitFor(() -> GoPlayEndpoints.lastOtp(phone) != null);
        typeOtp(GoPlayEndpoints.lastOtp(phone));
        waitFor(() -> shown(R.id.layoutPassword));
        type(R.id.edtPassword, "Matkhau123");
        type(R.id.edtRePassword, "Matkhau123");
        click(R.id.btnConfirmPassword);
        assertEquals(phone, session("vn.telvazo.sdk.login.success").e());
    }

    @Test
    public void guestLoginThenUpdateAccount() throws Exception {
        // open(false) leaves this setting untouched, so it is set to false here before the screen
        // opens.
        GoPlaySDK.b().setHideSocialLogin(false);
        open(false);
        click(R.id.btn_quick_login);
        // The guest session's name must start with guest_.
        assertTrue(session("vn.telvazo.sdk.login.success").e().startsWith("guest_"));
        // Cleared so only events from the update step are seen.
        EVENTS.clear();
        // The update screen is built directly, with no intent, instead of through open.
        screen = Robolectric.buildActivity(QuickLoginUserUpdateActivity.class).setup().get();
        String name = fresh("khach");
        type(R.id.edt_username, name);
        type(R.id.edt_password, "Matkhau123");
        type(R.id.edt_rePassword, "Matkhau123");
        click(R.id.btn_update);
        assertEquals(name, session("vn.telvazo.sdk.update.success").e());
    }

    @Test
    public void registerSignsTheNewAccountIn() throws Exception {
        open(true);
        click(R.id.txt_register);
        // The register form replaces the first form, and its button is found only once the switch
        // has run.
        waitFor(() -> find(R.id.btn_register) != null);
        String name = fresh("lan");
        type(R.id.edt_username, name);
        type(R.id.edt_password, "Matkhau123");
        type(R.id.edt_rePassword, "Matkhau123");
        click(R.id.btn_register);
        assertEquals(name, session("vn.telvazo.sdk.login.success").e());
    }

    @Test
    public void resetPasswordBySms() throws Exception {
        String name = fresh("hoa"), phone = "0987" + (100000 + ++serial);
        // The account gets a phone so the reset can go by SMS; user returns its GoPlay id, which
        // appears in the command text.
        int goId = GoPlayEndpoints.user(name, "Cumatkhau1", phone);
        open(true);
        type(R.id.edt_userphone, name);
        click(R.id.btn_check_user);
        waitFor(() -> shown(R.id.loginWithPwdLayout));
        click(R.id.txt_forgot_passV2);
        waitFor(() -> find(R.id.btnOtpConfirm) != null);
        // The screen tells the user to text GO OTP followed by the account's id.
        assertEquals("GO OTP " + goId, ((TextView) find(R.id.tvOtpCmd)).getText().toString());
        // the phone's text app: it takes the SENDTO intent, and the user sends the message
        Intent sendTo = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:8100"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "sms.app";
        app.activityInfo.name = "Compose";
        // Registers a text app that resolves the smsto intent, so the screen's SENDTO start finds
        // a handler.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(sendTo, app);
        click(R.id.btnSendSmsResetPwd);
        // Takes the SMS intent the screen started, as the text app would receive it.
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("smsto:8100", sms.getDataString());
        // Plays the user sending that body to 8100, after which the local service has an OTP for
        // the phone.
        GoPlayEndpoints.sms(phone, "8100", sms.getStringExtra("sms_body"));
        type(R.id.edtResetPwd, "Moimatkhau2");
        type(R.id.edtResetPwdConfirm, "Moimatkhau2");
        // No confirm click follows: filling the OTP boxes is enough for the reset to go through,
        // after which the OTP form goes away.
        typeOtp(GoPlayEndpoints.lastOtp(phone));
        waitFor(() -> find(R.id.btnOtpConfirm) == null);
        type(R.id.edt_passwordV2, "Moimatkhau2");
        click(R.id.loginWithPwd);
        assertEquals(name, session("vn.telvazo.sdk.login.success").e());
    }

    @Test
    public void savedAccountSignsInFromTheList() throws Exception {
        // Signs in once so the account is saved, then reopens the screen to pick it from the list.
        String name = signedIn();
        EVENTS.clear();
        open(true);
        android.widget.ListView list = (android.widget.ListView) find(R.id.listViewAccounts);
        // Builds row 0 through the adapter and clicks it, as a person tapping the saved account
        // would.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.tvUsername)).getText().toString());
        row.performClick();
        waitFor(() -> shown(R.id.loginWithPwdLayout));
        // The saved password is filled in for the chosen account.
        assertEquals("Matkhau123", ((EditText) find(R.id.edt_passwordV2)).getText().toString());
        click(R.id.loginWithPwd);
        assertEquals(name, session("vn.telvazo.sdk.login.success").e());
    }

    @Test
    public void closeCancelsTheLogin() throws Exception {
        open(true);
        click(R.id.btn_close);
        event("vn.telvazo.sdk.login.cancel");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        signedIn();
        // Logging out twice: the first call succeeds, the second finds no session and reports the
        // error text checked below.
        GoPlaySDK.b().logout(false);
        event("vn.telvazo.sdk.logout.success");
        GoPlaySDK.b().logout(false);
        assertEquals("Phiên đăng nhập không hợp lệ", event("vn.telvazo.sdk.logout.error").getBundle().getString(GoPlaySDK.ERROR_KEY));
    }

    @Test
    public void initSignsTheLastAccountInAgainAndReadsTheConfig() throws Exception {
        String name = signedIn();
        EVENTS.clear();
        // With auto login on, init signs the last account in without opening the login screen, as
        // the null started activity below shows.
        GoPlaySDK.b().init(game, false, GoPlayEndpoints.CLIENT_ID, GoPlayEndpoints.CLIENT_SECRET).setAutoLogin(true);
        assertEquals(name, session("vn.telvazo.sdk.login.success").e());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertNotNull(GoPlaySDK.b().getConfig());
    }

    // ---- form rules and refusals

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        open(true);
        // Clicking get OTP with the phone field empty sets an error on that field.
        click(R.id.btn_get_otp);
        assertEquals("SĐT không hợp lệ", ((EditText) find(R.id.edt_userphone)).getError().toString());
    }

    @Test
    public void shortPasswordIsRefusedByTheRegisterForm() throws Exception {
        open(true);
        click(R.id.txt_register);
        waitFor(() -> find(R.id.btn_register) != null);
        type(R.id.edt_username, fresh("minh"));
        // Three characters break the form's length rule, so the error comes from the
        // validator_string_length string and the screen stays open.
        type(R.id.edt_password, "Ab1");
        type(R.id.edt_rePassword, "Ab1");
        click(R.id.btn_register);
        assertEquals(screen.getString(R.string.validator_string_length), ((EditText) find(R.id.edt_password)).getError().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        String phone = "09" + (20000000 + ++serial * 7919);
        open(true);
        type(R.id.edt_userphone, phone);
        click(R.id.btn_check_user);
        waitFor(() -> shown(R.id.askCreateAccountOrBack));
        click(R.id.askCreateAccountBtnId);
        waitFor(() -> find(R.id.btnOtp) != null);
        click(R.id.btnOtp);
        waitFor(() -> GoPlayEndpoints.lastOtp(phone) != null);
        String otp = GoPlayEndpoints.lastOtp(phone);
        // Picks a code that cannot match: 111111 when the real one is 000000, else 000000.
        typeOtp(otp.equals("000000") ? "111111" : "000000");
        waitFor(() -> "Mã OTP không đúng".equals(dialogMessage()));
        // The password step must not appear after a refused code.
        assertFalse(shown(R.id.layoutPassword));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String name = fresh("tuan");
        GoPlayEndpoints.user(name, "Matkhau123", null);
        open(true);
        type(R.id.edt_userphone, name);
        click(R.id.btn_check_user);
        waitFor(() -> shown(R.id.loginWithPwdLayout));
        type(R.id.edt_passwordV2, "Matkhau999");
        click(R.id.loginWithPwd);
        waitFor(() -> "Sai mật khẩu".equals(dialogMessage()));
        assertFalse(screen.isFinishing());
        // A refused password posts no event at all.
        assertTrue(EVENTS.isEmpty());
    }

    // ---- helpers

    /** Inits the SDK for the game and opens the login screen that manualLogin starts. */
    void open(boolean hideSocial) throws Exception {
        // init runs on every open call, bound to the current test's host activity.
        GoPlaySDK sdk = GoPlaySDK.b().init(game, false, GoPlayEndpoints.CLIENT_ID, GoPlayEndpoints.CLIENT_SECRET);
        sdk.setAutoLogin(false);
        if (hideSocial) sdk.setHideSocialLogin(true);
        sdk.manualLogin();
        // manualLogin asks the host to start the login screen; the intent is taken from the host's
        // shadow and checked to target GoPlayLoginActivity.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(GoPlayLoginActivity.class.getName(), started.getComponent().getClassName());
        // Builds and sets up the screen with that same intent, as the system would have started
        // it.
        screen = (FragmentActivity) Robolectric.buildActivity(GoPlayLoginActivity.class, started).setup().get();
        idle();
    }

    /** A new account signed in with its password; returns its name. */
    String signedIn() throws Exception {
        String name = fresh("an");
        GoPlayEndpoints.user(name, "Matkhau123", null);
        open(true);
        type(R.id.edt_userphone, name);
        click(R.id.btn_check_user);
        waitFor(() -> shown(R.id.loginWithPwdLayout));
        type(R.id.edt_passwordV2, "Matkhau123");
        click(R.id.loginWithPwd);
        // Waits for the login event; callers clear EVENTS when they need later events alone.
        session("vn.telvazo.sdk.login.success");
        return name;
    }

    /**
     * Joins base, the low five digits of nanoTime and the incremented serial: base nam, nanoTime
     * digits 4213 and serial 7 give nam.42137.
     */
    static String fresh(String base) {
        return base + "." + System.nanoTime() % 100000 + ++serial;
    }

    /** The view in the screen on top (the last visible fragment), or null. */
    View find(int id) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // Walks fragments from the last one back and takes the first that has a view and is
        // visible; its lookup result is returned even when null, without trying the activity.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.getView() != null && f.isVisible()) return f.getView().findViewById(id);
        }
        // With no visible fragment view, falls back to the activity's own views.
        return screen.findViewById(id);
    }

    boolean shown(int id) {
        View v = find(id);
        // A missing view counts as not shown, so shown can be called for views absent from the
        // current screen.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    void type(int id, String text) throws Exception {
        ((EditText) find(id)).setText(text);
        idle();
    }

    void click(int id) throws Exception {
        // Fails with the id's resource name if the view is missing or hidden, instead of clicking
        // nothing.
        assertTrue("not shown: " + screen.getResources().getResourceEntryName(id), shown(id));
        find(id).performClick();
        idle();
    }

    void typeOtp(String otp) throws Exception {
        ViewGroup boxes = (ViewGroup) find(R.id.otpResetPwdView);
        // Puts one character into each child box of the OTP view in order, so the view needs at
        // least as many boxes as the code has characters.
        for (int i = 0; i < otp.length(); i++) ((EditText) boxes.getChildAt(i)).setText(otp.substring(i, i + 1));
        idle();
    }

    static String dialogMessage() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Framework dialogs expose their message through the shadow, AppCompat ones are read from
        // the android.R.id.message view, and a dialog that is not showing gives null.
        if (d instanceof AlertDialog && d.isShowing()) return String.valueOf(shadowOf((AlertDialog) d).getMessage());
        if (d instanceof androidx.appcompat.app.AlertDialog && d.isShowing()) {
            TextView m = d.findViewById(android.R.id.message);
            return m == null ? null : m.getText().toString();
        }
        return null;
    }

    GoPlaySession session(String action) throws Exception {
        // Reads the session parcelable stored under USER_KEY in the event's bundle.
        GoPlaySession s = event(action).getBundle().getParcelable(GoPlaySDK.USER_KEY);
        assertNotNull(s);
        return s;
    }

    static AppEvent.ActionEvent event(String action) throws Exception {
        // A one-element array lets the lambda hand the found event back.
        AppEvent.ActionEvent[] found = new AppEvent.ActionEvent[1];
        waitFor(() -> {
            synchronized (EVENTS) {
                // Holds the list's lock while iterating, as a synchronized list requires; the loop
                // keeps the last match, so a repeated action yields the newest event.
                for (AppEvent.ActionEvent e : EVENTS) if (e.getActionName().equals(action)) found[0] = e;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void idle() throws Exception {
        // Five rounds of idling with short sleeps let work that background threads post to the
        // main looper run as well.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper while the requests go to the local service, until cond holds. */
    static void waitFor(BooleanSupplier cond) throws Exception {
        // Gives up after 10 seconds, reporting the showing dialog message and all events so far to
        // show where the flow stopped.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; dialog: " + dialogMessage() + ", events: " + EVENTS);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
