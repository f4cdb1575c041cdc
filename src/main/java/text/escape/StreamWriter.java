/*
 * Output sink that accepts characters, strings, raw strings and long values.
 */
package text.escape;

public interface StreamWriter {

	void writeChar(char c);

	void writeString(String str);

	void writeRaw(String str);

	void writeLong(long l);
}
