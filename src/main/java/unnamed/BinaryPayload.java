/*
 * Immutable holder pairing raw byte content with the MIME type string that labels it.
 */
package unnamed;

public final class BinaryPayload {
    public final byte[] data;
    public final String mimeType;

    public BinaryPayload(byte[] fileData, String mimeType) {
        this.data = fileData;
        this.mimeType = mimeType;
    }
}
