/*
 * Static helpers for debug-log detection, locale-aware sorting and price formatting, queries over
 * the services in Profile.INSTANCE, URL, email and password checks, UI flags and main-thread
 * dispatch. The three service queries share parseAuthTypeOrNull to map each service's type string
 * onto AuthType. Each of those queries turns any exception into null or false. The only state is
 * the main-thread Handler, built once when the class loads.
 */
package com.galvano.platform.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galvano.platform.account.model.JoypleService;
import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.policy.model.JoypleCountry;

import java.lang.reflect.Method;
import java.text.Collator;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JoypleUtil {

    /**
     * Builds a log prefix from the simple class name, so JoypleWebViewManager.class gives
     * "[JoypleWebViewManager] " with a trailing space.
     */
    public static String GetClassTagName(Class cls) {
        return ("[" + cls.getSimpleName() + "] ");
    }

    /**
     * Reads the debug.log.joyple system property by reflection and returns true only when it
     * equals this app's package name; any reflection failure is printed and yields false.
     */
    public static boolean IsForceDebugLog(Context context) {
        try {
            final Class c = Class.forName("android.os.SystemProperties");
            final Method get = c.getMethod("get", String.class);

            String pakageName = "";
            if (null != context) {
                pakageName = context.getPackageName();
            }
            String debugPackageName = (String) get.invoke(c, "debug.log.joyple");
            boolean isforce_debug = ObjectUtils.isEquals(pakageName, debugPackageName);
            if (isforce_debug) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sorts the given list in place by name and returns that same list; secondary strength counts
     * accents but ignores case, so "chile" and "Chile" compare equal.
     */
    public static List<JoypleCountry> ascendingSort(List<JoypleCountry> list) {
        final Collator collator = Collator.getInstance();
        collator.setStrength(Collator.SECONDARY);

        Collections.sort(list, new Comparator<JoypleCountry>() {
            @Override
            public int compare(JoypleCountry lhs, JoypleCountry rhs) {
                return collator.compare(lhs.getName(), rhs.getName());
            }
        });
        return list;
    }

    /**
     * Uses the number rules of a locale whose currency matches, with no currency symbol; an
     * unknown or null code makes Currency.getInstance throw, and the plain form such as "1234.5"
     * is returned instead.
     */
    public static String formatPrice(double priceCurrency, String currencyCode) {
        String formattedPrice;
        try {
            formattedPrice = String.valueOf(priceCurrency);

            NumberFormat numberFormat = NumberFormat.getNumberInstance(
                    getLocaleForCurrency(Currency.getInstance(currencyCode)));
            formattedPrice = numberFormat.format(priceCurrency);
        } catch (Exception e) {
            formattedPrice = String.valueOf(priceCurrency);
        }
        return formattedPrice;
    }

    /**
     * Locales without a country make Currency.getInstance throw IllegalArgumentException and are
     * skipped; the first match wins, and the default locale is the fallback.
     */
    public static Locale getLocaleForCurrency(Currency c) {
        for (Locale l : NumberFormat.getAvailableLocales()) {
            try {
                if (c.equals(Currency.getInstance(l))) {
                    return l;
                }
            } catch (IllegalArgumentException ignore) {
            }
        }
        return Locale.getDefault();
    }

    /**
     * Collects distinct types of connected services, skipping unknown type strings, and returns
     * one only when exactly one remains: two connected services of one type give that type, two
     * different types give null.
     */
    public static AuthType getSingleLinkedAuthType() {
        try {
            Set<AuthType> result = new HashSet<>();

            for (JoypleService service : Profile.INSTANCE.getServices()) {
                if (service.isConnected() != 1) {
                    continue;
                }

                AuthType type = parseAuthTypeOrNull(service.getServiceType());

                if (type == null) {
                    continue;
                }

                result.add(type);
            }
            if (result.size() == 1) {
                return result.iterator().next();
            }
        }catch (Exception e){
            return null;
        }
        return null;
    }

    /**
     * ORs the caller's flags with the full-screen and hide-navigation bits plus 0x1000.
     */
    public static void hideSoftHomeKey(View decorView, int mSettingFlag) {
        decorView.setSystemUiVisibility(mSettingFlag | 0x1000 | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * A null type matches any connected service whose type string is not an AuthType name, since
     * parsing that string also gives null.
     */
    public static boolean isAuthTypeLinked(AuthType type) {
        try {
            for (JoypleService service : Profile.INSTANCE.getServices()) {
                if (service.isConnected() != 1) {
                    continue;
                }
                AuthType serviceType = parseAuthTypeOrNull(service.getServiceType());
                if (serviceType == type) {
                    return true;
                }
            }
        }catch(Exception e){
            return false;
        }
        return false;
    }

    public static boolean isMatchingUserId(AuthType type, String id) {
        try {
            for (JoypleService service : Profile.INSTANCE.getServices()) {
                // Compares the raw string with the lowercased enum name case-sensitively and
                // ignores the connection state, unlike the other two service queries.
                if (service.getServiceType().equals(type.name().toLowerCase())) {
                    JoypleLogger.d("Profile User ID : " + service.getThirdUserId());
                    JoypleLogger.d("Login User ID : " + id);
                    if (service.getThirdUserId().equals(id)) {
                        return true;
                    }
                }
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    private static final String[] OUTER_SERVICE_DOMAIN = new String[]{
            "play.google.com"
    };

    public static boolean isServiceDomain(String url) {
        Pattern pattern = Pattern.compile("^(https?):\\/\\/([^:\\/\\s]+)(/?)");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String domain = matcher.group(2);
            for (String outerDomain : OUTER_SERVICE_DOMAIN) {
                if (domain.contains(outerDomain)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isValidateEmailAddress(String email) {
        Pattern p = Pattern.compile("^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static boolean isValidatePassword(String password) {
        // Needs 8 to 20 characters with a letter and a digit or listed symbol, so "password" fails
        // and "password1" passes.
        Pattern pattern = Pattern.compile("^(?=.*[a-zA-Z])(?=.*[~!@#$%^&*?<>\\-_=+()\\[\\]{}0-9]).{8,20}$");
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Unknown names return null; null text throws, and each caller's catch absorbs it.
     */
    private static AuthType parseAuthTypeOrNull(String text) {
        try {
            return AuthType.valueOf(text.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static final Handler sMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once on the main thread; otherwise posts to the main looper and returns without
     * waiting.
     */
    public static void runUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainThreadHandler.post(runnable);
        }
    }
}
