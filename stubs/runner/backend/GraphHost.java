// Stand-in for the Facebook Graph API host (graph.facebook.com, graph.fb.gg and their siblings),
// which these machines lack. The Facebook SDK, a served library, reaches it unchanged: install()
// points the JVM's https.proxyHost at a local CONNECT proxy, TLS ends here with a stand-in
// certificate that the JVM is told to trust, and each request is answered from itself: /me from
// the access token (the stand-ins' tokens read tok.<user id>.<n>), a user's picture URL from the
// user id, /me/friends with the other users whose tokens it has seen, uploads with a new id (a
// video in chunks of a resumable upload session), an app's settings and events as received, and
// fb.gg's friend finder page for the device's browser (signed in as the user SignIn leaves).
// Hosts other than Facebook's are refused, as an unreachable host is.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class GraphHost {

    /** PKCS12 store (password "standin") of an EC key whose certificate names the Facebook hosts. */
    private static final String KEY_STORE =
            "MIIEXgIBAzCCBAgGCSqGSIb3DQEHAaCCA/kEggP1MIID8TCCASgGCSqGSIb3DQEHAaCCARkEggEVMIIBETCCAQ0GCyqGSIb3DQEM"
            + "CgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBSvTntKL91tBaagPuOkDhkaV4iu5QICJxACASAwDAYIKoZI"
            + "hvcNAgkFADAdBglghkgBZQMEASoEENfRBra2hgEUFb6mIcorbAwEUNmxgl0BcEK8522+yQ3xjcgnX9ogAb9NMVm00ZfvZxrM8J9b"
            + "IMPdJtiHYiDkFG0q2VRuuAGRqh8kOZF767lQTbLNrb3wUU+CpzptqDHAB1apMT4wGQYJKoZIhvcNAQkUMQweCgBnAHIAYQBwAGgw"
            + "IQYJKoZIhvcNAQkVMRQEElRpbWUgMTc5NzQ3NjgyMDQyNTCCAsEGCSqGSIb3DQEHBqCCArIwggKuAgEAMIICpwYJKoZIhvcNAQcB"
            + "MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBRXpQSAvBLDgF0abMNMsIFCqf2tRwICJxACASAwDAYIKoZIhvcNAgkFADAd"
            + "BglghkgBZQMEASoEECXVDD4NZffC4pkoV/MmadSAggIwO3gJWNTuMr7wXf555+xilQ7I+OdsJsVbIeAk8e159qXJIuiUnJRVA+mb"
            + "AJazqtpUD/WQVY49UdVgTX4w2AXI+C5Ql/Qfra58doukl0dNfW0l+JRiogqZXZWeP24L9GE3RBywTnW1m9lc29vN8esMPWaxVkjJ"
            + "OBNWeckfsEbwM8UzyITqCA601XWSAkREQ7nqgTdF9istIWNx6C+JW9Ic+xsAwnp4d2mVvYBRlfpNxsozqDq9Wyj0NsfGsnhbzc/e"
            + "CGivkWXH0g3setLWowNbyeK0XbWjJOgpKaNYuOZxQ0ASPT6qJZbCBpkFEOy/qb6ta1RXfUOn6pkc/Brjxh8tmte/hT4mXW2YmujS"
            + "xJS3k2lCdZ+6OmEkRFCZgLcN8OgWUXelhLom6dKrFhNWWfJAKFLpBSy/GZZuGS9wqQHbylCy7et0FfAHQ0ROgDx+YpAO9EBUbOAA"
            + "qypeecKGVZu4dZGbYsCNM9xXFcwEgpQfnoIbvlyz46nIPeHfoGxJi8R7XshXS0EAqoD8gAzEJ3rWIozMhwRuttb3Y3qVaYIDv+Ny"
            + "RxGOpnD9/oHHAsR5XWzs7FX/h1JruYKk+PnS4+aWDFBaYnzt/z+k+BCWaSJnMt8f0sAE8YlSXiBdEDoqPq0P1huxtjV2RlxP1z0d"
            + "RQyKAFMvtaMV0401IG15A+O6ejwJAkgTqi7sAaE5TN/vYiTatqD/mgKfVYMwVPPLYLuLxG97XWJg/hmPKTXC8Jlxv+swTTAxMA0G"
            + "CWCGSAFlAwQCAQUABCDZfco1mRRNmG09eEqnnCFl74EGlf0S57hQWZjaFSSZEwQUsRaLVvTCNRjUtzocuW4NP092wBgCAicQ";

    /** Facebook user ids of the tokens seen, in order. */
    static final Set<String> USERS = new LinkedHashSet<>();
    /** Each request received: "METHOD path body", in order. */
    public static final java.util.List<String> SEEN = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    /** The app events each app id posted to /{app id}/activities, in order. */
    static final Map<String, JSONArray> EVENTS = new LinkedHashMap<>();
    private static SSLContext server;
    private static int serial;
    /** Resumable video uploads by session id: {file size, bytes received}. */
    private static final Map<String, long[]> UPLOADS = new LinkedHashMap<>();
    /** The size of a video chunk the host asks for. */
    private static final long CHUNK = 64 * 1024;
    /** The Facebook user the device's browser is signed in as (its cookie), or "". */
    private static String session = "";

    private GraphHost() {
    }

    static synchronized void install() {
        if (server != null) return;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(KEY_STORE)), "standin".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "standin".toCharArray());
            server = SSLContext.getInstance("TLS");
            server.init(kmf.getKeyManagers(), null, null);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, new TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] c, String a) {
                }

                public void checkServerTrusted(X509Certificate[] c, String a) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
            // The SDK asks chunked streaming of every connection, GET too, which the JVM's own
            // HttpURLConnection refuses (Android's accepts): its https connections are answered here.
            try {
                java.net.URL.setURLStreamHandlerFactory(p -> !"https".equals(p) ? null : new java.net.URLStreamHandler() {
                    protected java.net.URLConnection openConnection(java.net.URL u) {
                        return new Connection(u);
                    }
                });
            } catch (Error alreadySet) {
            }
            ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            Thread t = new Thread(() -> {
                while (true) {
                    try {
                        Socket s = proxy.accept();
                        new Thread(() -> tunnel(s)).start();
                    } catch (Exception e) {
                        return;
                    }
                }
            }, "graph-host");
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void tunnel(Socket s) {
        try (Socket socket = s) {
            String connect = head(socket.getInputStream()).split("\r\n")[0];
            String host = connect.split(" ")[1].split(":")[0];
            OutputStream out = socket.getOutputStream();
            if (!host.endsWith("facebook.com") && !host.endsWith("fb.gg")) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            SSLSocket tls = (SSLSocket) server.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
            tls.setUseClientMode(false);
            String[] lines = head(tls.getInputStream()).split("\r\n");
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                if (c > 0) headers.put(lines[i].substring(0, c).trim().toLowerCase(), lines[i].substring(c + 1).trim());
            }
            byte[] body = tls.getInputStream().readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String[] request = lines[0].split(" ");
            byte[] reply = answer(request[0], request[1], headers, text(body, headers)).toString()
                    .getBytes(StandardCharsets.UTF_8);
            OutputStream tout = tls.getOutputStream();
            tout.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nConnection: close\r\nContent-Length: "
                    + reply.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            tout.write(reply);
            tout.flush();
            tls.close();
        } catch (Exception ignored) {
        }
    }

    /** The reply to one Graph request (JSON, or a page for the browser), computed from its path, parameters and token. */
    static synchronized Object answer(String method, String target, Map<String, String> headers, String body) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/v[0-9.]+/*", "/"); // the SDK asks "/v16.0//me/picture" too
        parse(q < 0 ? "" : target.substring(q + 1), params);
        if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) parse(body, params);
        if (headers.getOrDefault("content-type", "").startsWith("multipart/form-data")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").matcher(body);
            while (m.find()) params.putIfAbsent(m.group(1), m.group(2));
        }
        SEEN.add(method + " " + path + " " + body);
        String token = params.getOrDefault("access_token", headers.getOrDefault("authorization", "").replaceFirst("^OAuth ", ""));
        String user = token.startsWith("tok.") ? token.split("\\.")[1] : "";
        if (!user.isEmpty()) USERS.add(user);
        if (path.startsWith("/me/friendfinder/")) {
            // fb.gg's friend finder for the app, as the browser's user sees it: the app's other players seen
            if (session.isEmpty()) return "<title>Log in to Facebook</title><p>Log in to find friends.</p>";
            StringBuilder page = new StringBuilder("<title>Find friends</title><p>Players of app "
                    + path.substring(path.lastIndexOf('/') + 1) + " that User " + session + " may know:</p>");
            for (String u : USERS) if (!u.equals(session)) page.append("<p>User ").append(u).append("</p>");
            return page.toString();
        }
        if (path.startsWith("/me") && user.isEmpty()) {
            return new JSONObject().put("error", new JSONObject().put("code", 190).put("message", "Invalid OAuth access token."));
        }
        if (path.equals("/me")) {
            return new JSONObject().put("id", user).put("email", user + "@facebook.example").put("name", "User " + user);
        }
        if (path.endsWith("/picture")) {
            // a user's profile picture as JSON (redirect=false): its CDN URL, 50x50 unless asked
            String id = path.equals("/me/picture") ? user : path.split("/")[1];
            String w = params.getOrDefault("width", "50"), h = params.getOrDefault("height", w);
            return new JSONObject().put("data", new JSONObject().put("height", Integer.parseInt(h)).put("width", Integer.parseInt(w)).put("is_silhouette", false)
                    .put("url", "https://platform-lookaside.fbsbx.com/platform/profilepic/?asid=" + id + "&height=" + h + "&width=" + w));
        }
        if (path.equals("/me/friends")) {
            JSONArray data = new JSONArray();
            for (String u : USERS) if (!u.equals(user)) data.put(new JSONObject().put("id", u).put("name", "User " + u));
            return new JSONObject().put("data", data).put("summary", new JSONObject().put("total_count", data.length()));
        }
        if (method.equals("POST") && path.endsWith("/videos") && params.containsKey("upload_phase")) {
            String phase = params.get("upload_phase");
            if (phase.equals("start")) {
                String id = "video-" + (++serial);
                long size = Long.parseLong(params.getOrDefault("file_size", "0"));
                UPLOADS.put(id, new long[]{size, 0});
                return new JSONObject().put("video_id", id).put("upload_session_id", id).put("start_offset", "0")
                        .put("end_offset", String.valueOf(Math.min(size, CHUNK)));
            }
            long[] up = UPLOADS.get(params.getOrDefault("upload_session_id", ""));
            if (up == null) return new JSONObject().put("error", new JSONObject().put("code", 100).put("message", "Invalid upload session."));
            if (phase.equals("transfer")) {
                // the chunk sent is the one asked for: from start_offset, CHUNK bytes or up to the end
                up[1] = Math.min(up[0], Long.parseLong(params.getOrDefault("start_offset", "0")) + CHUNK);
                return new JSONObject().put("start_offset", String.valueOf(up[1])).put("end_offset", String.valueOf(Math.min(up[0], up[1] + CHUNK)));
            }
            return new JSONObject().put("success", up[1] == up[0]);
        }
        if (method.equals("POST") && (path.endsWith("/photos") || path.endsWith("/videos"))) {
            return new JSONObject().put("id", path.substring(path.lastIndexOf('/') + 1, path.length() - 1) + "-" + (++serial))
                    .put("size", body.length());
        }
        if (method.equals("POST") && path.endsWith("/activities") && params.containsKey("custom_events")) {
            JSONArray events = new JSONArray(params.get("custom_events"));
            JSONArray all = EVENTS.computeIfAbsent(path.split("/")[1], k -> new JSONArray());
            for (int i = 0; i < events.length(); i++) all.put(events.get(i));
        }
        if (method.equals("POST")) return new JSONObject().put("success", true);
        String id = path.substring(path.lastIndexOf('/') + 1);
        return new JSONObject().put("id", id).put("path", path).put("fields", params.getOrDefault("fields", ""));
    }

    /**
     * The Facebook user signed in on the device, as Facebook's login dialog (a web page that
     * Robolectric's web view cannot run) leaves it: the SDK's current access token for the app,
     * named tok.<userId>.<n>, from the gaming graph domain or the plain one, and the device's browser
     * signed in to Facebook as that user. The start runner signs
     * one in with ["backend.GraphHost", "SignIn", "fb77", true].
     */
    public static synchronized String SignIn(String userId, boolean gaming) {
        String token = "tok." + userId + "." + (++serial);
        session = userId;
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken(token, com.facebook.FacebookSdk.getApplicationId(),
                userId, java.util.Arrays.asList("public_profile", "email"), null, null,
                com.facebook.AccessTokenSource.FACEBOOK_APPLICATION_WEB, new java.util.Date(System.currentTimeMillis() + 3600_000L),
                new java.util.Date(), null, gaming ? "gaming" : "facebook"));
        return token;
    }

    /** The app events that the app posted so far, as received (a calls file prints them). */
    public static synchronized String Events(String appId) {
        return EVENTS.getOrDefault(appId, new JSONArray()).toString();
    }

    /** An https connection of this JVM: a Facebook host answers from answer(), any other is unreachable. */
    static final class Connection extends HttpsURLConnection {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private byte[] reply;

        Connection(java.net.URL u) {
            super(u);
        }

        @Override
        public void connect() throws java.io.IOException {
            String host = url.getHost();
            if (!host.endsWith("facebook.com") && !host.endsWith("fb.gg")) throw new java.net.UnknownHostException(host);
            connected = true;
        }

        @Override
        public void setRequestProperty(String key, String value) {
            super.setRequestProperty(key, value);
            headers.put(key.toLowerCase(), value);
        }

        @Override
        public OutputStream getOutputStream() throws java.io.IOException {
            connect();
            return out;
        }

        private byte[] reply() throws java.io.IOException {
            connect();
            if (reply == null) {
                try {
                    reply = answer(getRequestMethod(), url.getFile(), headers, text(out.toByteArray(), headers)).toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    throw new java.io.IOException(e);
                }
            }
            return reply;
        }

        @Override
        public InputStream getInputStream() throws java.io.IOException {
            return new java.io.ByteArrayInputStream(reply());
        }

        @Override
        public int getResponseCode() throws java.io.IOException {
            reply();
            return 200;
        }

        @Override
        public String getHeaderField(String name) {
            return !"content-type".equalsIgnoreCase(name) ? null : reply != null && reply.length > 0 && reply[0] == '<' ? "text/html" : "application/json";
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public String getCipherSuite() {
            return "TLS_AES_128_GCM_SHA256";
        }

        @Override
        public java.security.cert.Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public java.security.cert.Certificate[] getServerCertificates() {
            return new java.security.cert.Certificate[0];
        }
    }

    private static String head(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            b.write(c);
            String s = b.toString(StandardCharsets.US_ASCII);
            if (s.endsWith("\r\n\r\n")) return s;
        }
        return b.toString(StandardCharsets.US_ASCII);
    }

    /** A request's body as text, unzipped when the SDK sent it gzipped. */
    private static String text(byte[] body, Map<String, String> headers) throws java.io.IOException {
        if ("gzip".equals(headers.get("content-encoding")) && body.length > 0) body = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(body)).readAllBytes();
        return new String(body, StandardCharsets.UTF_8);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
}
