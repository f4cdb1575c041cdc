// Stand-in for the sign-in host of Google Sign-In's local fallback module (not served; on a device
// it signs the person in to their Google account). The library's SignInHubActivity starts it for
// the action com.google.android.gms.auth.APPAUTH_SIGN_IN with the sign-in configuration.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.UUID;

/**
 * Answers at once with the device's Google account: the first account of type com.google, else
 * one named after the device. The user id is computed from the email; the ID token (asked for
 * the game's server client id) reads "tok.<user id>.<n>". Without a configuration it answers
 * error 8 (internal error), as the library expects of its host.
 */
public class AppAuthSignInActivity extends Activity {
    private static int issued;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignInConfiguration config = getIntent().getParcelableExtra("config");
        if (config == null) {
            setResult(RESULT_OK, new Intent().putExtra("errorCode", 8));
            finish();
            return;
        }
        // the library's own (shortened) accessor: the options of the configuration
        GoogleSignInOptions options = config.zba();
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String email = accounts.length > 0 ? accounts[0].name
                : "user" + (device == null ? "0" : device.substring(0, Math.min(6, device.length()))) + "@gmail.com";
        String id = String.valueOf(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        String idToken = options.isIdTokenRequested() && options.getServerClientId() != null
                ? "tok." + id + "." + (++issued) : null;
        String name = email.substring(0, email.indexOf('@'));
        // no public member builds an account (the host does): the library's own factory
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, idToken, email, name, name, "", android.net.Uri.parse("https://lh3.googleusercontent.com/a/" + id),
                System.currentTimeMillis() / 1000 + 3600, email, new HashSet<>(options.getScopes()));
        setResult(RESULT_OK, new Intent().putExtra("signInAccount", new SignInAccount(email, account, id)));
        finish();
    }
}
