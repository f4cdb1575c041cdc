// Stand-in for the common log's collector (POST {log host}/collect/v2/logs, {"logs":[entry]}), on
// its live and QA hosts. An entry must name its log (logid, subid > 0) and its game (game_id > 0),
// else the whole post is refused. Accepted entries are kept in memory, newest last, each with the
// host that took it.
// Also the SDK's own log collector (POST {log host}/clients, one LogInfo as the JSON body and a
// "joyple_log" header naming it): an entry must name its log type, game and SDK version, else it is
// refused; accepted ones are kept in memory, newest last.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class LogEndpoints {

    /** Accepted log entries, newest last; "host" says which collector took each. */
    public static final List<JSONObject> received = new ArrayList<>();
    /** The SDK's logs (crash, error, info) accepted at /log/clients, newest last. */
    public static final List<JSONObject> clients = new ArrayList<>();

    private LogEndpoints() {
    }

    static void register() {
        for (String host : new String[]{"atom-log-api", "atom-log-api-qa"}) {
            Backend.route("POST", "/" + host + "/collect/v2/logs", r -> collect(host, r));
        }
        Backend.route("POST", "/log/clients", LogEndpoints::client);
    }

    static JSONObject client(Backend.Request r) throws Exception {
        JSONObject log = r.json();
        JSONObject header = new JSONObject(r.headers.getOrDefault("joyple_log", "{}"));
        if (log.optString("log_type").isEmpty() || !log.optString("log_type").equals(header.optString("log_type"))) {
            throw new Backend.Fail(-101, "log_type missing or not the header's");
        }
        if (log.optInt("joyple_game_code") <= 0 || log.optString("joyple_sdk_version").isEmpty()) {
            throw new Backend.Fail(-102, "log names no game or SDK version");
        }
        synchronized (clients) {
            clients.add(log);
        }
        System.out.println("log clients: " + log.optString("log_type") + " " + log.optInt("log_code") + " " + log.opt("data"));
        return null;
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
