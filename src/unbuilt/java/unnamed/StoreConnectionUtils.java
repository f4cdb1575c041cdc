/*
 * Finds a store app and loads signed connection settings packaged inside this app. A properties
 * entry is read from the app's own package file, and its package name and download URL are checked
 * against an RSA signature stored in the same entry. On success a ConnectionInfo is built; when
 * the properties name no package, the first installed package from a fixed set is used instead.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.lanrania.sdk.base.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.Properties;
import java.util.zip.ZipFile;

public abstract class StoreConnectionUtils {
    public static final HashSet<String> KNOWN_STORE_PACKAGES;

    public static String findInstalledStore(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // HashSet iteration order is unspecified, so when several listed stores are installed,
        // which one is returned is not fixed; an empty result means none was found.
        for (String packageName : KNOWN_STORE_PACKAGES) {
            try {
                if (packageManager.getPackageInfo(packageName, 0) != null) {
                    return packageName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed; try the next store package.
            }
        }
        return "";
    }

    public static ConnectionInfo loadConnectionInfo(Context context) throws IOException {
        try {
            // sourceDir is the path of the installed app's package file, which is opened here as a
            // zip archive.
            ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            try {
                InputStream inputStream = zipFile.getInputStream(zipFile.getEntry("store-service-sdk.properties"));
                Properties properties = new Properties();
                properties.load(inputStream);
                String property = properties.getProperty("storeId");
                String property2 = properties.getProperty("packageName");
                String storePackage;
                // A missing packageName key leaves this null, so equals throws and the error is
                // logged and rethrown below.
                if (property2.equals("")) {
                    storePackage = findInstalledStore(context);
                    Logger.d("DevUtil", "Is Korea");
                } else {
                    Logger.d("DevUtil", "Is Not Korea");
                    storePackage = property2;
                }
                String property3 = properties.getProperty("downloadUrl");
                // The signed text is the raw packageName property joined with downloadUrl, not the
                // resolved store package, and storeId carries the base64 signature.
                if (verifySignature(loadPublicKey(), property2 + property3, property)) {
                    ConnectionInfo connectionInfo = new ConnectionInfo(storePackage, property2, property3, 18);
                    zipFile.close();
                    return connectionInfo;
                }
                throw new SecurityException("invalid id");
            } catch (Throwable th) {
                // Closes the archive on any failure, including the SecurityException, before
                // rethrowing; the outer catch then logs each failure and rethrows it unchanged.
                zipFile.close();
                throw th;
            }
        } catch (Exception e) {
            Log.d("DevUtil", "Cannot load the file for getting connection info");
            throw e;
        }
    }

    public static PublicKey loadPublicKey() {
        try {
            byte[] decode = Base64.decode("", 0);
            // The key bytes are read as an X.509 SubjectPublicKeyInfo encoding; a missing RSA
            // provider becomes a SecurityException and a malformed key an
            // IllegalArgumentException.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode));
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException("RSA not available", e);
        } catch (InvalidKeySpecException e2) {
            Log.e("DevUtil", "Invalid key specification.");
            throw new IllegalArgumentException(e2);
        }
    }

    public static boolean verifySignature(PublicKey publicKey, String str, String str2) {
        String str3;
        try {
            Signature instance = Signature.getInstance("");
            instance.initVerify(publicKey);
            // getBytes uses the platform default charset, so the signed text must have been
            // encoded the same way.
            instance.update(str.getBytes());
            if (instance.verify(Base64.decode(str2, 0))) {
                return true;
            }
            Logger.e("DevUtil", "Signature verification failed.");
            return false;
        } catch (NoSuchAlgorithmException e) {
            str3 = "NoSuchAlgorithmException.";
        } catch (InvalidKeyException e2) {
            str3 = "Invalid key specification.";
        } catch (SignatureException e3) {
            str3 = "SignatureTest exception.";
        } catch (IllegalArgumentException e4) {
            str3 = "Base64 decoding failed.";
        }
        Logger.e("DevUtil", str3);
        return false;
    }

    static {
        // Fills the set of store packages that findInstalledStore probes.
        HashSet<String> hashSet = new HashSet<>();
        KNOWN_STORE_PACKAGES = hashSet;
        hashSet.add("com.kt.olleh.storefront");
        hashSet.add("com.kt.olleh.istore");
        hashSet.add("android.lgt.appstore");
        hashSet.add("com.lguplus.appstore");
        hashSet.add("");
    }
}
