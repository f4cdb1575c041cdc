/*
 * Lazily splits text into lines at \n, \r or \r\n, finding each line in hasNext and consuming it
 * in next; text after the last delimiter is the final line, so empty text yields one empty line
 * and a trailing newline yields a trailing empty line.
 */
package unnamed;

import java.util.Iterator;

public final class LineSplitIterator implements Iterator, ReadOnlyMarker {
    // 0 = next line not computed yet, 1 = next line ready, 2 = no more lines
    public int state;
    public int position;
    /**
     * Despite the name, holds the end index of the pending line.
     */
    public int lineStart;
    /**
     * Delimiter length after the pending line: 2 for \r\n, 1 for a lone \r or \n, -1 when the line
     * ran to the end of the text.
     */
    public int lineEnd;
    public final CharSequence text;

    public LineSplitIterator(CharSequence charSequence) {
        charSequence.getClass();
        this.text = charSequence;
    }

    @Override
    public final boolean hasNext() {
        int state = this.state;
        if (state != 0) {
            return state == 1;
        }
        int delimiter = this.lineEnd;
        int delimiterLength = 2;
        // A -1 left by the last line means the text is used up.
        if (delimiter < 0) {
            this.state = 2;
            return false;
        }
        CharSequence text = this.text;
        int end = text.length();
        int index = this.position;
        int length = text.length();
        while (true) {
            if (index >= length) {
                delimiterLength = -1;
                break;
            }
            char ch = text.charAt(index);
            if (ch != '\n' && ch != '\r') {
                index++;
                continue;
            }
            int next;
            // Only a \r directly followed by \n keeps the length at 2.
            if (ch != '\r' || (next = index + 1) >= text.length() || text.charAt(next) != '\n') {
                delimiterLength = 1;
            }
            end = index;
            break;
        }
        this.state = 1;
        this.lineEnd = delimiterLength;
        this.lineStart = end;
        return true;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.state = 0;
            int i = this.lineStart;
            int i2 = this.position;
            // E.g. in a\r\nb the first line ends at 1 with delimiter length 2, so position moves
            // to 3.
            this.position = this.lineEnd + i;
            return this.text.subSequence(i2, i).toString();
        }
        ErrorHandler2.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
