import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import com.galvano.platform.billing.JoypleBillingService;
import com.galvano.platform.billing.JoypleIabAPI;
import com.galvano.platform.common.JoypleCommonService;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.Market;
import com.galvano.platform.common.log.LogLevel;
import com.galvano.platform.common.server.Server;
import com.galvano.platform.unity.plugin.BillingPlugin;
import com.lanrania.sdk.iap.PurchaseClientImpl;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import backend.BillingEndpoints;
import backend.CommonEndpoints;
import device.PlayStore;
import start.StartRunner;

/**
 * The billing jobs from Unity's BillingPlugin, on the ONE store stand-in and on Google's real
 * library with the Play Store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BillingTest {
    static int users;
    final StartRunner runner = new StartRunner();
    Activity game;
    String user;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // one billing service per process: each test starts its own store
        JoypleBillingService.GetInstance().stopService();
        PurchaseClientImpl.paid = false;
        JoypleBillingService.GetInstance().setCustomPaymentUIProvider(null);
        UnityPlayer.messages.clear();
        game = runner.launcher();
        user = "U" + (++users) + System.nanoTime() % 100000;
    }

    /** The SDK initialised for a market against the stand-in, then billing for a fresh user. */
    JSONObject init(Market market) throws Exception {
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // a device has an ANDROID_ID (the device id the logs carry); Robolectric's has none
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        JoypleCommonService.GetInstance().initialize(game, "secret-billing", 4321, market, LogLevel.DEBUG);
        LinkedBlockingQueue<JoypleResult<JSONObject>> urls = new LinkedBlockingQueue<>();
        JoypleCommonService.GetInstance().requestJoypleServiceUrl(game, Server.QA, urls::add);
        assertTrue(wait(urls).isSuccess());
        BillingPlugin.Init("init", "{\"custom_user_key\":\"" + user + "\"}");
        return reply("init");
    }

    static <T> T wait(LinkedBlockingQueue<T> q) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = q.poll(20, TimeUnit.MILLISECONDS);
            if (t != null) return t;
        }
        throw new AssertionError("no answer");
    }

    /** The reply to Unity for a callback id, while the main looper runs. */
    static JSONObject reply(String callbackId) throws Exception {
        return StartRunner.reply(callbackId);
    }

    static int error(JSONObject reply) throws Exception {
        return reply.getJSONObject("result").getJSONObject("error").optInt("error_code");
    }

    static JSONObject data(JSONObject reply) throws Exception {
        return reply.getJSONObject("result").getJSONObject("data");
    }

    String buy(String cb, String product) throws Exception {
        BillingPlugin.BuyItem(cb, "{\"product_id\":\"" + product + "\",\"product_name\":\"" + product + "\"}");
        JSONObject r = reply(cb);
        return r.getInt("status") == 1 ? data(r).getString("payment_key") : "error " + error(r);
    }

    // ---- jobs

    @Test
    public void initStartsTheStore() throws Exception {
        JSONObject r = init(Market.ONESTORE);
        assertEquals(r.toString(), 1, r.getInt("status"));
        assertEquals("Init(callbackId, jsonBillingConfig)", r.getString("method_name"));
    }

    @Test
    public void initWithoutUserKeyIsRefused() throws Exception {
        user = "";
        // a user left signed in by an earlier test would lend billing its key
        com.galvano.platform.unity.plugin.AuthPlugin.Logout("logout");
        StartRunner.reply("logout");
        assertEquals(-3600, error(init(Market.ONESTORE)));
    }

    @Test
    public void queryTwoProducts() throws Exception {
        init(Market.ONESTORE);
        BillingPlugin.QueryInventoryItemInfo("q", false, "gem_100,gem_500");
        JSONObject d = data(reply("q"));
        assertEquals(2, d.getInt("count"));
        assertEquals("gem_500", d.getJSONObject("item1").getString("product_id"));
    }

    @Test
    public void purchaseTheStoreReportsUnpaid() throws Exception {
        init(Market.ONESTORE);
        assertEquals("error 1001", buy("b", "gem_100"));
    }

    @Test
    public void paidPurchaseReachesReceiptAndConsume() throws Exception {
        init(Market.ONESTORE);
        PurchaseClientImpl.paid = true;
        String key = buy("b", "gem_100");
        assertTrue(key, BillingEndpoints.KEYS.get(key).paid);
        BillingPlugin.RestoreItems("r");
        assertEquals(key, data(reply("r")).getString("restore_keys"));
        BillingPlugin.RequestLoungePoint("l");
        assertEquals(10, data(reply("l")).getInt("total_point"));
    }

    @Test
    public void externalPurchaseIsNotOffered() throws Exception {
        init(Market.ONESTORE);
        BillingPlugin.BuyItemWithExternalPurchase("x", "gem_100", "payload");
        assertEquals(-699, error(reply("x")));
    }

    @Test
    public void subscriptionsCountryAndExternalPayment() throws Exception {
        init(Market.ONESTORE);
        BillingPlugin.RestoreSubscriptionItems("rs");
        assertEquals("", data(reply("rs")).getString("restore_keys"));
        BillingPlugin.RequestSubscriptions("s");
        assertEquals(0, data(reply("s")).getJSONArray("subscriptions").length());
        BillingPlugin.RequestMarketCountryCode("c");
        assertEquals("", data(reply("c")).getString("market_country_code"));
        assertFalse(BillingPlugin.IsExternalPaymentAvailable());
        BillingPlugin.SetCustomPaymentUIProvider("ui", false);
        assertTrue(reply("ui").getBoolean("is_keep_callback"));
    }

    @Test
    public void limitScreenSetsTheChosenLimit() throws Exception {
        init(Market.ONESTORE);
        BillingPlugin.ShowPaymentLimitUI("l");
        runner.perform(new JSONArray("[\"wait\", 2]"));
        for (String text : new String[]{"No limit", "₩200,000", "OK"}) {
            runner.perform(new JSONArray().put("click").put(text));
            runner.settle(0);
        }
        assertEquals(1, reply("l").getInt("status"));
        LinkedBlockingQueue<JoypleResult<JSONObject>> info = new LinkedBlockingQueue<>();
        JoypleIabAPI.requestPaymentLimitInfo(user, info::add);
        JSONArray limits = wait(info).getContent().getJSONArray("payment_limits");
        for (int i = 0; i < limits.length(); i++) {
            assertEquals(limits.getJSONObject(i).toString(), limits.getJSONObject(i).getDouble("price") == 200000,
                    limits.getJSONObject(i).getBoolean("selected"));
        }
    }

    /**
     * Google Play with the game's sdk block offering Play's external offers beside in-app, the app
     * enrolled; started, and the products listed as a game does before selling them (ids no other
     * test lists: the billing service keeps the details it got across store restarts).
     */
    JSONObject google(String products) throws Exception {
        CommonEndpoints.SetSdkOption(4321, "use_market_api", "true");
        CommonEndpoints.SetSdkOption(4321, "external_exposure_type", "\"external_offers\"");
        CommonEndpoints.SetSdkOption(4321, "payment_method_mode_type", "\"in_app_and_external\"");
        PlayStore.Enroll(3);
        assertEquals(1, init(Market.GOOGLE).getInt("status"));
        BillingPlugin.QueryInventoryItemInfo("q", false, products);
        return data(reply("q"));
    }

    /** A Google purchase: the payment-select screen opens, the person takes these steps. */
    JSONObject buyChoosing(String product, String... steps) throws Exception {
        google(product);
        BillingPlugin.BuyItem("b", "{\"product_id\":\"" + product + "\",\"product_name\":\"" + product + "\"}");
        runner.settle(2000);
        for (String step : steps) {
            runner.perform(new JSONArray(step));
            runner.settle(1000);
        }
        return reply("b");
    }

    @Test
    public void googleStoreStartsAndListsTwoProducts() throws Exception {
        JSONObject d = google("ruby_120,ruby_250");
        assertTrue(BillingPlugin.IsExternalPaymentAvailable());
        assertEquals(2, d.getInt("count"));
        assertEquals("₩2,500", d.getJSONObject("item1").getString("display_price"));
    }

    @Test
    public void googleInAppChoiceEndsUnpaid() throws Exception {
        assertEquals(-501, error(buyChoosing("ruby_130", "[\"click\", \"Buy In-App\"]")));
    }

    @Test
    public void googleExternalChoicePaysOnTheWebPage() throws Exception {
        // Play's notice, then the web payment page of the one-time code (its loading bar shows for
        // 5 s), whose gateway takes no payment
        JSONObject r = buyChoosing("ruby_140", "[\"click\", \"Go to Payment\"]", "[\"wait\", 6]", "[\"click\", \"Pay\"]");
        assertEquals(-501, error(r));
        assertEquals("Not paid: KRW 1,400", r.getJSONObject("result").getJSONObject("error").getString("error_message"));
    }

    @Test
    public void googleWebPaymentCancelled() throws Exception {
        JSONObject r = buyChoosing("ruby_160", "[\"click\", \"Go to Payment\"]", "[\"wait\", 6]", "[\"click\", \"Cancel\"]");
        assertEquals("User canceled.", r.getJSONObject("result").getJSONObject("error").getString("error_message"));
    }

    @Test
    public void googleMalformedPurchaseAnswersAndFreesBilling() throws Exception {
        google("ruby_170");
        // no product id: Play knows no product of an empty id and lists none
        BillingPlugin.BuyItem("b", "not a json request");
        assertEquals(5, error(reply("b")));
        BillingPlugin.RestoreItems("r");
        assertEquals(1, reply("r").getInt("status"));
    }

    @Test
    public void gamesOwnSelectUiTakesTheChoice() throws Exception {
        google("ruby_150");
        BillingPlugin.SetCustomPaymentUIProvider("ui", true);
        BillingPlugin.BuyItem("b", "{\"product_id\":\"ruby_150\",\"product_name\":\"rubies\"}");
        JSONObject ui = data(reply("ui"));
        assertEquals("₩1,500", ui.getString("product_display_price"));
        BillingPlugin.ExecutePaymentUIEvent(ui.getString("uniq_id"), 1); // in-app
        runner.settle(2000);
        assertEquals(-501, error(reply("b")));
    }

    // ---- rules

    @Test
    public void receiptIsRetriedUntilTheServerTakesIt() throws Exception {
        init(Market.ONESTORE);
        PurchaseClientImpl.paid = true;
        AtomicInteger tries = new AtomicInteger();
        Backend.route("POST", "/bill/pay/receipt", r -> {
            if (tries.incrementAndGet() <= 2) throw new Backend.Fail(-117, "RECEIPT_DELAYED");
            return BillingEndpoints.receipt(r);
        });
        try {
            String key = buy("b", "gem_100");
            assertEquals(3, tries.get());
            assertTrue(BillingEndpoints.KEYS.get(key).paid);
        } finally {
            Backend.route("POST", "/bill/pay/receipt", BillingEndpoints::receipt);
        }
    }

    @Test
    public void monthlyLimitRefusesAPurchaseOverIt() throws Exception {
        init(Market.ONESTORE);
        LinkedBlockingQueue<JoypleResult<JSONObject>> set = new LinkedBlockingQueue<>();
        JoypleIabAPI.updatePaymentLimit(user, "KRW", 12345.0, set::add);
        assertEquals(-103, wait(set).getErrorCode());
        JoypleIabAPI.updatePaymentLimit(user, "KRW", 70000.0, set::add);
        assertTrue(wait(set).isSuccess());

        PurchaseClientImpl.paid = true;
        BillingPlugin.BuyItem("b", "{\"product_id\":\"gem_9000\",\"product_name\":\"gems\"}");
        Dialog dialog = null;
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(20);
        }
        assertNotNull("limit dialog", dialog);
        dialog.findViewById(game.getResources().getIdentifier("joyple_dialog_confirm_1_btn", "id", game.getPackageName())).performClick();
        assertEquals(-435, error(reply("b")));
    }

    // ---- Amazon and Alipay: their real SDKs, with neither store's app on the device (product
    // ids no other test queried: the billing service keeps the items it got for the process)

    @Test
    public void amazonQueryFailsWithoutTheAppstore() throws Exception {
        assertEquals(1, init(Market.AMAZON).getInt("status"));
        // the SDK finds no Appstore command service, retries for some seconds, then answers FAILED
        BillingPlugin.QueryInventoryItemInfo("q", false, "amz_100,amz_500");
        assertEquals(-4002, error(reply("q")));
    }

    @Test
    public void amazonPurchaseEndsUnpaid() throws Exception {
        init(Market.AMAZON);
        // a purchase queries its product first, and that fails the same way
        assertEquals("error -4002", buy("b", "amz_100"));
    }

    @Test
    public void amazonPurchaseWithoutProductIdIsRefused() throws Exception {
        init(Market.AMAZON);
        // Amazon's SDK refuses an empty SKU at once
        BillingPlugin.BuyItem("b", "{}");
        assertEquals(-4001, error(reply("b")));
        BillingPlugin.RestoreItems("r");
        assertEquals(1, reply("r").getInt("status"));
    }

    @Test
    public void alipayHasNoCatalogue() throws Exception {
        assertEquals(1, init(Market.ALIPAY).getInt("status"));
        BillingPlugin.QueryInventoryItemInfo("q", false, "cny_6,cny_30");
        assertEquals(0, data(reply("q")).getInt("count"));
    }

    @Test
    public void alipayPurchaseEndsUnpaidWithoutItsGateway() throws Exception {
        init(Market.ALIPAY);
        // the SDK refuses a pay call within 3 s of the last one, the first counted from the boot
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        BillingPlugin.BuyItem("b", "{\"product_id\":\"cny_6\",\"product_name\":\"gems\",\"product_price\":6}");
        // no Alipay app: its web cashier's gateway is unreachable, and it answers 4000, system busy
        assertEquals(4000, error(reply("b")));
        assertTrue(BillingEndpoints.KEYS.values().stream().anyMatch(k -> k.userkey.equals(user) && !k.paid));
    }
}
