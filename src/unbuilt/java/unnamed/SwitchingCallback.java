/*
 * Multipurpose callback that implements many interfaces over two untyped slots, first and second,
 * whose types depend on which method is invoked; a wrong pairing fails with ClassCastException.
 * The kind field picks a branch only in execute and onResult, and convert branches on the
 * extractor's kind instead. The rest covers event storage (deleting events, recording dropped
 * ones, loading a batch with its metadata), parsing a maintenance response, building a build or
 * device fact entry, and storing a finished download.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.inject.Provider;
import com.galvano.platform.billing.pg.oneStore.v7.model.OneStroePurchase;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.iaa.max.MaxMediationRewardedAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class SwitchingCallback implements Converter, ResultCallback, MaxAdRevenueListener, ContainerFactory, ProviderHandler, DatabaseFunction, GuardedSection, com.applovin.impl.q0.b, com.applovin.impl.k2.a {
    /**
     * Branch selector for execute and onResult; the other methods ignore it.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public SwitchingCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            case 7:
                Iterable iterable = (Iterable) this.second;
                EventStore store = (EventStore) ((EventUploader) this.first).eventStore;
                store.getClass();
                // An empty iterable issues no statement at all; otherwise every listed id is
                // deleted in one DELETE.
                if (iterable.iterator().hasNext()) {
                    store.getDatabase().compileStatement("DELETE FROM events WHERE _id in ".concat(EventStore.toIdList(iterable))).execute();
                }
                return null;
            // Any other kind: each map entry, key as a String and value as an Integer count, is
            // recorded as dropped with the invalid-payload reason.
            default:
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                    ((EventStore) ((EventUploader) this.first).metricsStore).recordDroppedEvent(((Integer) entry.getValue()).intValue(), DropReason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override
    public void a(com.applovin.impl.d2 event, com.applovin.impl.j2 state) {
        // Hands both slots plus the event and state to a static helper; nothing else is done here.
        com.applovin.impl.v6.a((com.applovin.impl.v6) this.first, (com.applovin.impl.sdk.j) this.second, event, state);
    }

    @Override
    public void a(com.applovin.impl.q0.a event) {
        com.applovin.impl.q0.c((com.applovin.impl.q0) this.first, (com.applovin.impl.q0.b) this.second, event);
    }

    /**
     * Attaches the same provider to first, then second; both slots must be ProviderHandlers.
     */
    @Override
    public void attachProvider(Provider provider) {
        ((ProviderHandler) this.first).attachProvider(provider);
        ((ProviderHandler) this.second).attachProvider(provider);
    }

    /**
     * Loads up to config.loadBatchSize events from the given database: the context's own priority
     * first, then other priorities in enum order for whatever room remains, and then attaches
     * stored metadata to each loaded event.
     */
    @Override
    public Object apply(Object obj) {
        EventStore store = (EventStore) this.first;
        EventContext eventContext = (EventContext) this.second;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        StoreConfig config = store.config;
        ArrayList list = store.loadEvents(database, eventContext, config.loadBatchSize);
        // Fill the remaining batch with events of the other priorities
        for (EventPriority priority : EventPriority.values()) {
            if (priority != eventContext.priority) {
                // E.g. with a batch size of 200 and 150 events already loaded, the next priority
                // is asked for at most 50; once full, the loop stops.
                int remaining = config.loadBatchSize - list.size();
                if (remaining <= 0) {
                    break;
                }
                list.addAll(store.loadEvents(database, eventContext.withPriority(priority), remaining));
            }
        }
        HashMap map = new HashMap<>();
        // Builds one IN clause over all loaded ids, e.g. event_id IN (4,7,9), so metadata comes
        // back in a single query.
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i = 0; i < list.size(); i++) {
            builder.append(((PersistedEvent) list.get(i)).id);
            if (i < list.size() - 1) {
                builder.append(',');
            }
        }
        builder.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, builder.toString(),
                null, null, null, null);
        // The cursor is closed even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Rows are grouped by event id; the long key is boxed to Long both here and in the
                // lookups below.
                Set set = (Set) map.get(eventId);
                if (set == null) {
                    set = new HashSet<>();
                    map.put(eventId, set);
                }
                set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            PersistedEvent event = (PersistedEvent) iterator.next();
            long id = event.id;
            // Events with no metadata rows stay as loaded.
            if (!map.containsKey(id)) {
                continue;
            }
            EventPayloadBuilder payloadBuilder = event.payload.toBuilder();
            for (MetadataEntry entry : (Set<MetadataEntry>) map.get(id)) {
                payloadBuilder.addMetadata(entry.name, entry.value);
            }
            EventContext context = event.context;
            EventPayload payload = payloadBuilder.build();
            // Replaces the event in place, so batch order is kept and only its payload gains the
            // metadata.
            iterator.set(new PersistedEvent(id, context, payload));
        }
        return list;
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        // Passes the first slot, the second slot as an Activity, and the ad to a static helper.
        MaxMediationRewardedAd.a((MaxMediationRewardedAd) this.first, (Activity) this.second, maxAd);
    }

    @Override
    public void onResult(AdResultWrapper response) {
        AdResultData result;
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 1:
                // Kind 1: code -700 is treated as success with no content, while other failures
                // keep their code, message and data.
                if (!response.success) {
                    int code = response.errorCode;
                    if (code == -700) {
                        result = new AdResultData();
                        result.status = 1;
                        result.content = null;
                        ((MaintenanceChecker) obj2).deliver((MaintenanceListener) obj, new AdResultWrapper(result));
                        return;
                    }
                    result = new AdResultData();
                    result.status = 0;
                    ((MaintenanceChecker) obj2).deliver((MaintenanceListener) obj, ArrayUtils.errorResult(result, code, response.errorMessage, response.errorData, result));
                    return;
                }
                JSONObject jSONObject = (JSONObject) response.content;
                MaintenanceInfo info = new MaintenanceInfo();
                info.raw = jSONObject;
                // Stays 0 when no known value maps to the response's flag.
                int flag = 0;
                try {
                    JSONObject checkObject = jSONObject.getJSONObject("joyple_check");
                    int flagValue = checkObject.getInt("flag");
                    // Picks the first value from enumValues(2) whose flagOf equals the numeric
                    // flag.
                    for (int value : ArrayUtils.enumValues(2)) {
                        if (ArrayUtils.flagOf(value) == flagValue) {
                            flag = value;
                            break;
                        }
                    }
                    info.checkFlag = flag;
                    String string = checkObject.getString("bypass_userkey");
                    // Empty, a single space and the text null all mean no keys; otherwise the
                    // string is split on commas without trimming, e.g. "a, b" gives "a" and " b".
                    if (string.equals("") || string.equals(" ") || string.equals("null")) {
                        info.bypassUserKeys = new LinkedList();
                    } else {
                        info.bypassUserKeys = Arrays.asList(string.split(","));
                    }
                    JSONObject infoObject = info.raw.getJSONObject("info");
                    // Read only to require that idx exists as an int; a missing or non-integer
                    // value throws and ends parsing.
                    infoObject.getInt("idx");
                    info.title = infoObject.getString("title");
                    info.content = infoObject.getString("content");
                    info.url = infoObject.getString("url");
                    info.platform = infoObject.getInt("platform");
                    String string2 = infoObject.getString("gserver");
                    if (string2.equals("") || string2.equals(" ") || string2.equals("null")) {
                        new LinkedList();
                    } else {
                        info.gameServers = Arrays.asList(string2.split(","));
                    }
                    info.startDate = infoObject.getLong("start_date");
                    info.endDate = infoObject.getLong("end_date");
                } catch (Exception e) {
                    Throwable cause = e.getCause();
                    JoypleLogger.c(cause != null ? cause.toString() : e.toString());
                }
                result = new AdResultData();
                result.status = 1;
                result.content = info;
                ((MaintenanceChecker) obj2).deliver((MaintenanceListener) obj, new AdResultWrapper(result));
                return;
            default:
                // Every other kind hands the first slot, the second slot as a ResultCallback, and
                // the response to a static helper.
                OneStroePurchase.a((OneStroePurchase) obj2, (ResultCallback) obj, response);
                return;
        }
    }

    /**
     * Builds a VersionEntry named by the first slot, whose value depends on the extractor's kind
     * rather than this object's kind; e.g. kind 13 with a target SDK of 34 gives the value 34.
     */
    @Override
    public Object convert(DependencyContainer container) {
        String str;
        VersionExtractor extractor = (VersionExtractor) this.second;
        Context context = (Context) container.get(Context.class);
        int i = extractor.kind;
        String name = (String) this.first;
        switch (i) {
            case 13:
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                str = "";
                // A null ApplicationInfo leaves the value empty.
                if (applicationInfo != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(applicationInfo.targetSdkVersion);
                    str = sb.toString();
                    break;
                }
                break;
            case 14:
                ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                str = "";
                if (applicationInfo2 != null) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(applicationInfo2.minSdkVersion);
                    str = sb2.toString();
                    break;
                }
                break;
            case 15:
                str = "";
                // Device types are checked in the order television, watch, automotive, embedded,
                // so the first match wins and no match gives an empty value; the embedded check
                // runs only on API 26 or later.
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    str = "tv";
                    break;
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    str = "watch";
                    break;
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    str = "auto";
                    break;
                } else if (Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                    str = "embedded";
                    break;
                }
                break;
            default:
                // Any other kind uses the installer package name, passed through a static helper,
                // or an empty string when the platform reports none.
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                String installer = "";
                if (installerPackageName != null) {
                    installer = FirebaseCommonRegistrar.a(installerPackageName);
                }
                str = installer;
                break;
        }
        return new VersionEntry(name, str);
    }

    @Override
    public void onFileDownloaded(File file) {
        FileDownloadState state = (FileDownloadState) this.first;
        DownloadRequest request = (DownloadRequest) this.second;
        // Rejects a null file with NullPointerException before any state changes.
        file.getClass();
        // Request and file are stored before onComplete runs so the callback can read them;
        // without a callback they are only stored.
        state.source = request;
        state.file = file;
        Runnable runnable = state.onComplete;
        if (runnable != null) {
            runnable.run();
        }
    }
}
