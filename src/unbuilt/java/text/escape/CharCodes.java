/*
 * Looks codes up in EscapeTables and returns 0 at or above each fixed limit.
 */
package text.escape;

public abstract class CharCodes {

	public static final byte toByteCode(char c) {
		return c < '~' ? EscapeTables.byteCodes[c] : (byte)0;
	}

	public static final char fromCharCode(int c) {
		return c < 117 ? EscapeTables.charCodes[c] : 0;
	}
}
