// Stand-in endpoints of the in-app ad server ({iaa}): the ad networks the game mediates, an ad
// unit's sources, the event and skip logs, and the in-house ad's page and media. The ad server
// answers in plain JSON (errors as an HTTP status with {"error":{"service_code","message"}}), not
// in the platform's envelope.
//
// An ad unit id names its format and its sources in order, joined by "_":
//   rewarded_admob_max, interstitial_admob, rewarded_admobx_max, rewarded_house, rewarded_admob_nodefault
// admob and max are mediation sources (admobx an AdMob source whose network unit id is malformed,
// so it fails to load); house makes the unit an in-house campaign; every unit but a nodefault one
// lets the SDK fall back to the default video ad. Each unit names its reward (item and count from
// the unit id), which the in-house ad and the default video grant.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class IaaEndpoints {
    /** Every log the SDK posted, oldest first: the body, with "path" added. */
    public static final List<JSONObject> LOGS = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicInteger LOG_ID = new AtomicInteger();

    private IaaEndpoints() {
    }

    static void register() {
        Backend.route("GET", "/iaa/v2/ad-networks", r -> new Backend.Raw(200,
                new JSONObject().put("ad_network_types", new JSONArray().put(40).put(41))));
        Backend.route("GET", "/iaa/v2.1/ads", IaaEndpoints::ads);
        Backend.route("POST", "/iaa/v2/logs/ad-network-types/{type}", IaaEndpoints::log);
        Backend.route("POST", "/iaa/v2/logs/unmonetized-ad", IaaEndpoints::log);
        Backend.route("GET", "/iaa/media/ad.html", r -> new Backend.Raw(200, "text/html; charset=utf-8",
                page(r.params.getOrDefault("title", "Joyple")).getBytes(StandardCharsets.UTF_8)));
        Backend.route("GET", "/iaa/media/ad.wav", r -> new Backend.Raw(200, "audio/wav",
                wav(Integer.parseInt(r.params.getOrDefault("seconds", "6")))));
    }

    static Object ads(Backend.Request r) throws Exception {
        String unit = r.params.getOrDefault("ad_unit_id", "");
        List<String> parts = Arrays.asList(unit.toLowerCase().split("_"));
        if (r.params.getOrDefault("userkey", "").isEmpty()) {
            return error(400, 4001, "userkey is required");
        }
        if (!parts.get(0).equals("rewarded") && !parts.get(0).equals("interstitial") || parts.size() < 2) {
            return error(404, 4004, "Ad unit not found: " + unit);
        }
        int seed = Math.abs(unit.hashCode());
        String media = Backend.url() + "/iaa/media/";
        JSONObject ad = new JSONObject()
                .put("log_id", "log-" + LOG_ID.incrementAndGet())
                .put("ad_format_type", parts.get(0).toUpperCase())
                .put("is_default_ad_provided", !parts.contains("nodefault"))
                .put("default_video_url", media + "ad.wav?seconds=6")
                .put("default_video_html", media + "ad.html?title=Joyple")
                .put("default_ad_time_to_reward", 5)
                .put("reward", new JSONObject().put("item_id", "item" + seed % 100).put("count", 1 + seed % 10));
        if (parts.contains("house")) {
            return new Backend.Raw(200, ad.put("ad_type", 2)
                    .put("campaign_id", "c" + seed % 1000)
                    .put("campaign_ad_id", "ca" + seed % 100000)
                    .put("ad_template_html", page("Campaign " + seed % 1000))
                    .put("landing_url", "https://play.google.com/store/apps/details?id=game" + seed % 1000)
                    .put("video_url", media + "ad.wav?seconds=4")
                    .put("time_to_reward", 3));
        }
        JSONArray networks = new JSONArray();
        for (int i = 1; i < parts.size(); i++) {
            String source = parts.get(i);
            long n = Math.abs((long) (unit + i).hashCode());
            if (source.equals("admob")) {
                networks.put(new JSONObject().put("ad_network_type", 40).put("ad_network_ad_unit_id", "ca-app-pub-" + seed + "/" + n));
            } else if (source.equals("admobx")) {
                networks.put(new JSONObject().put("ad_network_type", 40).put("ad_network_ad_unit_id", "unit-" + n));
            } else if (source.equals("max")) {
                networks.put(new JSONObject().put("ad_network_type", 41).put("ad_network_ad_unit_id", String.format("%016x", n * 2654435761L)));
            }
        }
        return new Backend.Raw(200, ad.put("ad_type", 3).put("ad_networks", networks));
    }

    static Object log(Backend.Request r) throws Exception {
        LOGS.add(r.json().put("path", r.path));
        return new Backend.Raw(200, new JSONObject());
    }

    private static Backend.Raw error(int http, int code, String message) throws Exception {
        return new Backend.Raw(http, new JSONObject().put("error",
                new JSONObject().put("service_code", String.valueOf(code)).put("message", message)));
    }

    /**
     * The ad's page over the video: the reward countdown the SDK drives through setRewardTime and
     * setPlayTime, and buttons that answer through the JoypleData bridge.
     */
    static String page(String title) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>body{margin:0;color:#fff;font-family:sans-serif;background:transparent}"
                + "button{margin:8px;padding:8px 16px}#bar{position:fixed;top:0;right:0}#foot{position:fixed;bottom:0;width:100%;text-align:center}</style></head><body>"
                + "<div id=\"bar\"><button onclick=\"JoypleData.joypleResponse('Mute')\" id=\"sound\">Sound</button>"
                + "<button onclick=\"JoypleData.joypleResponse('Close')\">Close</button></div>"
                + "<h2>" + title + "</h2><div id=\"time\"></div>"
                + "<div id=\"foot\"><button onclick=\"JoypleData.joypleResponse('StoreView')\">Install</button>"
                + "<button id=\"reward\" style=\"display:none\" onclick=\"JoypleData.joypleResponse('Reward');JoypleData.joypleResponse('Close')\">Claim reward</button></div>"
                + "<script>var rewardTime=0;"
                + "function setRewardTime(t){rewardTime=parseInt(t);setPlayTime('0');}"
                + "function setPlayTime(t){var left=rewardTime-parseInt(t);"
                + "document.getElementById('time').innerText=left>0?'Reward in '+left+' s':'Reward ready';"
                + "document.getElementById('reward').style.display=left>0?'none':'inline';}"
                + "function videoSoundToggle(m){document.getElementById('sound').innerText=m?'Sound off':'Sound on';}"
                + "</script></body></html>";
    }

    /** A tone of the given length: 8 kHz, 16-bit mono PCM in a WAV file. */
    static byte[] wav(int seconds) {
        int samples = 8000 * Math.max(1, Math.min(seconds, 60));
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        return b.array();
    }
}
