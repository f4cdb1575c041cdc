package com.galvano.platform.common.server;

/**
 * The branch servers the SDK can start from. Each answers the service-URL request (the "domain",
 * "sdk" and "auth" blocks). The hosts are placeholders; their first labels carry the keywords by
 * which the code tells QA ("joyple-qa") and review ("gbranchrev") branches apart.
 */
public enum Server {
    LIVE(0, "https://gbranch.example/service/url"),
    QA(1, "https://joyple-qa.example/service/url"),
    REVIEW(2, "https://gbranchrev.example/service/url");

    private final int mValue;
    private final String mUrl;

    Server(int value, String url) {
        mValue = value;
        mUrl = url;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * The branch URL, pointed at the stand-in when the setting is on (see JoypleServer.resolve).
     */
    public String getUrl() {
        return JoypleServer.resolve(mUrl);
    }

    /**
     * The value Unity passes. An unknown value gives QA, as the other lookups here do.
     */
    public static Server findByValue(int value) {
        for (Server server : values()) {
            if (server.mValue == value) {
                return server;
            }
        }
        return QA;
    }

    /**
     * The server whose branch URL is the given one, e.g. the stored branch URL. Unknown or empty
     * gives QA.
     */
    public static Server findByURL(String url) {
        for (Server server : values()) {
            if (server.getUrl().equals(url)) {
                return server;
            }
        }
        return QA;
    }
}
