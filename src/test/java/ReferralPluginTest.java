/*
 * Exercises the referral plugin: issuing and registering codes, friends, credit, point exchange,
 * and its web screens. Each test logs in through MsgArea as the device guest or as an email
 * account, and every login swaps the signed-in user. The order of logins and calls therefore
 * decides whose code, friends or credit a call reads. Web-screen tests wait for a WebViewActivity,
 * click a named button through the runner and read the callback reply.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.webview.model.WebViewActivity;
import com.galvano.platform.unity.plugin.ReferralPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class ReferralPluginTest {

    /**
     * optInt returns 0 when a reply's error carries no error_code, instead of throwing.
     */
    private static int code(String callbackId) throws Exception {
        return MsgArea.error(MsgArea.reply(callbackId)).optInt("error_code");
    }

    /** The reply of a web-screen job once its page is on screen and the person clicks button there. */
    private static JSONObject clickOnPage(String callbackId, String button) throws Exception {
        // Settles up to 50 times at 200 ms, about 10 s, until a web screen is on top. The click is
        // sent even if none appears, and the reply wait then decides the outcome.
        for (int i = 0; i < 50 && !(MsgArea.runner.top() instanceof WebViewActivity); i++) MsgArea.runner.settle(200);
        MsgArea.runner.perform(new JSONArray().put("click").put(button));
        MsgArea.runner.settle(500);
        return MsgArea.reply(callbackId);
    }

    /** The text the system chooser of an invite shares (the start runner prints it). */
    private static String inviteText(String callbackId) throws Exception {
        // The runner reports the chooser text only by printing it, so System.out is swapped for a
        // buffer. The finally block restores the stream even if the wait or the reply fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ReferralPlugin.InviteFriend(callbackId, false);
            // Up to 50 settles give the share line time to be printed before the reply is awaited.
            for (int i = 0; i < 50 && !printed.toString().contains("chooser shares"); i++) MsgArea.runner.settle(200);
            MsgArea.reply(callbackId);
        } finally {
            System.setOut(out);
        }
        // Takes what follows "chooser shares " up to the end of that line, so a printed "chooser
        // shares X" followed by a newline gives "X".
        return printed.toString().split("chooser shares ")[1].split("\n")[0];
    }

    @Test
    public void inviteSharesTheCodeOfTheSignedInUser() throws Exception {
        Activity activity = MsgArea.start();
        MsgArea.login(activity, null);
        // The guest's invite text is taken first, then the text for an email account, and the two
        // must differ.
        String guestLink = inviteText("i1");
        MsgArea.login(activity, "inviter@example.com");
        assertNotEquals(guestLink, inviteText("i2"));
    }

    @Test
    public void codeFriendsCreditAndPayco() throws Exception {
        Activity activity = MsgArea.start();
        MsgArea.login(activity, null);
        String owner = Profile.getLoginUserKey();
        ReferralPlugin.RequestUserInfo("f1");
        assertEquals(true, MsgArea.data(MsgArea.reply("f1")).getBoolean("is_valid"));
        ReferralPlugin.RequestCode("f2");
        // This code belongs to the guest, and the invitee registers it next.
        String code = MsgArea.data(MsgArea.reply("f2")).getString("referral_code");

        MsgArea.login(activity, "invitee@example.com");
        String invitee = Profile.getLoginUserKey();
        ReferralPlugin.RegisterCode("f3", false, code);
        assertEquals(owner, MsgArea.data(MsgArea.reply("f3")).getString("referral_code_owner"));
        ReferralPlugin.RegisterCode("f4", false, code);
        // Registering the same code a second time as the same invitee fails with -541.
        assertEquals(-541, code("f4"));

        // Logging back in as the guest makes friends and credit those of the code's owner.
        MsgArea.login(activity, null);
        ReferralPlugin.RequestFriends("f5");
        assertEquals(invitee, MsgArea.data(MsgArea.reply("f5")).getJSONArray("friends").getString(0));
        ReferralPlugin.RequestCredit("f6");
        // The owner's balance reads 100 after the invitee's registration.
        assertEquals(100, MsgArea.data(MsgArea.reply("f6")).getInt("balance_amount"));
        ReferralPlugin.RequestPaycoUserInfo("f7");
        String member = MsgArea.data(MsgArea.reply("f7")).getJSONArray("paycoMemberList").getJSONObject(0).getString("memberKey");
        ReferralPlugin.RequestExchangePaycoPoint("f8", member, 30);
        JSONObject exchange = MsgArea.data(MsgArea.reply("f8"));
        // Exchanging 30 out of the balance of 100 leaves 70.
        assertEquals(70, exchange.getInt("credit_balance"));
        ReferralPlugin.RequestCreditHistory("f9", 1, 1);
        JSONObject history = MsgArea.data(MsgArea.reply("f9"));
        // With arguments 1 and 1, total still reports 2 entries while the first listed entry is
        // the -30 exchange.
        assertEquals(2, history.getInt("total"));
        assertEquals(-30, history.getJSONArray("account_details").getJSONObject(0).getInt("credit_amount"));
    }

    @Test
    public void codesThatFailValidation() throws Exception {
        Activity activity = MsgArea.start();
        MsgArea.login(activity, null);
        ReferralPlugin.RequestCode("g1");
        String own = MsgArea.data(MsgArea.reply("g1")).getString("referral_code");
        ReferralPlugin.RegisterCode("g2", false, own);
        // The user's own code gives -544, "12" gives -542, and "ZZZZ9999" gives -543.
        assertEquals(-544, code("g2"));
        ReferralPlugin.RegisterCode("g3", false, "12");
        assertEquals(-542, code("g3"));
        ReferralPlugin.RegisterCode("g4", false, "ZZZZ9999");
        assertEquals(-543, code("g4"));
        // The member key is built as "PAYCO-" plus the user key, and 1000000 points is refused
        // with -546.
        ReferralPlugin.RequestExchangePaycoPoint("g5", "PAYCO-" + Profile.getLoginUserKey(), 1000000);
        assertEquals(-546, code("g5"));
    }

    @Test
    public void exchangeScreenExchangesTheCreditOfAFriend() throws Exception {
        Activity activity = MsgArea.start();
        MsgArea.login(activity, null);
        ReferralPlugin.RequestCode("w1");
        String code = MsgArea.data(MsgArea.reply("w1")).getString("referral_code");
        MsgArea.login(activity, "payco@example.com");
        // The email account registers the guest's code before the exchange screen opens, and the
        // exchange then succeeds. The next test skips this step and fails with -546.
        ReferralPlugin.RegisterCode("w2", false, code);
        MsgArea.reply("w2");
        ReferralPlugin.ShowExchangePaycoPointUI("w3");
        assertEquals(1, clickOnPage("w3", "Exchange").getInt("status"));
    }

    @Test
    public void exchangeScreenWithoutCreditFails() throws Exception {
        // A fresh email account that has registered no code.
        MsgArea.login(MsgArea.start(), "nocredit@example.com");
        ReferralPlugin.ShowExchangePaycoPointUI("w4");
        assertEquals(-546, MsgArea.error(clickOnPage("w4", "Exchange")).getInt("error_code"));
    }

    @Test
    public void paycoAgreementScreen() throws Exception {
        MsgArea.login(MsgArea.start(), null);
        ReferralPlugin.ShowPaycoAgreeUI("w5");
        assertEquals(1, clickOnPage("w5", "Agree").getInt("status"));
    }

    @Test
    public void paycoAgreementWithdrawalScreen() throws Exception {
        MsgArea.login(MsgArea.start(), null);
        ReferralPlugin.ShowPaycoAgreeCancelUI("w6");
        assertEquals(1, clickOnPage("w6", "Withdraw").getInt("status"));
    }

    @Test
    public void phoneVerificationScreenPostsTheUser() throws Exception {
        MsgArea.login(MsgArea.start(), null);
        ReferralPlugin.ShowKRUserCertificationUI("w7");
        assertEquals(1, clickOnPage("w7", "Verify").getInt("status"));
    }
}
