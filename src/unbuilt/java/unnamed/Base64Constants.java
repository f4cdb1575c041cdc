/*
 * Builds the standard Base64 alphabet as bytes once, at class load. Index i holds the character
 * for 6-bit value i, so 0 maps to 'A' and 63 maps to '/'.
 */
package unnamed;

public abstract class Base64Constants {

    public static final byte[] STANDARD_ALPHABET;

    static {
        BytesCompanion marker = BytesCompanion.INSTANCE;
        STANDARD_ALPHABET = Utf8Bytes.encode("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").bytes;
        Utf8Bytes.encode("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
