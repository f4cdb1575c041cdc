package unnamed;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdListener;
import com.bytedance.sdk.component.adexpress.dynamic.ZU.OY;
import com.bytedance.sdk.openadsdk.VVE.LD.Lxb;
import com.google.protobuf.CodedOutputStream;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.common.log.JoypleLogger;

/**
 * Static one-line helpers with no shared state: protobuf size arithmetic, int-to-name lookups for
 * two sets of codes, StringBuilder append-and-return shortcuts, logging wrappers, parsing of web
 * action names into int codes, and small bridges into ad SDK classes. Each call goes straight to
 * the library or helper it wraps.
 */
public abstract class ConversionUtils {
    /**
     * Adds the untagged varint size of fieldNumber to the three sizes; for example (5, 2, 10, 20)
     * gives 1 + 2 + 10 + 20 = 33, since 5 fits in one varint byte.
     */
    public static int computeSerializedSize(int fieldNumber, int unknowns, int messageSize, int dataSize) {
        return CodedOutputStream.computeUInt32SizeNoTag(fieldNumber) + unknowns + messageSize + dataSize;
    }

    /**
     * Codes 1 to 5 give Measuring, LookaheadMeasuring, LayingOut, LookaheadLayingOut and Idle; any
     * other code gives the four-letter text null, not a null reference.
     */
    public static String measureStateName(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            return "null";
                        }
                        return "Idle";
                    }
                    return "LookaheadLayingOut";
                }
                return "LayingOut";
            }
            return "LookaheadMeasuring";
        }
        return "Measuring";
    }

    /**
     * Codes 1 to 6 give NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING, METERED and
     * TEMPORARILY_UNMETERED in that order; other codes give the text null.
     */
    public static String networkTypeName(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                return "null";
                            }
                            return "TEMPORARILY_UNMETERED";
                        }
                        return "METERED";
                    }
                    return "NOT_ROAMING";
                }
                return "UNMETERED";
            }
            return "CONNECTED";
        }
        return "NOT_REQUIRED";
    }

    /**
     * The long goes after the string, so (7, "id=") gives "id=7".
     */
    public static String concatWithLong(long j, String str) {
        return new StringBuilder(str).append(j).toString();
    }

    /**
     * Here the long comes first and str follows, and the returned text includes whatever sb
     * already held.
     */
    public static String appendLong(long j, String str, StringBuilder sb) {
        sb.append(j);
        sb.append(str);
        return sb.toString();
    }

    public static String appendChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String appendAll(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static void requireNonNegative(int first, int second, int third, int fourth, int fifth) {
        ColorUtils.checkInt(first);
        ColorUtils.checkInt(second);
        ColorUtils.checkInt(third);
        ColorUtils.checkInt(fourth);
        ColorUtils.checkInt(fifth);
    }

    /**
     * The message is param followed by code, so (404, "status ", "Net") logs "status 404" under
     * tag "Net".
     */
    public static void logWithCode(int code, String param, String tag) {
        ColorUtils.log(tag, new StringBuilder(param).append(code).toString());
    }

    /**
     * Writes the formatted value and then str into the caller's builder, and returns nothing.
     */
    public static void appendTimestamp(long j, String str, StringBuilder sb) {
        sb.append((Object) ValueFormatter.format(j));
        sb.append(str);
    }

    /**
     * getClass only null-checks localizedStrings; the lookup is static and does not use the
     * instance.
     */
    public static void setLocalText(LocalizedStrings localizedStrings, String str, LocalTextView localTextView) {
        localizedStrings.getClass();
        localTextView.setLocalText(LocalizedStrings.lookup(str));
    }

    /**
     * Matches eleven names exactly, case included, to codes 1 to 11 in the order tested; for
     * example pg_fail gives 6. An unknown name is reported through DataStoreLog.fail and a null
     * name through AssertLogger.reportNull, and both paths return 0.
     */
    public static int parseActionType(String str) {
        if (str != null) {
            if (str.equals("webview_close")) {
                return 1;
            }
            if (str.equals("webview_loading_close")) {
                return 2;
            }
            if (str.equals("webview_button")) {
                return 3;
            }
            if (str.equals("change_auth_type")) {
                return 4;
            }
            if (str.equals("pg_complete")) {
                return 5;
            }
            if (str.equals("pg_fail")) {
                return 6;
            }
            if (str.equals("send_data")) {
                return 7;
            }
            if (str.equals("cellPhone_verify")) {
                return 8;
            }
            if (str.equals("paycoUser_verify")) {
                return 9;
            }
            if (str.equals("paycoUser_withdraw")) {
                return 10;
            }
            if (str.equals("paycoUser_exchage_credit")) {
                return 11;
            }
            DataStoreLog.fail("No enum constant com.galvano.platform.common.webview.iternal.JoypleWebActionData.eActionType." + str);
            return 0;
        }
        AssertLogger.reportNull("Name is null");
        return 0;
    }

    /**
     * The anchor id is the hash of str from index i on; for example ("tab_home", 4) hashes "home",
     * so the rule targets only a view whose id equals that hash.
     */
    public static void addRuleFromHash(String str, int i, RelativeLayout.LayoutParams layoutParams, int i2) {
        layoutParams.addRule(i2, str.substring(i).hashCode());
    }

    /**
     * Logs str followed by str2 under tag str3.
     */
    public static void logConcat(String str, String str2, String str3) {
        ColorUtils.log(str3, new StringBuilder(str).append(str2).toString());
    }

    public static void logBuilt(String str, String str2, StringBuilder sb) {
        sb.append(str);
        sb.append(str2);
        JoypleLogger.k(sb.toString());
    }

    /**
     * Integer division runs first: (7, 2, 10, 1) gives 7 / 2 = 3, then 3 * 10 + 1 = 31.
     */
    public static int computeIndex(int value, int divisor, int factor, int addend) {
        return value / divisor * factor + addend;
    }

    public static void reportAdListener(StringBuilder sb, MaxAdListener maxAdListener, com.applovin.impl.sdk.n logger, String str) {
        sb.append(maxAdListener);
        logger.a(str, sb.toString());
    }

    public static int dpToPx(float f) {
        return com.mbridge.msdk.foundation.tools.t0.a(com.mbridge.msdk.foundation.controller.c.n().d(), f);
    }

    /**
     * For example (5, 3, 31) gives (5 + 3) * 31 = 248, since Long.hashCode(5) is 5; larger
     * products wrap around in int arithmetic.
     */
    public static int hashOf(long value, int initial, int multiplier) {
        return (Long.hashCode(value) + initial) * multiplier;
    }

    /**
     * TextUtils.equals counts two nulls as equal, so a null name matches a null str.
     */
    public static boolean matchesName(OY oy, String str) {
        return TextUtils.equals(oy.nBu().LD(), str);
    }

    public static Lxb createTrackingEvent(String str) {
        Lxb lxb = new Lxb();
        lxb.LD(str);
        return lxb;
    }

    public static com.mbridge.msdk.foundation.same.report.l createReportEvent(String str) {
        com.mbridge.msdk.foundation.same.report.l.b builder = new com.mbridge.msdk.foundation.same.report.l.b(str);
        return builder.a();
    }
}
