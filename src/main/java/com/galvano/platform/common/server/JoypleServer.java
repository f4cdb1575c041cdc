package com.galvano.platform.common.server;

import com.galvano.platform.common.utils.ObjectUtils;

import org.json.JSONObject;

import java.net.URI;
import java.util.Iterator;

import unnamed.ConfigStore;

/**
 * The server table. The hosts of the branch reply's "domain" block, and the branch URL under
 * "branch", live in the map of ConfigStore (the same table under its other name), so both names
 * read one table. Until RequestJoypleServiceURL succeeds every host is "".
 */
public class JoypleServer {

    /**
     * The setting that points the SDK at a stand-in server: a base URL such as
     * http://127.0.0.1:8080 (backend.Backend.start() sets it). Read here only.
     */
    public static final String SETTING = "joyple.server";

    public static final JoypleServer instance = new JoypleServer();

    public static JoypleServer getInstance() {
        return instance;
    }

    private JoypleServer() {
    }

    public String getValue(String key) {
        return ConfigStore.getInstance().getValue(key);
    }

    public String getBranchUrl() {
        return getValue("branch");
    }

    public String getAccountServerUrl() {
        return getValue("account");
    }

    public String getCommonServerUrl() {
        return getValue("sys");
    }

    public String getBillServerUrl() {
        return getValue("bill");
    }

    public String getPushServerUrl() {
        return getValue("push");
    }

    public String getContentServerUrl() {
        return getValue("content");
    }

    public String getIAAServerUrl() {
        return getValue("iaa");
    }

    public String getLogServerUrl() {
        return getValue("log");
    }

    public String getPointServerUrl() {
        return getValue("point");
    }

    /**
     * Keeps the branch URL asked and every host of its "domain" block; a key seen again is
     * replaced.
     */
    @SuppressWarnings("unchecked")
    public void setServerInfo(String branchUrl, JSONObject domain) {
        ConfigStore store = ConfigStore.getInstance();
        store.map.put("branch", branchUrl);
        if (domain == null) {
            return;
        }
        Iterator<String> keys = domain.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            store.map.put(key, domain.optString(key));
        }
    }

    /**
     * A fixed placeholder host of the code (https://NAME.example/path) as the stand-in's
     * SETTING/NAME/path while the setting is on; any other URL, or any URL with the setting off,
     * stays as it is.
     */
    public static String resolve(String url) {
        String base = System.getProperty(SETTING);
        if (ObjectUtils.isEmpty(base) || url == null) {
            return url;
        }
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (host == null || !host.endsWith(".example")) {
                return url;
            }
            String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
            return base + "/" + host.substring(0, host.indexOf('.')) + uri.getRawPath() + query;
        } catch (Exception e) {
            return url;
        }
    }
}
