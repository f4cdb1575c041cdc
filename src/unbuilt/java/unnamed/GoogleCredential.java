/*
 * AuthProvider carrying a Google sign-in token supplied by the caller, with LoginType.GOOGLE as
 * its provider and a constant subject.
 */
package unnamed;

public final class GoogleCredential implements AuthProvider {
    public final String token;

    public GoogleCredential(String token) {
        this.token = token;
    }

    @Override
    public final LoginType getProvider() {
        return LoginType.GOOGLE;
    }

    @Override
    public final String getSubject() {
        return "";
    }

    @Override
    public final String getToken() {
        return this.token;
    }
}
