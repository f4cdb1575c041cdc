/*
 * Wraps one payload object whose role is picked by an integer type, and implements many unrelated
 * callback and helper interfaces by casting that payload to whatever each method needs. The
 * constructors set type and payload. The int-only constructor builds a fresh payload for types 1,
 * 2, 6, 7, 11 and 20, and an empty CopyOnWriteArrayList for any other type. A method works only
 * when the instance was built with a matching payload; otherwise its cast throws
 * ClassCastException. The Bundle readers form one group: getParam is the single lookup, and the
 * typed getters, JSON parsers and light, vibration and localized-string helpers all go through it,
 * logging and returning null on bad input.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.AndroidComposeView;

import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback;
import com.canhub.cropper.CropImageView;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.vungle.ads.BaseAd;
import com.vungle.mediation.VungleInterstitialAdapter;

import java.io.IOException;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.MissingFormatArgumentException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WrapperHolder implements MenuCallback, ContentInfoHolder, OnSuccessListener, OnFailureListener, OnCanceledListener, SplitStrategy, ValueProvider, ApiResultListener, BiddingTokenCallback, VungleAdCallback, OnUserEarnedRewardListener, OnCompleteListener, AnimationSet, ResultProcessor {
    /**
     * Every method casts this to its own expected class. Only validateProductList replaces it
     * after construction.
     */
    public Object payload;
    /**
     * Serves as the second info source for type 1 when the reflective lookup fails.
     */
    public static final SimpleMessageInfoSource defaultTransform = new SimpleMessageInfoSource(1);
    /**
     * Fixed at construction. toString reads it, printing the payload for types 8 and 11 and the
     * default Object form for all others.
     */
    public final int type;
    /**
     * Second entry of the type 2 lookup chain, after InfoLookups.GENERATED.
     */
    public static final LookupPool defaultPool = new LookupPool(14);
    public static volatile WrapperHolder instance;

    /**
     * Cases match by value, so the default branch placed mid-switch still covers every type not
     * listed; for example, type 3 gets an empty CopyOnWriteArrayList.
     */
    public WrapperHolder(int type) {
        this.type = type;
        switch (type) {
            case 20:
                this.payload = new LongSparseMap(null);
                return;
            default:
                this.payload = new CopyOnWriteArrayList();
                return;

            case 11:
                LazyFactory.create(LazyMode.NONE, Initializers.EMPTY_MAP);
                NodeComparator comparator = new NodeComparator(9);

                this.payload = new SortedNodeSet(comparator);
                return;
            case 7:
                // A count of one means the first of onSuccess, onFailure or onCanceled releases
                // any waiters, and later countdowns change nothing.
                this.payload = new CountDownLatch(1);
                return;

            case 6:
                this.payload = new EmptyRegistry();
                return;
            case 2:
                // reading these statics makes sure the runtime classes are initialized
                int runtimeMode = ProtoRuntime.MODE;
                MessageInfoLookup[] lookups = new MessageInfoLookup[]{InfoLookups.GENERATED, defaultPool};
                LookupChain chain = new LookupChain(lookups, 20);
                Charset liteCharset = LiteInternal.UTF_8;
                this.payload = chain;
                return;

            case 1:
                ProtoSchemas schemas = ProtoSchemas.INSTANCE;

                MessageInfoSource descriptorSource;
                try {
                    // The class is found by name through reflection. Any Exception, such as the
                    // class being absent or the method missing, is caught and replaced by
                    // defaultTransform, so the failure does not escape the constructor.
                    descriptorSource = (MessageInfoSource) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
                } catch (Exception e) {
                    descriptorSource = defaultTransform;
                }
                MessageInfoSource[] sources = new MessageInfoSource[]{SimpleMessageInfoSource.GENERATED, descriptorSource};
                CompositeInfoSource composite = new CompositeInfoSource();

                composite.sources = sources;
                Charset protoCharset = ProtoInternal.UTF_8;

                this.payload = composite;
        }

    }

    /**
     * Shortens a key for log messages: "gcm.n.title" becomes "title", and keys without the prefix
     * come back unchanged.
     */
    public static String stripGcmPrefix(String key) {
        return key.startsWith("gcm.n.") ? key.substring("gcm.n.".length()) : key;
    }

    /**
     * Builds {"status":0,"error":{"errorCode":code,"errorType":type}}, the failure shape used by
     * fetchJson. It returns null only if JSONObject.put throws.
     */
    public static JSONObject errorResponse(int code, String type) {
        try {
            JSONObject response = new JSONObject();
            response.put("status", 0);
            JSONObject error = new JSONObject();
            error.put("errorCode", code);
            error.put("errorType", type);
            response.put("error", error);
            return response;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * True when the "gcm.n.e" entry, or its "gcm.notification.e" spelling, is exactly the string
     * "1". Any other value or a missing key gives false.
     */
    public static boolean hasNotificationFlag(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e"))
                || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * This accessor and the other ContentInfo accessors only delegate to the type 8 payload.
     */
    @Override
    public ContentInfo getContent() {
        return (ContentInfo) this.payload;
    }

    /**
     * Adds to the SortedNodeSet payload of a type 11 instance only when node.B() returns true.
     * Otherwise Check.illegalState is called with the message below.
     */
    public void addNode(LayoutNode node) {
        boolean attached = node.B();
        if (attached) {
            SortedNodeSet nodes = (SortedNodeSet) this.payload;
            nodes.add(node);
        } else {
            Check.illegalState("DepthSortedSet.add called on an unattached node");
        }

    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.payload).getSource();
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.payload).getClip();
    }

    /**
     * Forwards to the listener held in the ActionMenuView payload's v field. A null listener makes
     * the call do nothing.
     */
    @Override
    public void onMenuModeChange(MenuContainer menu) {
        MenuModeListener listener = ((ActionMenuView) this.payload).v;
        if (listener != null) {
            listener.onMenuModeChange(menu);
        }
    }

    /**
     * Returns true only when the toolbar's item listener exists and its window callback reports
     * the item as handled; 0 is passed as the first argument. A non-empty toolbar.G.b makes
     * LogFormatter.unexpectedElement throw before that listener is reached.
     */
    @Override
    public boolean onMenuItemSelected(MenuContainer menu, MenuItem item) {
        ActionItemClickListener listener = ((ActionMenuView) this.payload).A;
        boolean handled;
        if (listener != null) {
            Toolbar toolbar = (Toolbar) ((ToolbarClickBridge) listener).toolbar;
            Iterator providers = toolbar.G.b.iterator();
            if (providers.hasNext()) {
                throw LogFormatter.unexpectedElement(providers);
            }

            ToolbarItemListener itemListener = toolbar.I;
            handled = itemListener != null ? ((WindowCallbackHolder) ((ToolbarItemForwarder) itemListener).target).windowCallback.onMenuItemSelected(0, item) : false;
            if (handled) {
                return true;
            }
        }

        handled = false;
        return handled;
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) this.payload).getFlags();
    }

    /**
     * Takes the package name from the Context supplied by the ContextProvider payload. A null name
     * goes to NullChecks.fail, and if that returns, null is returned.
     */
    @Override
    public Object get() {
        Object context = ((ContextProvider) this.payload).get();
        String packageName = ((Context) context).getPackageName();
        Object result;
        if (packageName != null) {
            result = packageName;
        } else {
            NullChecks.fail("Cannot return null from a non-@Nullable @Provides method");
            result = null;
        }

        return result;
    }

    /**
     * Serializes value with the four writer options held by the JsonSettings payload. An
     * IOException is swallowed, so the caller gets whatever text was written before it, possibly
     * an empty string.
     */
    public String toJson(Object value) {
        StringWriter stringWriter = new StringWriter();

        try {
            JsonSettings settings = (JsonSettings) this.payload;
            JsonTreeWriter jsonWriter = new JsonTreeWriter(stringWriter, settings.htmlSafe, settings.lenient, settings.serializeNulls, settings.indent);
            jsonWriter.write(value);
            jsonWriter.finish();
            jsonWriter.writer.flush();
        } catch (IOException e) {}

        return stringWriter.toString();
    }


    /**
     * Runs the request described by the RequestSpec payload and answers with a JSONObject instead
     * of passing on any Exception. Errors are mapped to errorResponse results with their own
     * codes.
     */
    public JSONObject fetchJson() {
            HttpRequest request = new HttpRequest((RequestSpec) this.payload);

        try {
            // A success body that is not a JSON object throws JSONException here. That lands in
            // the last catch and gets code -1000.
            JSONObject response = new JSONObject(request.execute());
            return response;
        } catch (SocketTimeoutException e) {
            return errorResponse(-1001, e.getMessage());
        } catch (HttpStatusException e) {
            // An error status whose body is itself JSON is returned as that JSON; for example, a
            // body {"msg":"x"} yields that object. Blank or unparseable bodies fall back to
            // errorResponse with e.statusCode.
            String body = e.body;
            if (!StringFormatter.isBlank(body)) {
                try {
                    JSONObject response = new JSONObject(body);
                    return response;
                } catch (Exception parseError) {
                }
            }

            return errorResponse(e.statusCode, e.getMessage());
        } catch (Exception e) {
            return errorResponse(-1000, e.getMessage());
        }
    }

    /**
     * "1" counts as true, as does "true" in any letter case through Boolean.parseBoolean. A
     * missing key reads as null and so gives false.
     */
    public boolean getBoolean(String key) {
        String value = this.getParam(key);
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    /**
     * Computes m - l - n from the SideSheetBehavior payload and clamps at zero. For example, 100 -
     * 30 - 20 gives 50, while 40 - 30 - 20 = -10 becomes 0.
     */
    public int getSideSheetPadding() {
        SideSheetBehavior behavior = (SideSheetBehavior) this.payload;
        return Math.max(0, behavior.m - behavior.l - behavior.n);
    }

    /**
     * A null or empty value gives null without logging. A non-numeric value such as "abc" under
     * "gcm.n.x" logs "Couldn't parse value of x(abc) into an int" and also gives null.
     */
    public Integer getInteger(String key) {
        String value = this.getParam(key);
        Integer result;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.parseInt(value);
                return result;
            } catch (NumberFormatException e) {
                String shortKey = stripGcmPrefix(key);
                // The capacity is only a size hint for the builder; a wrong estimate makes it grow
                // and causes no error.
                StringBuilder builder = new StringBuilder(shortKey.length() + 38 + String.valueOf(value).length());
                ParamUtil.appendParts(builder, "Couldn't parse value of ", shortKey, "(", value);
                Log.w("NotificationParams", builder.append(") into an int").toString());
            }
        }

        result = null;
        return result;
    }

    /**
     * Parses the parameter as a JSON array. Null or empty input returns null silently, while
     * malformed text logs a warning and also returns null.
     */
    public JSONArray getJsonArray(String key) {
        String value = this.getParam(key);
        JSONArray array;
        if (!TextUtils.isEmpty(value)) {
            try {
                array = new JSONArray(value);
                return array;
            } catch (JSONException e) {
                array = null;
                String shortKey = stripGcmPrefix(key);
                StringBuilder builder = new StringBuilder(shortKey.length() + 50 + String.valueOf(value).length());
                ParamUtil.appendParts(builder, "Malformed JSON for key ", shortKey, ": ", value);
                Log.w("NotificationParams", builder.append(", falling back to default").toString());
            }
        }

        array = null;
        return array;
    }

    /**
     * Expects a three-element array of [color string, int, int]. Color.parseColor rejects unknown
     * colors with IllegalArgumentException, and optInt turns a non-numeric second or third element
     * into 0; for example, ["#FF0000", "x", 500] gives {parsed color, 0, 500}.
     */
    public int[] getLightSettings() {
        JSONArray settings = this.getJsonArray("gcm.n.light_settings");
        if (settings == null) {
            return null;
        } else {
            int[] values = null;

            try {
                boolean incomplete = settings.length() != 3;
                if (incomplete) {
                    throw new JSONException("lightSettings don't have all three fields");
                }

                int color = Color.parseColor(settings.optString(0));
                // A parsed value of -16777216 is turned away through the same
                // IllegalArgumentException path as an unparseable color.
                if (color == -16777216) {
                    throw new IllegalArgumentException("Transparent color is invalid");
                }

                values = new int[]{color, settings.optInt(1), settings.optInt(2)};
                return values;
            } catch (JSONException e) {
                String text = String.valueOf(settings);
                StringBuilder builder = new StringBuilder(text.length() + 58);
                Log.w("NotificationParams", builder.append("LightSettings is invalid: ").append(text).append(". Skipping setting LightSettings").toString());
            } catch (IllegalArgumentException e) {
                String text = String.valueOf(settings);
                String message = e.getMessage();
                int textLength = text.length();
                int messageLength = String.valueOf(message).length();
                StringBuilder builder = new StringBuilder(textLength + 60 + messageLength);
                ParamUtil.appendParts(builder, "LightSettings is invalid: ", text, ". ", message);
                Log.w("NotificationParams", builder.append(". Skipping setting LightSettings").toString());
            }

            // Reached only after one of the catches, so values is still null here.
            return values;
        }
    }

    /**
     * Each ad callback below forwards to whatever VungleInterstitialAdapter.k(adapter) returns and
     * skips the call when that is null.
     */
    @Override
    public void onAdClicked(BaseAd baseAd) {
        VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.payload;
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdClicked(adapter);
        }
    }

    /**
     * The end of the ad is reported onward as onAdClosed.
     */
    @Override
    public void onAdEnd(BaseAd baseAd) {
        final VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.payload;
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdClosed(adapter);
        }
    }


    /**
     * Converts the failure to an AdError once and uses that same object for both the log line and
     * the forwarded call.
     */
    @Override
    public void onAdFailedToLoad(BaseAd baseAd, AdFailure adError) {
        AdError error = VungleMediationAdapter.getAdError(adError);
        Log.w(VungleMediationAdapter.TAG, error.toString());
        final VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.payload;

        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdFailedToLoad(adapter, error);
        }
    }


    /**
     * Play failures are only logged; nothing is forwarded.
     */
    @Override
    public void onAdFailedToPlay(BaseAd baseAd, AdFailure adError) {
        AdError error = VungleMediationAdapter.getAdError(adError);
        Log.w(VungleMediationAdapter.TAG, error.toString());
    }

    @Override
    public void onAdImpression(BaseAd baseAd) {
    }

    @Override
    public void onAdLeftApplication(BaseAd baseAd) {
        VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.payload;
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdLeftApplication(adapter);
        }

    }

    @Override
    public void onAdLoaded(BaseAd baseAd) {
        VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.payload;
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdLoaded(adapter);
        }

    }

    /**
     * Ad start is reported onward as onAdOpened.
     */
    @Override
    public void onAdStart(BaseAd baseAd) {
        VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.payload;
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdOpened(adapter);
        }

    }

    /**
     * Passes the token straight to the SignalCallbacks payload.
     */
    @Override
    public void onBiddingTokenCollected(String token) {
        ((SignalCallbacks) this.payload).onSuccess(token);
    }


    /**
     * onCanceled, onFailure and onSuccess all count down the type 7 latch, so waiters resume
     * whatever the task outcome.
     */
    @Override
    public void onCanceled() {
        ((CountDownLatch) this.payload).countDown();
    }

    /**
     * Bridges a finished Task to the CancellableResumer payload. An exception resumes with an
     * OutcomeFailure, a cancelled task without an exception cancels the continuation, and
     * otherwise the task result resumes it. The exception is checked first, so a failed task is
     * never reported as cancelled.
     */
    @Override
    public void onComplete(Task task) {
        CancellableResumer continuation = (CancellableResumer) this.payload;
        Exception exception = task.getException();
        if (exception == null) {
            if (task.isCanceled()) {
                continuation.cancel(null);
                return;
            }

            OutcomeCompanion companion = Outcome.Companion;
            continuation.resumeWith(task.getResult());
        } else {
            OutcomeCompanion companion = Outcome.Companion;
            continuation.resumeWith(new OutcomeFailure(exception));
        }

    }

    @Override
    public void onFailure(Exception e) {
        ((CountDownLatch) this.payload).countDown();
    }

    /**
     * Turns a subscriptions result into a GameResponse for the CallbackBinder payload. A failure
     * passes code, message and detail through ResponseHelper.withError with status 0. A success
     * without a "subscriptions" array gives status 0 and code -500.
     */
    @Override
    public void onResult(ApiResult result) {
        CallbackBinder binder = (CallbackBinder) this.payload;
        boolean success = result.success;
        int index = 0;
        if (!success) {
            GameResponse response = new GameResponse();
            // index is still 0 at this point, so status is set to 0.
            response.status = index;
            binder.onResult(ResponseHelper.withError(response, result.code, result.message, result.detail, response));
        } else {
            JSONArray subscriptions = ((JSONObject) result.data).optJSONArray("subscriptions");
            if (subscriptions == null) {
                GameResponse response = new GameResponse();
                response.status = index;
                response.code = -500;
                response.message = "subscriptions is Empty";
                binder.onResult(new ApiResult(response));
            } else {
                ArrayList items = new ArrayList();

                // Entries that are not JSON objects are skipped; for example, [{...}, 5, {...}]
                // yields two SubscriptionInfo items.
                for (index = 0; index < subscriptions.length(); ++index) {
                    JSONObject entry = subscriptions.optJSONObject(index);
                    if (entry != null) {
                        items.add(new SubscriptionInfo(entry));
                    }
                }

                GameResponse response = new GameResponse();
                response.status = 1;
                response.items = items;
                binder.onResult(new ApiResult(response));
            }
        }

    }

    @Override
    public void onSuccess(Object value) {
        ((CountDownLatch) this.payload).countDown();
    }

    /**
     * Forwards the reward to the RewardedAdHolder payload's callback; the RewardItem itself is not
     * passed on.
     */
    @Override
    public void onUserEarnedReward(RewardItem item) {
        ((RewardedAdHolder) this.payload).rewardCallback.onUserEarnedReward();
    }

    /**
     * Reads key + "_loc_args" as a JSON array and converts each element with optString, so [1,
     * "a"] becomes {"1", "a"}. A missing or malformed array gives null.
     */
    public Object[] getLocalizedArgs(String key) {
        JSONArray array = this.getJsonArray(key.concat("_loc_args"));
        Object[] result;
        if (array == null) {
            result = null;
        } else {
            int length = array.length();
            String[] args = new String[length];

            for (int i = 0; i < length; ++i) {
                args[i] = array.optString(i);
            }

            result = args;
        }

        return result;
    }

    /**
     * Follows the same parse-or-null rule as getInteger, but as a long, so a value beyond int
     * range such as "9999999999" still parses.
     */
    public Long getEventTime() {
        Long result;
        String value = this.getParam("gcm.n.event_time");
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value);
                return result;
            } catch (NumberFormatException e) {
                String shortKey = stripGcmPrefix("gcm.n.event_time");
                StringBuilder builder = new StringBuilder(shortKey.length() + 38 + String.valueOf(value).length());
                ParamUtil.appendParts(builder, "Couldn't parse value of ", shortKey, "(", value);
                Log.w("NotificationParams", builder.append(") into a long").toString());
            }
        }

        result = null;
        return result;
    }

    /**
     * A non-empty literal value for key wins. Otherwise key + "_loc_key" names a string resource
     * in packageName, which is formatted with getLocalizedArgs when those are present. A missing
     * resource name, an unknown resource or too few format arguments all give null, the last two
     * with a warning.
     */
    public String getLocalizedString(Resources resources, String packageName, String key) {
        String value = this.getParam(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            String resourceKey = this.getParam(key + "_loc_key");
            String result;
            if (TextUtils.isEmpty(resourceKey)) {
                result = null;
            } else {
                // getIdentifier returns 0 when no string resource of that name exists in the
                // package.
                int identifier = resources.getIdentifier(resourceKey, "string", packageName);
                if (identifier == 0) {
                    String shortKey = stripGcmPrefix(key + "_loc_key");
                    int capacity = 49 + shortKey.length();
                    StringBuilder builder = new StringBuilder(capacity + key.length());
                    Log.w("NotificationParams", LogFormatter.appendAndBuild(builder, shortKey, " resource not found: ", key, " Default value will be used."));
                    result = null;
                } else {
                    Object[] args = this.getLocalizedArgs(key);
                    if (args == null) {
                        result = resources.getString(identifier);
                    } else {
                        try {
                            // Fewer args than the string's format specifiers throws
                            // MissingFormatArgumentException; for example, "%1$s %2$s" with one
                            // arg.
                            result = resources.getString(identifier, args);
                        } catch (MissingFormatArgumentException e) {
                            String shortKey = stripGcmPrefix(key);
                            String argsText = Arrays.toString(args);
                            int keyLength = shortKey.length();
                            int argsLength = String.valueOf(argsText).length();
                            StringBuilder builder = new StringBuilder(keyLength + 58 + argsLength);
                            ParamUtil.appendParts(builder, "Missing format argument for ", shortKey, ": ", argsText);
                            Log.w("NotificationParams", builder.append(" Default value will be used.").toString(), e);
                            result = null;
                        }
                    }
                }
            }

            return result;
        }
    }

    // Falls back to the legacy "gcm.notification." prefix when the short key is missing.
    public String getParam(String key) {
        // Only keys with the "gcm.n." prefix get the retry, and only when the short key is absent.
        // For example, if "gcm.n.title" is missing but "gcm.notification.title" is present, the
        // latter is read. A key absent under both names yields null from Bundle.getString.
        Bundle data = (Bundle) this.payload;
        if (!data.containsKey(key) && key.startsWith("gcm.n.")) {
            String legacyKey;
            if (!key.startsWith("gcm.n.")) {
                legacyKey = key;
            } else {
                legacyKey = key.replace("gcm.n.", "gcm.notification.");
            }

            if (data.containsKey(legacyKey)) {
                key = legacyKey;
            }
        }
        return data.getString(key);
    }

    /**
     * Needs at least two entries, and optLong turns a non-numeric entry into 0. For example, [0,
     * "x", 300] gives {0, 0, 300}, while [500] is rejected with a warning and null.
     */
    public long[] getVibrateTimings() {
        JSONArray timings = this.getJsonArray("gcm.n.vibrate_timings");
        if (timings == null) {
            return null;
        }

        try {
            if (timings.length() <= 1) {
                throw new JSONException("vibrateTimings have invalid length");
            }

            int length = timings.length();
            long[] values = new long[length];
            for (int i = 0; i < length; ++i) {
                values[i] = timings.optLong(i);
            }

            return values;
        } catch (JSONException | NumberFormatException e) {
            String text = String.valueOf(timings);
            StringBuilder builder = new StringBuilder(text.length() + 74);
            Log.w("NotificationParams", builder.append("User defined vibrateTimings is invalid: ").append(text).append(". Skipping setting vibrateTimings.").toString());
            return null;
        }
    }

    /**
     * Types 8 and 11 print their payload; every other type uses Object.toString, whatever its
     * payload.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 8:
                StringBuilder builder = new StringBuilder();
                builder.append("ContentInfoCompat{");
                builder.append(this.payload);
                builder.append("}");
                return builder.toString();

            case 11:
                return ((SortedNodeSet) this.payload).toString();

            default:
                return super.toString();
        }
    }
  /**
   * Hands this instance to SplitIterator together with the splitter and the input sequence.
   */
  public Iterator createMatcherIterator(TextSplitter splitter, CharSequence sequence) {
                  return new SplitIterator(this, splitter, sequence);
     }



    /**
     * Returns a copy holding only "from" and keys starting with "google.c.a."; for example, {from,
     * google.c.a.x, gcm.n.title} keeps the first two. Keys are read from the original while
     * removals hit the copy, so the loop never edits the set it iterates, and the payload stays
     * unchanged.
     */
    public Bundle stripNonGoogleKeys() {
        Bundle data = (Bundle) this.payload;
        Bundle copy = new Bundle(data);
        for (String key : data.keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                copy.remove(key);
            }
        }

        return copy;
    }



    /**
     * For each pointer in the batch, builds a PointerChange that pairs its current state with the
     * previous state stored in the LongSparseMap payload (type 20), keyed by pointer id. A pointer
     * not seen before gets its own uptime and position as previous values, with previousDown
     * false. The payload is updated in the same pass, so the next batch sees this one as previous.
     */
    public PointerChangeSet applyPlacementChanges(PointerEventBatch batch, AndroidComposeView view) {
        LongSparseMap previous = (LongSparseMap) this.payload;
        LongSparseMap changes = new LongSparseMap(((List) batch.pointers).size());
        List pointers = (List) batch.pointers;
        int count = pointers.size();

        for (int index = 0; index < count; index++) {
            PointerSample sample = (PointerSample) pointers.get(index);
            long id = sample.id;
            PointerHistory history = (PointerHistory) previous.get(id);
            long previousUptime;
            long previousPosition;
            boolean previousDown;
            if (history == null) {
                previousUptime = sample.uptime;
                previousPosition = sample.position;
                previousDown = false;
            } else {
                previousUptime = history.uptime;
                previousDown = history.down;
                // The previous position is view.z applied to the stored screen position, not a
                // stored local position.
                previousPosition = view.z(history.screenPosition);
            }

            long changeId = sample.id;
            changes.put(new PointerChange(changeId, sample.uptime, sample.position, sample.down, sample.pressure, previousUptime, previousPosition, previousDown, sample.type, sample.historical, sample.scrollDelta, sample.originalPosition), changeId);
            boolean down = sample.down;
            if (down) {
                previous.put(new PointerHistory(sample.uptime, sample.screenPosition, down), id);
            } else {
                // Released pointers are marked as deleted in place.
                int slot = ArraySearch.binarySearch(previous.keys, previous.size, id);
                // A negative search result means the id was never stored, so nothing changes. A
                // slot already holding DELETED is left alone.
                if (slot >= 0) {
                    Object[] values = previous.values;
                    Object current = values[slot];
                    Object deleted = SparseMarkers.DELETED;
                    if (current != deleted) {
                        values[slot] = deleted;
                        previous.garbage = true;
                    }
                }
            }
        }

        return new PointerChangeSet(changes, batch);
    }


    /**
     * Mirrors addNode: it removes only when node.B() is true and returns whether the SortedNodeSet
     * held the node. Otherwise Check.illegalState is called, and false is returned if that
     * returns.
     */
    public boolean removeNode(LayoutNode node) {
        boolean attached = node.B();
        boolean removed;
        if (attached) {
            SortedNodeSet nodes = (SortedNodeSet) this.payload;
            removed = nodes.remove(node);
        } else {
            Check.illegalState("DepthSortedSet.remove called on an unattached node");
            removed = false;
        }

        return removed;
    }

    /**
     * Rejects an empty list and any list mixing product types, with "play_pass_subs" left out of
     * the count; for example, ["subs", "play_pass_subs"] passes but ["inapp", "subs"] fails. Only
     * a passing list replaces the payload, through ProductLists.copyOf.
     */
    public void validateProductList(ArrayList products) {
        if (products.isEmpty()) {
            Check.illegalArgument("Product list cannot be empty.");
        } else {
            HashSet productTypes = new HashSet();
            Iterator iterator = products.iterator();

            while (iterator.hasNext()) {
                ProductQuery product = (ProductQuery) iterator.next();
                if (!"play_pass_subs".equals(product.productType)) {
                    productTypes.add(product.productType);
                }
            }

            if (productTypes.size() > 1) {
                Check.illegalArgument("All products should be of the same product type.");
            } else {
                this.payload = ProductLists.copyOf(products);
            }
        }

    }


    /**
     * Ignores index and returns the same SpringFloatAnimation payload for every position.
     */
    @Override
    public FloatAnimation get(int index) {
        return (SpringFloatAnimation) this.payload;
    }

    /**
     * The caller must pair payload with the type whose methods will later be called.
     */
    public WrapperHolder(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Leaves payload null; validateProductList is the only shown method that sets it afterwards.
     */
    public WrapperHolder(int type, boolean flag) {
        this.type = type;
    }

    /**
     * Type 18 wraps a copy of the bundle, so later edits to the caller's bundle do not reach
     * getParam. A null bundle goes to NullChecks.fail and then throws NullPointerException through
     * throw null.
     */
    public WrapperHolder(Bundle bundle) {
        this.type = 18;
        if (bundle == null) {
            NullChecks.fail("data");
            throw null;
        }
        this.payload = new Bundle(bundle);
    }

    /**
     * Only the second view is stored, under type 9.
     */
    public WrapperHolder(CropImageView view, CropImageView target) {
        this.type = 9;
        this.payload = target;
    }

    /**
     * Type 8 lets getContent, getSource, getClip, getFlags2 and toString work on info.
     */
    public WrapperHolder(ContentInfo info) {
        this.type = 8;
        this.payload = info;
    }

    /**
     * The type 28 payload is what get(int) returns.
     */
    public WrapperHolder(float dampingRatio, float stiffness) {
        this.type = 28;
        this.payload = new SpringFloatAnimation(dampingRatio, stiffness, 0.01F);
    }
}
