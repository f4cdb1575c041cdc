// Stand-in for Facebook's login page (the OAuth dialog at m.facebook.com/<version>/dialog/oauth),
// which these machines can't reach and Robolectric's web view can't show: the start runner hands
// it each page a web view is asked to load, and it answers a login dialog's page as the page does
// when the person confirms: by sending the web view to the dialog's redirect_uri with the session
// in the fragment. The person is the device's Facebook user for the app (an id computed from the
// app id and the device); the access token reads tok.<user id>.<n>, which the Graph host
// (GraphHost) and the backend take the user from.
package backend;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public final class FacebookLoginPage {
    private static int issued;

    private FacebookLoginPage() {
    }

    /** The URL the page sends the web view to, or null when url is no Facebook login dialog. */
    public static synchronized String answer(String url, String device) {
        if (url == null) return null;
        Uri page = Uri.parse(url);
        if (page.getHost() == null || !page.getHost().endsWith("facebook.com") || page.getPath() == null
                || !page.getPath().matches("(/v\\d+\\.\\d+)?/dialog/oauth")) return null;
        String app = page.getQueryParameter("client_id"), redirect = page.getQueryParameter("redirect_uri");
        if (redirect == null) return null;
        if (app == null || app.isEmpty()) return redirect + "#error=invalid_request&error_code=100&error_message=client_id+is+empty";
        String id = String.valueOf(UUID.nameUUIDFromBytes((app + ":" + device).getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & 0xffffffffffffL);
        long now = System.currentTimeMillis() / 1000;
        String payload = "{\"algorithm\":\"HMAC-SHA256\",\"issued_at\":" + now + ",\"user_id\":\"" + id + "\"}";
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String signed = b64.encodeToString(("sig:" + app).getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        Uri.Builder session = new Uri.Builder()
                .appendQueryParameter("access_token", "tok." + id + "." + (++issued))
                .appendQueryParameter("expires_in", "5183999")
                .appendQueryParameter("data_access_expiration_time", String.valueOf(now + 90L * 86400))
                .appendQueryParameter("signed_request", signed)
                .appendQueryParameter("graph_domain", "facebook")
                .appendQueryParameter("granted_scopes", page.getQueryParameter("scope") == null ? "" : page.getQueryParameter("scope"))
                .appendQueryParameter("denied_scopes", "");
        if (page.getQueryParameter("state") != null) session.appendQueryParameter("state", page.getQueryParameter("state"));
        return redirect + "#" + session.build().getEncodedQuery();
    }
}
