/*
 * Splits CSS-like style text held in a ParsableByteArray into tokens, either runs of word
 * characters or single other characters, after skipping whitespace and block comments. The two
 * patterns match a voice selector and a length with px, em or % units.
 */
package unnamed;

import java.util.regex.Pattern;

public final class StyleTokenizer {
    public static final Pattern VOICE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    /**
     * For example, 1.5em matches with groups 1.5 and em, while a bare number without a unit does
     * not match.
     */
    public static final Pattern LENGTH_PATTERN = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");
    public final StringBuilder buffer;
    public final ParsableByteArray input = new ParsableByteArray();

    public StyleTokenizer() {
        this.buffer = new StringBuilder();
    }

    /**
     * Collects bytes from the current position while they are letters, digits, #, -, . or _, then
     * advances the input past them; for input color:red it returns color and leaves the position
     * on the colon. A non-word first byte gives an empty string and moves nothing.
     */
    public static String readWord(ParsableByteArray input, StringBuilder buffer) {
        buffer.setLength(0);
        int offset = input.position;
        int limit = input.limit;
        boolean appending = false;
        while (offset < limit && !appending) {
            char c = (char) input.data[offset];
            if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '#' || c == '-' || c == '.' || c == '_') {
                offset++;
                buffer.append(c);
            } else {
                appending = true;
            }
        }
        input.skipBytes(offset - input.position);
        return buffer.toString();
    }

    public static String readToken(ParsableByteArray styleInput, StringBuilder scratch) {
        skipWhitespaceAndComments(styleInput);
        if (styleInput.bytesLeft() == 0) {
            return null;
        }

        String next = readWord(styleInput, scratch);
        if (!"".equals(next)) {
            return next;
        }

        // No word starts here, so the next single byte becomes the token, which always advances
        // the input by one.
        return "" + (char) styleInput.readUnsignedByte();
    }

    public static void skipWhitespaceAndComments(ParsableByteArray input) {
        // commentFound records whether the last pass skipped anything; each pass drops either one
        // whitespace byte or one whole comment.
        boolean commentFound = true;
        while (input.bytesLeft() > 0 && commentFound) {
            commentFound = false;
            byte c = input.data[input.position];
            char character = (char) c;
            if (character == '\t' || character == '\n' || character == '\f' || character == '\r' || character == ' ') {
                input.skipBytes(1);
                commentFound = true;
            } else if (input.position + 2 <= input.limit && input.data[input.position] == 47 && input.data[input.position + 1] == 42) {
                int commentTerminatorIdx = input.limit;
                int i = input.position + 2;
                while (true) {
                    // With no closing pair the index stays at the limit, so the rest of the input
                    // is skipped.
                    if (i + 1 >= commentTerminatorIdx) {
                        break;
                    }
                    char a = (char) input.data[i];
                    if (a == '*' && (char) input.data[i + 1] == '/') {
                        commentTerminatorIdx = i + 2;
                        break;
                    }
                    i++;
                }
                input.skipBytes(commentTerminatorIdx - input.position);
                commentFound = true;
            }
        }
    }
}
