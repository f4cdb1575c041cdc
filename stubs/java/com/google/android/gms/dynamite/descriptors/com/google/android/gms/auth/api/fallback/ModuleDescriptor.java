// Stand-in for the descriptor of Google Sign-In's local fallback module (not served): it tells the
// sign-in library (DynamiteModule.getLocalVersion) that the app carries the fallback, so where
// Google Play services is not usable the library signs in through the fallback's host,
// com.google.android.gms.auth.api.signin.AppAuthSignInActivity.
package com.google.android.gms.dynamite.descriptors.com.google.android.gms.auth.api.fallback;

public class ModuleDescriptor {
    public static final String MODULE_ID = "com.google.android.gms.auth.api.fallback";
    public static final int MODULE_VERSION = 1;
}
