/*
 * Holds a deep-link classification. For kind 1 its text form is "Applink" or "Unclassified",
 * followed by the detail in parentheses when there is one.
 */
package unnamed;

public final class DeepLinkInfo {

    public final int kind;

    public final String detail;

    public final boolean isApplink;

    public DeepLinkInfo(String detail, boolean isApplink) {
        this.kind = 1;
        this.detail = detail;
        this.isApplink = isApplink;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 1:
                String str = this.isApplink ? "Applink" : "Unclassified";
                String value = this.detail;
                // Example: isApplink true with detail "x" gives "Applink(x)". The same flag with a
                // null detail gives just "Applink".
                return value != null ? str + "(" + value + ")" : str;
            default:
                // Any kind other than 1 falls back to Object's default text.
                return super.toString();
        }
    }

    public DeepLinkInfo(boolean isApplink, String detail, int kind) {
        this.kind = kind;
        this.isApplink = isApplink;
        this.detail = detail;
    }
}
