// Stand-in for the device's Play Store billing service (com.android.vending), which Robolectric's
// device lacks: install() registers a service for "com.android.vending.billing.InAppBillingService.BIND"
// whose binder answers the calls the real Play Billing library makes, in its own binder protocol
// (interface com.android.vending.billing.IInAppBillingService; callbacks come as binders it calls).
// Billing is supported; product details are computed from the ids asked (KRW, the number in the id
// times 10, at least 1000; none for an empty id); the billing config's country is the device
// locale's; a billing program (external offers and the like) is available only when the app is
// enrolled in it (Enroll(program), none by default); the device holds no purchase; the purchase
// sheet and the external-link notice are Sheet: the purchase ends as the person closing the sheet
// (1, user canceled), the notice as the person going on (0).
package device;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.TextView;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

public final class PlayStore extends Binder {
    static final String PKG = "com.android.vending", DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    /** Billing programs (3 external offers, 1 content links, 4 external payments) the app is enrolled in. */
    static final Set<Integer> PROGRAMS = ConcurrentHashMap.newKeySet();
    final Context app;

    PlayStore(Context app) {
        this.app = app;
        attachInterface(null, DESCRIPTOR);
    }

    public static void install(Context app) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(PKG);
        ResolveInfo found = new ResolveInfo();
        found.serviceInfo = new ServiceInfo();
        found.serviceInfo.packageName = PKG;
        found.serviceInfo.name = PKG + ".billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, found);
        ComponentName service = new ComponentName(PKG, found.serviceInfo.name);
        shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(bind).setComponent(service), service, new PlayStore(app));
    }

    /** The app enrolled in a billing program in the Play Console (from a calls file or a test). */
    public static void Enroll(int program) {
        PROGRAMS.add(program);
    }

    @Override
    protected boolean onTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) return super.onTransact(code, in, out, flags);
        in.enforceInterface(DESCRIPTOR);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        switch (code) {
            case 1: // isBillingSupported(apiVersion, package, type)
                out.writeNoException();
                out.writeInt(0);
                return true;
            case 901: { // getSkuDetails(apiVersion, package, type, {ITEM_ID_LIST}, extras)
                in.readInt();
                in.readString();
                String type = in.readString();
                ArrayList<String> details = new ArrayList<>();
                // Play knows no product of an empty id: it leaves it out, as any product not in the Console
                for (String id : bundle(in).getStringArrayList("ITEM_ID_LIST")) if (!id.isEmpty()) details.add(product(id, type));
                answer.putStringArrayList("DETAILS_LIST", details);
                break;
            }
            case 8: { // getBuyIntentExtraParams(apiVersion, package, productId, type, payload, extras)
                in.readInt();
                in.readString();
                String id = in.readString();
                Intent sheet = new Intent(app, Sheet.class).putExtra("text", "Google Play\n" + id + "\n" + price(id)).putExtra("RESPONSE_CODE", 1);
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 1, sheet, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                break;
            }
            case 11: // getPurchasesExtraParams(apiVersion, package, type, continuationToken, extras): nothing was paid
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                break;
            case 1301: { // getBillingConfig(apiVersion, package, extras, callback)
                in.readInt();
                in.readString();
                bundle(in);
                IBinder callback = in.readStrongBinder();
                answer.putString("BILLING_CONFIG", "{\"countryCode\":\"" + Locale.getDefault().getCountry() + "\"}");
                call(callback, answer);
                out.writeNoException();
                return true;
            }
            case 2001: { // delegateToBackend({REQUEST_METADATA, REQUEST_PARAMS}, callback), one way
                Bundle asked = bundle(in);
                String params = new String(asked.getByteArray("REQUEST_PARAMS"), StandardCharsets.ISO_8859_1);
                java.util.regex.Matcher program = java.util.regex.Pattern.compile("BILLING_PROGRAM[^0-9]{0,6}([0-9])").matcher(params);
                // BILLING_RESULT {1: response code}; 3 BILLING_UNAVAILABLE for a program the app is not in
                answer.putByteArray("BILLING_RESULT", program.find() && PROGRAMS.contains(Integer.parseInt(program.group(1))) ? new byte[0] : new byte[]{8, 3});
                String metadata = new String(asked.getByteArray("REQUEST_METADATA"), StandardCharsets.ISO_8859_1);
                // reporting details {2: {2: external transaction token}}; availability needs no data
                byte[] token = ("tx-" + Integer.toHexString(metadata.hashCode()) + Long.toHexString(System.nanoTime())).getBytes(StandardCharsets.ISO_8859_1);
                answer.putByteArray("RESPONSE_DATA", metadata.contains("createIndirectBillingReportingDetails") ? proto(2, proto(2, token)) : new byte[0]);
                call(in.readStrongBinder(), answer);
                return true;
            }
            case 1901: { // launchExternalLink(apiVersion, package, {REQUEST_PARAMS}, callback)
                in.readInt();
                in.readString();
                String params = new String(bundle(in).getByteArray("REQUEST_PARAMS"), StandardCharsets.UTF_8);
                String link = params.replaceAll("(?s).*(https?://[\\x21-\\x7e]+).*", "$1");
                Intent sheet = new Intent(app, Sheet.class).putExtra("text", "You're leaving Google Play\n" + link).putExtra("RESPONSE_CODE", 0);
                answer.putParcelable("EXTERNAL_PAYMENT_DIALOG_INTENT", PendingIntent.getActivity(app, 2, sheet, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                call(in.readStrongBinder(), answer);
                out.writeNoException();
                return true;
            }
            default:
                System.out.println("Play Store stand-in: call " + code + " not answered");
                return false;
        }
        out.writeNoException();
        out.writeInt(1);
        answer.writeToParcel(out, 0);
        return true;
    }

    static Bundle bundle(Parcel in) {
        return in.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(in);
    }

    /** Calls a callback binder's only method with a bundle (transaction 1). */
    static void call(IBinder callback, Bundle answer) throws RemoteException {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken(callback.getInterfaceDescriptor());
        data.writeInt(1);
        answer.writeToParcel(data, 0);
        callback.transact(1, data, reply, 0);
        data.recycle();
        reply.recycle();
    }

    /** One length-delimited protobuf field (field number < 16, value < 128 bytes). */
    static byte[] proto(int field, byte[] value) {
        byte[] b = new byte[value.length + 2];
        b[0] = (byte) (field << 3 | 2);
        b[1] = (byte) value.length;
        System.arraycopy(value, 0, b, 2, value.length);
        return b;
    }

    static long won(String id) {
        String digits = id.replaceAll("\\D", "");
        return Math.max(1000, digits.isEmpty() ? 0 : Long.parseLong(digits.substring(0, Math.min(9, digits.length()))) * 10);
    }

    static String price(String id) {
        return "₩" + String.format(Locale.US, "%,d", won(id));
    }

    static String product(String id, String type) {
        try {
            String name = id.replace('_', ' ');
            return new JSONObject().put("productId", id).put("type", type).put("title", name).put("name", name)
                    .put("description", "").put("skuDetailsToken", "sku." + id)
                    .put("oneTimePurchaseOfferDetails", new JSONObject().put("priceAmountMicros", won(id) * 1000000L)
                            .put("priceCurrencyCode", "KRW").put("formattedPrice", price(id)).put("offerIdToken", "offer." + id))
                    .toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Play's purchase sheet or external-link notice: shows what it is for, then answers as the person does. */
    public static final class Sheet extends Activity {
        @Override
        protected void onCreate(Bundle saved) {
            super.onCreate(saved);
            TextView text = new TextView(this);
            text.setText(getIntent().getStringExtra("text"));
            setContentView(text);
            int code = getIntent().getIntExtra("RESPONSE_CODE", 1);
            setResult(code == 0 ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", code));
            finish();
        }
    }
}
