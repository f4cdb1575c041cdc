/*
 * Exercises the consent plugin the way Unity calls it. call sends a method with a callback id and
 * waits for the matching reply, while ask reads a boolean that the method returns directly. The
 * region comes from the locale qualifier: with none, init needs no consent, while a German or
 * French locale holds ads back until the form is answered.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StartRunner;

/** Consent through UmpPlugin: the UMP stand-in asks for consent where the device's region is in the EEA. */
@RunWith(RobolectricTestRunner.class)
public class UmpTest {
    final StartRunner runner = new StartRunner();

    @Before
    public void launch() throws Exception {
        runner.launcher();
        UnityPlayer.messages.clear();
    }

    /** Calls UmpPlugin as Unity does and waits for the reply to callbackId. */
    JSONObject call(String method, String callbackId) throws Exception {
        // The argument array is plugin name, method name and callback id, the last being what
        // reply matches on.
        StartRunner.call("UmpPlugin", method, new JSONArray().put("UmpPlugin").put(method).put(callbackId));
        return reply(callbackId);
    }

    JSONObject reply(String callbackId) throws Exception {
        // Up to 100 rounds, each settling the runner before scanning every received message for
        // the callback id; with no sleep, the wait lasts as long as settling takes.
        for (int i = 0; i < 100; i++) {
            runner.settle(0);
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    JSONObject r = new JSONObject(m[2]);
                    if (callbackId.equals(r.optString("callback_id"))) return r;
                }
            }
        }
        throw new AssertionError("no reply to " + callbackId);
    }

    static boolean ask(String method) throws Exception {
        // The return value is cast straight to Boolean, so these methods answer synchronously
        // rather than through a Unity message.
        return (Boolean) StartRunner.call("UmpPlugin", method, new JSONArray().put("UmpPlugin").put(method));
    }

    @Test
    public void initOutsideTheEeaNeedsNoConsent() throws Exception {
        assertEquals(1, call("Init", "u1").getInt("status"));
        assertTrue(ask("CanRequestAds"));
        assertFalse(ask("IsPrivacyOptionsRequirement"));
        assertEquals(1, call("ShowConsentFormIfRequired", "u2").getInt("status"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaAdsWaitForAChoiceEvenARefusal() throws Exception {
        assertEquals(1, call("Init", "u1").getInt("status"));
        assertFalse(ask("CanRequestAds"));
        assertTrue(ask("IsPrivacyOptionsRequirement"));
        // Called directly rather than through call, because call would wait for a reply that only
        // comes after the form is answered.
        StartRunner.call("UmpPlugin", "ShowConsentFormIfRequired", new JSONArray().put("").put("").put("u2"));
        runner.settle(0);
        runner.perform(new JSONArray().put("click").put("Do not consent"));
        assertEquals(1, reply("u2").getInt("status"));
        // A refusal still counts as a choice, so ads may now be requested.
        assertTrue(ask("CanRequestAds"));
        assertEquals(1, call("ShowConsentFormIfRequired", "u3").getInt("status"));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void privacyOptionsFormGivesConsent() throws Exception {
        call("Init", "u1");
        StartRunner.call("UmpPlugin", "ShowPrivacyOptionsForm", new JSONArray().put("").put("").put("u3"));
        runner.settle(0);
        runner.perform(new JSONArray().put("click").put("Consent"));
        assertEquals(1, reply("u3").getInt("status"));
        assertTrue(ask("CanRequestAds"));
    }
}
