// Stand-in for the common log's collector (POST {log host}/collect/v2/logs, {"logs":[entry]}), on
// its live and QA hosts. An entry must name its log (logid, subid > 0) and its game (game_id > 0),
// else the whole post is refused. Accepted entries are kept in memory, newest last, each with the
// host that took it.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class LogEndpoints {

    /** Accepted log entries, newest last; "host" says which collector took each. */
    public static final List<JSONObject> received = new ArrayList<>();

    private LogEndpoints() {
    }

    static void register() {
        for (String host : new String[]{"atom-log-api", "atom-log-api-qa"}) {
            Backend.route("POST", "/" + host + "/collect/v2/logs", r -> collect(host, r));
        }
    }

    static JSONObject collect(String host, Backend.Request r) throws Exception {
        JSONArray logs = r.json().optJSONArray("logs");
        if (logs == null || logs.length() == 0) {
            throw new Backend.Fail(-101, "no logs");
        }
        for (int i = 0; i < logs.length(); i++) {
            JSONObject entry = logs.getJSONObject(i);
            if (entry.optInt("logid") <= 0 || entry.optInt("subid") <= 0) {
                throw new Backend.Fail(-102, "log " + i + " names no logid/subid");
            }
            if (entry.optInt("game_id") <= 0) {
                throw new Backend.Fail(-103, "log " + i + " names no game_id");
            }
        }
        synchronized (received) {
            for (int i = 0; i < logs.length(); i++) {
                received.add(new JSONObject(logs.getJSONObject(i).toString()).put("host", host));
                System.out.println("log collector " + host + ": " + logs.getJSONObject(i));
            }
        }
        return new JSONObject().put("count", logs.length());
    }
}
