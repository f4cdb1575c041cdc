// Stand-in for the device's web browser as it shows a custom tab (a view intent with the tab's
// session extra) or a web page that an app waits on (Facebook's friend finder). It loads the page over HTTP, sending the headers the tab asks for
// ("com.android.browser.headers"), and shows its title, paragraphs and form as plain views: an
// input as a field with its placeholder as hint, the button as a button that submits the form.
// A redirect (Location, or a meta refresh) to a web page loads it; to any other scheme (an app's
// link, joyple://...) it opens that link as the browser does. Back closes it (the page's caller
// gets RESULT_CANCELED).
package start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Browser extends Activity {
    LinearLayout page;

    /** A custom tab's view of a web page (it carries the tab's session extra), or one started for a result: the intents this browser answers. */
    static boolean opens(Intent intent, boolean forResult) {
        Uri uri = intent.getData();
        return Intent.ACTION_VIEW.equals(intent.getAction()) && uri != null && (forResult || intent.hasExtra("android.support.customtabs.extra.SESSION"))
                && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFFFFFFFF);
        page.setPadding(32, 32, 32, 32);
        setContentView(page);
        Map<String, String> headers = new LinkedHashMap<>();
        Bundle asked = getIntent().getBundleExtra("com.android.browser.headers");
        if (asked != null) for (String k : asked.keySet()) headers.put(k, asked.getString(k));
        go(getIntent().getDataString(), headers);
    }

    void go(String url, Map<String, String> headers) {
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            System.out.println("browser: opens " + url.replaceAll("\\?.*", "?..."));
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
            return;
        }
        String html;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
            String to = c.getHeaderField("Location");
            if (c.getResponseCode() / 100 == 3 && to != null) {
                go(new URL(new URL(url), to).toString(), new LinkedHashMap<>());
                return;
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            html = "<title>This site can't be reached</title><p>" + e + "</p>";
        }
        System.out.println("browser: " + url.replaceAll("\\?.*", ""));
        Matcher refresh = Pattern.compile("<meta http-equiv=\"refresh\" content=\"\\d+;url=([^\"]*)\"").matcher(html);
        show(url, html);
        if (refresh.find()) go(unescape(refresh.group(1)), new LinkedHashMap<>());
    }

    void show(String url, String html) {
        page.removeAllViews();
        TextView address = new TextView(this);
        address.setText(Uri.parse(url).getHost() + Uri.parse(url).getPath());
        address.setTextColor(0xFF666666);
        page.addView(address);
        Matcher t = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (t.find()) text(t.group(1), 22);
        Matcher p = Pattern.compile("<p>(.*?)</p>").matcher(html);
        while (p.find()) text(p.group(1), 16);
        if (!html.contains("<")) text(html, 14); // a reply that is no page, as the browser shows it
        Matcher form = Pattern.compile("<form action=\"([^\"]*)\">(.*?)</form>").matcher(html);
        if (!form.find()) return;
        String action = unescape(form.group(1));
        if (action.startsWith("/")) action = Uri.parse(url).getScheme() + "://" + Uri.parse(url).getEncodedAuthority() + action;
        Map<String, String> hidden = new LinkedHashMap<>();
        Map<String, EditText> fields = new LinkedHashMap<>();
        Matcher in = Pattern.compile("<input ([^>]*)>").matcher(form.group(2));
        while (in.find()) {
            String name = attr(in.group(1), "name");
            if ("hidden".equals(attr(in.group(1), "type"))) {
                hidden.put(name, attr(in.group(1), "value"));
                continue;
            }
            EditText field = new EditText(this);
            field.setHint(attr(in.group(1), "placeholder"));
            page.addView(field);
            fields.put(name, field);
        }
        Matcher b = Pattern.compile("<button>(.*?)</button>").matcher(form.group(2));
        if (!b.find()) return;
        String target = action;
        Button submit = new Button(this);
        submit.setText(unescape(b.group(1)));
        submit.setOnClickListener(v -> {
            StringBuilder q = new StringBuilder(target);
            Map<String, String> values = new LinkedHashMap<>(hidden);
            for (Map.Entry<String, EditText> f : fields.entrySet()) values.put(f.getKey(), f.getValue().getText().toString());
            for (Map.Entry<String, String> e : values.entrySet()) {
                q.append(q.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
            go(q.toString(), new LinkedHashMap<>());
        });
        page.addView(submit);
    }

    void text(String s, int size) {
        TextView v = new TextView(this);
        v.setText(unescape(s));
        v.setTextSize(size);
        v.setTextColor(0xFF111111);
        page.addView(v);
    }

    static String attr(String tag, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? unescape(m.group(1)) : "";
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
