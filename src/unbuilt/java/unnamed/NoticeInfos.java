/*
 * Holds four lists of notice entries plus the raw JSON they came from. parseList turns a JSON
 * array into a list by calling each entry class's JSONObject constructor through reflection.
 * toString writes the raw data and then each list in its own section, in the order common, image,
 * banner, webview. Every list field has to be non-null before toString runs, or its loop throws
 * NullPointerException.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoticeInfos {
    public ArrayList commonNotices;
    public ArrayList webviewNotices;
    public ArrayList bannerNotices;
    public ArrayList imageNotices;
    public JSONObject rawData;

    /**
     * A null array gives an empty list. The class needs a constructor taking JSONObject; entries
     * whose construction throws are silently dropped.
     */
    public static ArrayList parseList(JSONArray jsonArray, Class clazz) {
        // A null array gives a new empty list instead of null, so callers need no null check.
        if (jsonArray == null) {
            return new ArrayList();
        }
        ArrayList items = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            // The try wraps each entry on its own, so one failing entry does not stop the rest.
            // For example, three entries where the middle constructor throws give two items, still
            // in their original order.
            try {
                // optJSONObject returns null for non-object entries, so the constructor may
                // receive null.
                Object obj = clazz.getDeclaredConstructor(JSONObject.class).newInstance(jsonArray.optJSONObject(i));
                items.add(obj);
            } catch (Exception ignored) {
            }
        }
        return items;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("--------JoypleNoticeInfos------\n");
        builder.append("\nRawData : ").append(this.rawData);
        builder.append("\n--------CommonNoticeInfos------\n");

        // A null element prints a "null" line, so the line count matches the list size.
        for (Object commonNotice : this.commonNotices) {
            if (commonNotice != null) {
                builder.append(commonNotice).append("\n");
                continue;
            }
            builder.append("null\n");
        }

        builder.append("-------------------------------\n--------ImageNoticeInfos------\n");

        for (Object imageNotice : this.imageNotices) {
            if (imageNotice != null) {
                builder.append(imageNotice).append("\n");
                continue;
            }
            builder.append("null\n");
        }

        builder.append("-------------------------------\n--------BannerNoticeInfos------\n");

        for (Object bannerNotice : this.bannerNotices) {
            if (bannerNotice != null) {
                builder.append(bannerNotice).append("\n");
                continue;
            }
            builder.append("null\n");
        }

        builder.append("-------------------------------\n--------WebviewNoticeInfos------\n");

        for (Object webviewNotice : this.webviewNotices) {
            if (webviewNotice != null) {
                builder.append(webviewNotice).append("\n");
                continue;
            }
            builder.append("null\n");
        }

        return builder.append("-------------------------------\n").toString();
    }
}
