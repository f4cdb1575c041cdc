/*
 * Reads and writes account state in one private SharedPreferences file, cached in the static
 * preferences field on first use by getAccountPreferences. Policy agreements and survey info are
 * each kept as one JSON object string under a fixed key and rewritten whole on every save. Survey
 * entries are keyed by domain plus "_" plus the game code from ServerConfigHolder, and every
 * survey method does nothing or returns null while that code is empty. Local push event ids are
 * stored as a comma-joined string of integers. Every write uses apply, so it commits
 * asynchronously.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AccountPrefs {
    public static final String TAG = ClassTagUtils.tagFor(AccountPrefs.class);
    /**
     * Set once by getAccountPreferences from whichever context arrives first; later calls reuse it
     * and ignore their own context.
     */
    public static SharedPreferences preferences;

    public static void savePolicyAgreement(Context context, String idpKey, List<PolicyAgreement> policies) {
        try {
            SharedPreferences prefs = getAccountPreferences(context);

            String policyJsonString = prefs.getString("policyAgreement", "");
            JSONObject rootJson;

            // A missing or empty stored string starts a fresh root, and an existing root is kept,
            // so agreements saved under other idp keys survive this save.
            if (!StringUtil.isNullOrEmpty(policyJsonString)) {
                rootJson = new JSONObject(policyJsonString);
            } else {
                rootJson = new JSONObject();
            }

            JSONArray policyArray = new JSONArray();
            for (PolicyAgreement policy : policies) {
                JSONObject policyJson;
                try {
                    // A policy whose jsonString does not parse is stored as an empty object rather
                    // than dropped, so the array keeps one entry per input policy, in input order.
                    policyJson = new JSONObject(policy.jsonString);
                } catch (JSONException e) {
                    policyJson = new JSONObject();
                }
                policyArray.put(policyJson);
            }

            // Replaces any earlier list saved for this idpKey.
            rootJson.put(idpKey, policyArray);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("policyAgreement", rootJson.toString());
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getSurveyInfo(Context context, String domain) {
        SharedPreferences prefs = getAccountPreferences(context);
        String rootJsonString = prefs.getString("survey_info", null);

        String gameCode = "";
        GameInfo gameInfo = ServerConfigHolder.INSTANCE.gameInfo;
        if (gameInfo != null && gameInfo.gameCode != null) {
            gameCode = gameInfo.gameCode;
        }
        // Without a game code no key can be formed, so the lookup returns null even when
        // survey_info holds data.
        if (gameCode.isEmpty()) {
            return null;
        }

        if (rootJsonString != null) {
            try {
                JSONObject rootJson = new JSONObject(rootJsonString);
                // For example, domain "event" with game code "g1" gives the key "event_g1".
                String key = domain + "_" + gameCode;
                if (rootJson.has(key)) {
                    return rootJson.getJSONObject(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void saveSurveyInfo(Context context, JSONObject surveyInfo, String domain) {
        try {
            SharedPreferences prefs = getAccountPreferences(context);

            String rootJsonString = prefs.getString("survey_info", "");
            String gameCode = "";
            GameInfo gameInfo = ServerConfigHolder.INSTANCE.gameInfo;
            if (gameInfo != null && gameInfo.gameCode != null) {
                gameCode = gameInfo.gameCode;
            }
            if (gameCode.isEmpty()) {
                return;
            }
            JSONObject rootJson;

            // Only this domain's entry is replaced; entries for other domains and game codes stay
            // in the root.
            if (!StringUtil.isNullOrEmpty(rootJsonString)) {
                rootJson = new JSONObject(rootJsonString);
            } else {
                rootJson = new JSONObject();
            }

            String key = domain + "_" + gameCode;
            rootJson.put(key, surveyInfo);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("survey_info", rootJson.toString());
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void removeSurveyInfo(Context context, String domain) {
        SharedPreferences prefs = getAccountPreferences(context);
        String rootJsonString = prefs.getString("survey_info", null);

        String gameCode = "";
        GameInfo gameInfo = ServerConfigHolder.INSTANCE.gameInfo;
        if (gameInfo != null && gameInfo.gameCode != null) {
            gameCode = gameInfo.gameCode;
        }
        if (gameCode.isEmpty() || rootJsonString == null) {
            return;
        }

        try {
            JSONObject rootJson = new JSONObject(rootJsonString);
            String key = domain + "_" + gameCode;
            // Nothing is written when the key is absent, so a missing entry causes no rewrite.
            if (rootJson.has(key)) {
                rootJson.remove(key);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("survey_info", rootJson.toString());
                editor.apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static ArrayList getLocalPushEventIds(Context context) {
        SharedPreferences config = getAccountPreferences(context);
        String rawIds = config.getString("local_push_event_ids", "");
        if (TextUtils.isEmpty(rawIds)) {
            // A missing or empty value gives an empty list, not null.
            return new ArrayList();
        }
        ArrayList ids = new ArrayList();
        // Pieces that are not integers are skipped silently; for "3,x,7" the result is [3, 7].
        for (String rawId : rawIds.split(",")) {
            try {
                ids.add(Integer.parseInt(rawId));
            } catch (NumberFormatException ex) {
            }
        }
        return ids;
    }

    /**
     * The file name is fixed, so every method here that goes through this call shares one
     * preference store.
     */
    public static SharedPreferences getAccountPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("com.galvano.platform.account.sdk.PreferenceKey", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void setGuest(Activity activity, boolean isGuest) {
        SharedPreferences config = getAccountPreferences(activity);
        SharedPreferences.Editor editor = config.edit();
        editor.putBoolean("isguest", isGuest);
        editor.apply();
    }

    public static void removeLocalPushEventId(int eventId, Context context) {
        // Reads the whole list, removes one id and rewrites it; an empty list returns early
        // without writing.
        ArrayList ids = getLocalPushEventIds(context);
        if (ids.size() == 0) {
            return;
        }
        // Integer.valueOf makes remove match by value rather than by index, and only the first
        // equal id is removed.
        ids.remove(Integer.valueOf(eventId));

        SharedPreferences prefs = getAccountPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // TextUtils.join writes the same comma format that getLocalPushEventIds splits.
        editor.putString("local_push_event_ids", TextUtils.join(",", ids));
        editor.apply();
    }

    public static void saveLoginType(Context context, LoginType type) {
        SharedPreferences config = getAccountPreferences(context);
        SharedPreferences.Editor editor = config.edit();
        editor.putString("loginType", type.name());
        editor.apply();
    }

    public static void saveDisplayLoginType(LoginType type) {
        // Uses the context held by ServerConfigHolder and silently does nothing while it is unset.
        Context context = ServerConfigHolder.INSTANCE.context;
        if (context == null) {
            return;
        }
        SharedPreferences config = getAccountPreferences(context);
        SharedPreferences.Editor editor = config.edit();
        // A null type removes the stored value instead of writing one.
        if (type != null) {
            editor.putString("displayLoginType", type.name());
        } else {
            editor.remove("displayLoginType");
        }
        editor.apply();
    }

    public static void setAgreementStatus(Context context, boolean agreementStatus) {
        SharedPreferences config = getAccountPreferences(context);
        SharedPreferences.Editor editor = config.edit();
        editor.putBoolean("agreementStatus", agreementStatus);
        editor.apply();
    }

    /**
     * A separate file from getAccountPreferences, opened on each call rather than cached.
     */
    public static SharedPreferences getDefaultPreferences(Context context) {
        return context.getSharedPreferences("com.galvano.platform.pref", Context.MODE_PRIVATE);
    }
}
