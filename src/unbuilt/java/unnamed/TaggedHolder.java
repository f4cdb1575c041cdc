/*
 * Holds one object in value and a kind tag that says what that object is, and each method serves a
 * different purpose over it. Every constructor fixes the kind and, where one is given, its value,
 * and a method then casts value to the type it needs. A call that does not match the stored object
 * fails with a ClassCastException. Uses include a combined loader over an array of loaders and
 * menu and panel forwarding. Others are status bar inset handling, ad event relays, a content info
 * builder, lists of layout children, settings parsing and promotion JSON.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.google.ads.mediation.ironsource.IronSourceMediationAdapter;
import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.firebase.inject.Provider;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.galvano.gw.R;
import com.galvano.platform.common.log.JoypleLogger;
import com.unity3d.ironsourceads.InitListener;
import com.vungle.mediation.VungleInterstitialAdapter;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TaggedHolder implements MenuCallback, ContentBuilder, SequenceLoader,
        ValueSupplier, AdEventListener, AdLoadListener, InitListener, ApiResultListener,
        PAGInterstitialAdInteractionListener, IndexedGetter, ExtrasSetter, ListenerBase,
        ListenerMarker {
    /**
     * Used as the second message info source when the reflective lookup in the int constructor
     * fails.
     */
    public static final FallbackFactory FALLBACK = new FallbackFactory(1);
    /**
     * Set once by every constructor; only the int constructor, get() and toString() branch on it,
     * and other methods rely on the caller to match it.
     */
    public final int kind;
    /**
     * Untyped so one class can carry many payloads; each method casts it to the type it expects.
     */
    public Object value;

    /**
     * Generic form for kinds whose payload the caller builds, such as the loader array, menu host
     * or ad adapter.
     */
    public TaggedHolder(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    // Reads a promotion definition; only the JSON object itself is kept.
    public TaggedHolder(JSONObject json) {
        this.kind = 21;
        this.value = json;
        json.optLong("promotion_id");
        json.optLong("start_date");
        json.optLong("end_date");
        json.optString("title");
        json.optString("message");
        String targetType = json.optString("target_type");
        // Each loop stops at the first enum value whose name matches case-insensitively; the index
        // found is not stored.
        int[] targetTypes = EnumSupport.values(2);
        int targetCount = targetTypes.length;
        int i = 0;
        for (int j = 0; j < targetCount
                && !PromotionTypeNames.targetTypeName(targetTypes[j]).equalsIgnoreCase(targetType); j++) {
        }
        String conditionType = ((JSONObject) this.value).optString("condition_type");
        int[] conditionTypes = EnumSupport.values(2);
        int conditionCount = conditionTypes.length;
        for (int j = 0; j < conditionCount
                && !PromotionTypeNames.conditionTypeName(conditionTypes[j]).equalsIgnoreCase(conditionType); j++) {
        }
        ((JSONObject) this.value).optDouble("discount_amount");
        ((JSONObject) this.value).optDouble("default_discount_amount");
        ((JSONObject) this.value).optString("discount_display_price");
        ((JSONObject) this.value).optString("default_discount_display_price");
        // The nested product discount and purchase limit blocks are read only when present.
        JSONObject condition = ((JSONObject) this.value).optJSONObject("condition");
        if (condition != null) {
            JSONObject productDiscount = condition.optJSONObject("product_discount");
            if (productDiscount != null) {
                productDiscount.optInt("total_quantity");
                productDiscount.optLong("reference_time_in_seconds");
                productDiscount.optDouble("discount_percent");
                productDiscount.optString("platform_device_type");
                String periodicType = productDiscount.optString("promotion_periodic_type");
                int[] periodicTypes = EnumSupport.values(4);
                int periodicCount = periodicTypes.length;
                for (int j = 0; j < periodicCount
                        && !PromotionTypeNames.periodicTypeName(periodicTypes[j]).equalsIgnoreCase(periodicType); j++) {
                }
            }
            JSONObject purchaseLimit = condition.optJSONObject("purchase_limit");
            if (purchaseLimit != null) {
                purchaseLimit.optInt("total_quantity");
                purchaseLimit.optLong("reference_time_in_seconds");
                String periodicType = purchaseLimit.optString("promotion_periodic_type");
                int[] periodicTypes = EnumSupport.values(4);
                int periodicCount = periodicTypes.length;
                for (; i < periodicCount
                        && !PromotionTypeNames.periodicTypeName(periodicTypes[i]).equalsIgnoreCase(periodicType); i++) {
                }
            }
        }
    }

    /**
     * Returns null for a null context; otherwise it always returns a kind 0 holder, even when no
     * connectivity service exists or registration throws.
     */
    public static TaggedHolder create(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            TaggedHolder helper = new TaggedHolder(0, false);
            if (connectivityManager != null) {
                try {
                    // On success the holder is returned right away, while the registered callback
                    // keeps its own reference to it.
                    connectivityManager.registerDefaultNetworkCallback(new DefaultNetworkCallback(helper, 1));
                    return helper;
                } catch (RuntimeException unused) {
                    // Clearing value under the class lock keeps it in step with other code that
                    // synchronizes on this class.
                    synchronized (TaggedHolder.class) {
                        helper.value = null;
                    }
                    return helper;
                }
            }
            return helper;
        }
        return null;
    }

    @Override
    public void setUri(Uri uri) {
        // This method and build(), setFlags() and setExtras() all work on the ContentInfo.Builder
        // stored by the ClipData constructor.
        ContentInfoUtils.setLinkUri((ContentInfo.Builder) this.value, uri);
    }

    @Override
    public ContentInfoWrapper build() {
        // Each call builds a fresh ContentInfo from the builder's current state and wraps it twice
        // for the shared content API.
        return new ContentInfoWrapper(new PlatformContentInfo(((ContentInfo.Builder) this.value).build()));
    }

    /**
     * Kind 6: value becomes a ContentInfo.Builder made from the clip and the source int.
     */
    public TaggedHolder(ClipData clipData, int i2) {
        this.kind = 6;
        this.value = ContentInfoUtils.buildFrom(clipData, i2);
    }

    /**
     * Picks the payload by kind. 16 is an access-ordered LinkedHashMap, so each get moves an entry
     * to the end. 18 is a node vector with room for 16 entries, 20 is a selection state, and any
     * other kind is a message info selector.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                this.value = new LinkedHashMap<>(0, 0.75f, true);
                return;
            default:
                MessageInfoSource descriptorMessageInfoFactory;
                try {
                    // The descriptor factory is loaded by reflection, so any failure, including
                    // the class being absent, falls back to FALLBACK instead of throwing.
                    descriptorMessageInfoFactory = (MessageInfoSource) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception e) {
                    descriptorMessageInfoFactory = FALLBACK;
                }

                // The default factory is listed first and the descriptor or fallback factory
                // second; the selector receives them in this order.
                MessageInfoSource[] factories =
                        new MessageInfoSource[] {FallbackFactory.DEFAULT, descriptorMessageInfoFactory};
                MessageInfoSelector mIFactory = new MessageInfoSelector(factories);
                Charset charset = ProtoCharsets.CHARSET;
                this.value = mIFactory;
                return;
            case 18:
                this.value = new NodeVector(new LayoutChildEntry[16]);
                return;
            case 20:
                this.value = new SelectionState(0);
                return;
        }
    }

    @Override
    public void onMenuChanged(MenuModel menu, boolean all) {
        // A menu item collapses its owner's presenter first, so the delegate sees the menu already
        // closed.
        if (menu instanceof MenuBuilderItem) {
            ((MenuBuilderItem) menu).owner.getPresenter().setExpanded(false);
        }
        MenuHost menuHost = (MenuHost) this.value;
        MenuCallback menuCallback = menuHost.delegate;
        if (menuCallback != null) {
            menuCallback.onMenuChanged(menu, all);
        }
    }

    @Override
    public void reopenPanel(MenuModel menuBuilder) {
        // With the overflow menu showing the panel is closed; otherwise it is opened only when the
        // window callback agrees to prepare it.
        WindowWrapper windowWrapper = (WindowWrapper) this.value;
        boolean overflowShowing = windowWrapper.presenter.menu.isOverflowMenuShowing();
        Window.Callback callback = windowWrapper.callback;
        if (overflowShowing) {
            callback.onPanelClosed(108, menuBuilder);
        } else if (callback.onPreparePanel(0, null, menuBuilder)) {
            callback.onMenuOpened(108, menuBuilder);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        // Returning false reports the item as not handled.
        return false;
    }

    /**
     * Places a status guard view behind the top system inset and moves the anchor view below it.
     * For example, with a top inset of 63 and a shown anchor, the anchor's top margin becomes 63
     * and a guard view 63 high is added. Unless the holder overlays the system bar, the returned
     * insets then carry a top of 0, so later views do not pad again.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The original top is kept so the insets are replaced only when the top really changes.
        int insetTop = insets.getSystemWindowInsetTop();
        InsetsHolder insetsHolder = (InsetsHolder) this.value;
        Context context = insetsHolder.context;
        int newTop = insets.getSystemWindowInsetTop();
        View anchorView = insetsHolder.anchorView;
        boolean show;
        if (anchorView != null && anchorView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) insetsHolder.anchorView.getLayoutParams();
            boolean mlpChanged;
            if (insetsHolder.anchorView.isShown()) {
                // Both rects are created together on first use and reused on every later call.
                if (insetsHolder.insetsRect == null) {
                    insetsHolder.insetsRect = new Rect();
                    insetsHolder.tempRect = new Rect();
                }
                Rect rect = insetsHolder.insetsRect;
                Rect rect2 = insetsHolder.tempRect;
                rect.set(
                        insets.getSystemWindowInsetLeft(),
                        insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(),
                        insets.getSystemWindowInsetBottom());
                ViewGroup viewGroup = insetsHolder.parent;
                Method computeFitMethod = ViewReflection.computeFitMethod;
                // When the reflective method was not found, or throws, rect keeps the raw system
                // insets and the error is only logged.
                if (computeFitMethod != null) {
                    try {
                        computeFitMethod.invoke(viewGroup, rect, rect2);
                    } catch (Exception e) {
                        Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                    }
                }
                int newTop2 = rect.top;
                int newLeft = rect.left;
                int newRight = rect.right;
                ViewGroup viewGroup2 = insetsHolder.parent;
                WeakHashMap tags = ViewCompatHelper.tags;
                WindowInsetsCompat rootInsets = InsetsLookup.getRootInsets(viewGroup2);
                // Root insets can be null, so the guard's side margins fall back to 0.
                int rootInsetLeft = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetLeft();
                int rootInsetRight = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetRight();
                // Layout params are reapplied only when a margin really changed, to avoid needless
                // layout passes.
                if (lp.topMargin == newTop2 && lp.leftMargin == newLeft && lp.rightMargin == newRight) {
                    mlpChanged = false;
                } else {
                    lp.topMargin = newTop2;
                    lp.leftMargin = newLeft;
                    lp.rightMargin = newRight;
                    mlpChanged = true;
                }
                // The guard is created once, hidden and full width, with the anchor's top margin
                // as its height; later calls only resize it.
                if (newTop2 > 0 && insetsHolder.statusGuard == null) {
                    insetsHolder.statusGuard = new View(context);
                    insetsHolder.statusGuard.setVisibility(8);
                    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-1, lp.topMargin, 51);
                    lp2.leftMargin = rootInsetLeft;
                    lp2.rightMargin = rootInsetRight;
                    insetsHolder.parent.addView(insetsHolder.statusGuard, -1, lp2);
                } else {
                    View view = insetsHolder.statusGuard;
                    if (view != null) {
                        ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                        if (lp3.height != lp.topMargin || lp3.leftMargin != rootInsetLeft || lp3.rightMargin != rootInsetRight) {
                            lp3.height = lp.topMargin;
                            lp3.leftMargin = rootInsetLeft;
                            lp3.rightMargin = rootInsetRight;
                            insetsHolder.statusGuard.setLayoutParams(lp3);
                        }
                    }
                }
                View statusGuard = insetsHolder.statusGuard;
                show = statusGuard != null;
                // The color is set only while the guard is not yet visible, so it follows the
                // light or dark flag at the moment it appears.
                if (show && statusGuard.getVisibility() != 0) {
                    View guard = insetsHolder.statusGuard;
                    // Light status bar flag picks the light guard color.
                    guard.setBackgroundColor((SystemUiCompat.getWindowSystemUiVisibility(guard) & 0x2000) != 0
                            ? ColorCompat.getColor(context, R.color.abc_decor_view_status_guard_light)
                            : ColorCompat.getColor(context, R.color.abc_decor_view_status_guard));
                }
                // Consumes the top inset that the guard now covers.
                if (!insetsHolder.overlaySystemBar && show) {
                    newTop = 0;
                }
            } else if (lp.topMargin != 0) {
                lp.topMargin = 0;
                show = false;
                mlpChanged = true;
            } else {
                show = false;
                mlpChanged = false;
            }
            if (mlpChanged) {
                insetsHolder.anchorView.setLayoutParams(lp);
            }
        } else {
            show = false;
        }
        View view2 = insetsHolder.statusGuard;
        // Visibility 0 shows the guard and 8 removes it from layout; this runs on every path,
        // including when no anchor exists.
        if (view2 != null) {
            view2.setVisibility(show ? 0 : 8);
        }
        return ViewCompatHelper.applyInsets(v,
                insetTop != newTop
                ? insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), newTop,
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()) : insets);
    }

    @Override
    public Object get() {
        // Kind 7 builds a new listener from the stored context on each call; every other kind
        // wraps the stored provider in a new bridge.
        switch (kind) {
            case 7:
                Context context = (Context)((ContextSource) this.value).context;
                ConfigSource configSource = new ConfigSource(18);
                SinkHolder sinkHolder = new SinkHolder(18);
                return new SnackActionListener(context, configSource, sinkHolder, 6);
            default:
                ProviderSource providerSource = (ProviderSource) this.value;
                Provider provider = (Provider) providerSource.provider;
                return new ProviderBridge(provider);
        }
    }

    /**
     * Returns the smallest buffered position among loaders that have not reported the
     * Long.MIN_VALUE end marker. For example, 500, MIN_VALUE and 300 give 300. If every loader is
     * finished, or the array is empty, the result is MIN_VALUE.
     */
    @Override
    public long getBufferedPositionUs() {
        long bufferedPositionUs = Long.MAX_VALUE;
        for (SequenceLoader sequenceLoader : (SequenceLoader[]) this.value) {
            long bufferedPositionUs2 = sequenceLoader.getBufferedPositionUs();
            if (bufferedPositionUs2 != Long.MIN_VALUE) {
                bufferedPositionUs = Math.min(bufferedPositionUs, bufferedPositionUs2);
            }
        }
        return bufferedPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : bufferedPositionUs;
    }

    /**
     * Same minimum rule as the buffered position: the earliest pending load wins, and MIN_VALUE
     * means no loader has more to load.
     */
    @Override
    public long getNextLoadPositionUs() {
        long j = Long.MAX_VALUE;
        for (SequenceLoader sequenceLoader : (SequenceLoader[]) this.value) {
            long nextLoadPositionUs = sequenceLoader.getNextLoadPositionUs();
            if (nextLoadPositionUs != Long.MIN_VALUE) {
                j = Math.min(j, nextLoadPositionUs);
            }
        }
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoUtils.setFlags((ContentInfo.Builder) this.value, flags);
    }

    @Override
    public boolean isLoading() {
        for (SequenceLoader sequenceLoader : (SequenceLoader[]) this.value) {
            if (sequenceLoader.isLoading()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Repeats rounds until no loader makes progress or all are finished. In each round a loader
     * continues if its next load position equals the overall minimum or lies at or before the
     * playback position. For example, with positions 100 and 400 and playback at 200, only the
     * first loads. The result is true if any round made progress.
     */
    @Override
    public boolean continueLoading(LoadingInfo loadingInfo) {
        boolean madeProgress = false;
        while (true) {
            long nextLoadPositionUs = getNextLoadPositionUs();
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return madeProgress;
            }
            boolean madeProgressThisIteration = false;
            for (SequenceLoader sequenceLoader : (SequenceLoader[]) this.value) {
                long nextLoadPositionUs2 = sequenceLoader.getNextLoadPositionUs();
                boolean isReadyToContinue = nextLoadPositionUs2 != Long.MIN_VALUE && nextLoadPositionUs2 <= loadingInfo.positionUs;
                if (nextLoadPositionUs2 == nextLoadPositionUs || isReadyToContinue) {
                    madeProgressThisIteration |= sequenceLoader.continueLoading(loadingInfo);
                }
            }
            madeProgress |= madeProgressThisIteration;
            // Stopping on a round without progress keeps the loop from spinning on loaders that
            // refuse to load.
            if (!madeProgressThisIteration) {
                return madeProgress;
            }
        }
    }

    @Override
    public boolean dispatchPanelOpened(MenuModel subMenuBuilder) {
        boolean result = false;
        MenuHost menuHost = (MenuHost) this.value;
        // Only submenus other than the host's own root menu are passed to the delegate; all other
        // cases report false.
        if (subMenuBuilder != menuHost.menu) {
            if (menuHost.delegate != null) {
                result = menuHost.delegate.dispatchPanelOpened(subMenuBuilder);
            }
        }
        return result;
    }

    public void setSelectedIndex(int index, boolean selected) {
        SelectionState selectionState = (SelectionState) this.value;
        // Only selection changes the state; passing false leaves it as it was.
        if (selected) {
            selectionState.select(index);
        } else {
            selectionState.getClass();
        }
    }

    /**
     * Returns false at once for an empty vector; otherwise every child is processed in index
     * order.
     */
    public boolean processAll(ProcessContext processContext, PassInfo passInfo, DoneSet doneSet, boolean force) {
        NodeVector nodeVector = (NodeVector) this.value;
        int size = nodeVector.size;
        if (size <= 0) {
            return false;
        }
        Object[] items = nodeVector.items;

        // Every child is processed; the result tells whether any of them changed.
        int i = 0;
        boolean anyChanged = false;
        do {
            boolean changed = ((LayoutChildEntry) items[i]).processChild(processContext, passInfo, doneSet, force);
            anyChanged = changed || anyChanged;
        } while (++i < size);
        return anyChanged;
    }

    /**
     * Walks from the end so that removeAt shifting later items cannot skip an unvisited entry;
     * entries whose counter is 0 are dropped.
     */
    public void removeDone(DoneSet childNodes) {
        NodeVector nodeVector = (NodeVector) this.value;

        int i = nodeVector.size - 1;
        while (-1 < i) {
            if (((LayoutChildEntry) nodeVector.items[i]).counter.count == 0) {
                nodeVector.removeAt(i);
            }
            i--;
        }
    }

    @Override
    public void onAdClicked(com.vungle.ads.a advertisement) {
        VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.value;
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdClicked(adapter);
            VungleInterstitialAdapter.j(adapter).onAdOpened(adapter);
        }
    }

    @Override
    public void onAdDismissed() {
        // Both onAdDismissed and onAdShowed do nothing when no mediation callback was set.
        MediationAdCallback mediationAdCallback = ((AdCallbackHolder) this.value).callback;
        if (mediationAdCallback != null) {
            mediationAdCallback.onAdClosed();
        }
    }

    @Override
    public void onAdEnd(com.vungle.ads.a advertisement) {
    }

    @Override
    public void onAdFailedToLoad(com.vungle.ads.a advertisement, AdLoadFailure adError) {
        // A load failure is converted to the mediation error type, logged, and forwarded to the
        // adapter's listener if one exists.
        AdError error = VungleMediationAdapter.getAdError(adError);
        Log.w(VungleMediationAdapter.TAG, error.toString());
        VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.value;
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdFailedToLoad(adapter, error);
        }
    }

    @Override
    public void onAdFailedToPlay(com.vungle.ads.a advertisement, AdLoadFailure adError) {
        AdError error = VungleMediationAdapter.getAdError(adError);
        Log.w(VungleMediationAdapter.TAG, error.toString());
    }

    @Override
    public void onAdImpression(com.vungle.ads.a advertisement) {
    }

    @Override
    public void onAdLeftApplication(com.vungle.ads.a advertisement) {
        VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.value;
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLeftApplication(adapter);
        }
    }

    @Override
    public void onAdLoaded() {
        CacheEntry cacheEntry = (CacheEntry) this.value;
        ((CacheMap) cacheEntry.cache).map.put(((KeyHolder) cacheEntry.key).id, (ValueHolder) cacheEntry.value);
    }

    @Override
    public void onAdShowed() {
        AdCallbackHolder adCallbackHolder = (AdCallbackHolder) this.value;
        MediationAdCallback mediationAdCallback = adCallbackHolder.callback;
        // Opening and the impression are reported together, in that order.
        if (mediationAdCallback != null) {
            mediationAdCallback.onAdOpened();
            adCallbackHolder.callback.reportAdImpression();
        }
    }

    @Override
    public void onAdStart(com.vungle.ads.a advertisement) {
    }

    @Override
    public void onInitFailed(IronSourceError ironSourceError) {
        ((InitializationCompleteCallback) this.value).onInitializationFailed(ironSourceError.getErrorMessage());
    }

    @Override
    public void onInitSuccess() {
        // The shared static flag is set before the callback, so code run by the callback already
        // sees initialization done.
        IronSourceMediationAdapter.a.set(true);
        ((InitializationCompleteCallback) this.value).onInitializationSucceeded();
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if (!apiResult.success) {
            JoypleLogger.h(TextConcat.join(new StringBuilder(), ConfigConstants.TAG, "collectAdvertisingId, errorCode:%d, errorMessage:%s"),
                    apiResult.errorCode, apiResult.errorMessage);
            return;
        }
        JoypleLogger.g(ConfigConstants.TAG + "collectAdvertisingId onComplete called");
        PushPrefs.getPrefs(((AdvertisingHolder) ((AdvertisingTask) this.value).advertisingHolder).appHolder.context).edit().putString("hashAdvertisingId", (String) ((AdvertisingTask) this.value).hashAdvertisingId).apply();
        PushPrefs.getPrefs(((AdvertisingHolder) ((AdvertisingTask) this.value).advertisingHolder).appHolder.context).edit().putString("hashUserKey", (String) ((AdvertisingTask) this.value).hashUserKey).apply();
    }

    /**
     * Linear search for the first row with the id; with duplicate ids the first wins, and a
     * missing id gives 0, not an error.
     */
    public int findValueById(int id) {
        List rows = ((TableHolder) this.value).getTable().rows;
        int size = rows.size();
        Object next;
        int i = 0;

        while (true) {
            if (i >= size) {
                next = null;
                break;
            }

            next = rows.get(i);
            if (((RowEntry) next).id == id) {
                break;
            }
            i++;
        }

        RowEntry rowEntry = (RowEntry) next;
        return rowEntry == null ? 0 : rowEntry.height;
    }

    /**
     * Computes the new offset as size minus the point reached. For example, width 100, fromX 30
     * and dx 10 give 60. The offset is set and the transform moved only when both parts are at
     * least 0; otherwise the call fails.
     */
    public void translateBy(float dx, float dy, float fromX, float fromY) {
        LayerBase layer = (LayerBase) this.value;
        Transform transform = layer.getTransform();
        long newOffset = OffsetUtils.packOffset(SizeUtils.width(layer.getSize()) - (fromX + dx), SizeUtils.height(layer.getSize()) - (fromY + dy));
        if (SizeUtils.width(newOffset) >= 0.0f && SizeUtils.height(newOffset) >= 0.0f) {
            layer.setOffset(newOffset);
            transform.translate(dx, dy);
            return;
        }
        Check.fail("Width and height must be greater than or equal to zero");
    }

    public AppSettings parseSettings(JSONObject json) throws JSONException {
        // A missing settings_version throws JSONException here, before any fallback applies.
        int settingsVersion = json.getInt("settings_version");
        SettingsTransform settingsJsonTransform;
        // Only version 3 is parsed field by field; any other version logs an error and uses
        // defaults from the config source.
        if (settingsVersion != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.", null);
            settingsJsonTransform = new SettingsTransform(11);
        } else {
            settingsJsonTransform = new SettingsTransform(17);
        }

        ConfigSource configSource = (ConfigSource) this.value;
        switch (settingsJsonTransform.kind) {
            case 11:
                return SettingsTransform.fromSource(configSource);
            default:
                json.optInt("settings_version", 0);
                // Each numeric setting falls back to its default when absent: 3600 seconds of
                // cache, 10 uploads a minute, backoff base 1.2 and a 60-second step.
                int cacheDuration = json.optInt("cache_duration", 3600);
                double onDemandUploadRatePerMinute = json.optDouble("on_demand_upload_rate_per_minute", 10.0d);
                double onDemandBackoffBase = json.optDouble("on_demand_backoff_base", 1.2d);
                int onDemandBackoffStepDurationSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60);

                // A missing session object gives a max of 8 custom exception events, but a missing
                // features object throws JSONException.
                JSONObject sessionJson = (!json.has("session") ? new JSONObject() : json.getJSONObject("session"));
                SessionConfig session = new SessionConfig(sessionJson.optInt("max_custom_exception_events", 8), 4);
                JSONObject features = json.getJSONObject("features");
                FeatureFlags featureFlags = new FeatureFlags(features.optBoolean("collect_reports", true),
                        features.optBoolean("collect_anrs", false),
                        features.optBoolean("collect_build_ids", false));
                // Without expires_at the expiry is now plus the cache duration in milliseconds,
                // for example now + 3,600,000 for 3600. The long multiplier keeps large durations
                // from overflowing int.
                return new AppSettings(json.has("expires_at") ? json.optLong("expires_at") : System.currentTimeMillis() + cacheDuration * 1000L,
                        session,
                        featureFlags,
                        onDemandUploadRatePerMinute,
                        onDemandBackoffBase,
                        onDemandBackoffStepDurationSeconds);
        }
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        // Passes the position to every loader so each can drop buffered data it no longer needs.
        for (SequenceLoader sequenceLoader : (SequenceLoader[]) this.value) {
            sequenceLoader.reevaluateBuffer(positionUs);
        }
    }

    /**
     * Moves forward, advancing only past kept entries, because removeAt shifts the next entry into
     * the current index. Unstable entries are removed and released; stable ones are refreshed.
     */
    public void removeInactive() {
        int i = 0;
        while (true) {
            NodeVector nodeVector = (NodeVector) this.value;
            if (i >= nodeVector.size) {
                return;
            }
            LayoutChildEntry layoutChildEntry = (LayoutChildEntry) nodeVector.items[i];
            if (!layoutChildEntry.node.stable) {
                nodeVector.removeAt(i);
                layoutChildEntry.release();
            } else {
                i++;
                layoutChildEntry.refreshChild();
            }
        }
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoUtils.setExtras((ContentInfo.Builder) this.value, extras);
    }

    /**
     * The child is detached and its animation cleared before removal; a null child still reaches
     * removeViewAt.
     */
    public void removeChildAt(int index) {
        RecyclerView recyclerView = (RecyclerView) this.value;
        View childAt = recyclerView.getChildAt(index);
        if (childAt != null) {
            recyclerView.dispatchChildDetached(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    @Override // java.lang.Object
    public String toString() {
        String jSONObject;
        // Only kind 21 prints its JSON, with an indent of 4, falling back to the compact form if
        // that throws; every other kind uses the default object string.
        switch (this.kind) {
            case 21:
                JSONObject json = (JSONObject) this.value;
                try {
                    jSONObject = json.toString(4);
                } catch (Exception e) {
                    jSONObject = json.toString();
                }
                return jSONObject;
            
            default:
                return super.toString();
        }
    }

    /**
     * Moves to the pivot, rotates and scales, then moves back, so the turn is about the pivot
     * instead of the origin.
     */
    public void rotateAroundPivot(float angleDegrees, float scale, long pivot) {
        Transform transform = ((LayerBase) this.value).getTransform();
        transform.translate(TrigUtils.firstComponent(pivot), TrigUtils.secondComponent(pivot));
        transform.rotate(angleDegrees, scale);
        transform.translate(-TrigUtils.firstComponent(pivot), -TrigUtils.secondComponent(pivot));
    }

    /**
     * Adds the amounts to the current transform, so repeated calls add up.
     */
    public void moveTo(float offsetX, float offsetY) {
        Transform transform = ((LayerBase) this.value).getTransform();
        transform.translate(offsetX, offsetY);
    }

    @Override
    public void onAdLoaded(com.vungle.ads.a advertisement) {
        // A load is forwarded only when the adapter has a listener.
        VungleInterstitialAdapter adapter = (VungleInterstitialAdapter) this.value;
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLoaded(adapter);
        }
    }

    @Override
    public void onAdClicked() {
        AdCallbackHolder adCallbackHolder = (AdCallbackHolder) this.value;
        MediationAdCallback mediationAdCallback = adCallbackHolder.callback;
        if (mediationAdCallback != null) {
            // Clicks only report a click here, unlike the other click handler, which also reports
            // an open.
            mediationAdCallback.reportAdClicked();
        }
    }

    @Override
    public Item get(int index) {
        // Index range checks come from ArrayList, so a bad index throws IndexOutOfBoundsException.
        ArrayList<Vertex> vertices = (ArrayList<Vertex>) this.value;
        return vertices.get(index);
    }

    /**
     * Sets only the kind; value stays null and the flag is ignored.
     */
    public TaggedHolder(int index, boolean flag) {
        this.kind = index;
    }

    public TaggedHolder(Scope coroutineScope) {
        // Kind 25 pairs the given scope with the default dispatch config.
        this.kind = 25;
        this.value = new ScopedHolder(DispatchConfig.DEFAULT, coroutineScope);
    }

    public TaggedHolder(NamedThreadFactory threadFactory) {
        this.kind = 26;
        // No core threads, no upper limit, and idle threads end after 60 seconds. The
        // SynchronousQueue hands each task straight to a free thread or makes a new one, so tasks
        // never wait in a queue.
        this.value = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory);
    }

    /**
     * Kind 28 builds one vertex for each shape point index from 0 to size minus 1, each with the
     * same latitude and longitude. The list is presized from the range's size.
     */
    public TaggedHolder(float latitude, float longitude, Shape shape) {
        this.kind = 28;
        kotlin.ranges.a indices = RangeUtils.intRange(0, shape.size());

        ArrayList<Item> vertices = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(indices, 10));
        Iterator it = indices.iterator();
        while (((RangeIterator) it).hasNext) {
            int index = ((IntIteratorImpl) it).nextInt();
            vertices.add(new Vertex(latitude, longitude, shape.pointAt(index)));
        }
        this.value = vertices;
    }
}
