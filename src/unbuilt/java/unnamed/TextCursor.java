/*
 * Cursor over a string with attached helpers: a StringBuilder buffer for appending characters and
 * a size-checked cache made through a factory. The field trailing serves both as the count
 * excluded from the end in hasMore and as the bit set changed by setFlag.
 */
package unnamed;

public final class TextCursor {
    public int size;

    public int trailing;

    public Object buffer;

    public Object factory;

    public Object cache;

    public String text;

    public int position;

    public char peekChar() {
        return text.charAt(position);
    }

    public boolean hasMore() {
        // For text of length 10 and trailing 2, this is true while position is below 8.
        return position < text.length() - trailing;
    }

    public void setFlag(int flag, boolean add) {
        int _trailing = trailing;
        if (add) {
            trailing = _trailing | flag;
        } else {
            trailing = (_trailing & ~flag);
        }
    }

    /**
     * Reallocates only when no cache exists or it is too small. For example, a capacity of 16 with
     * a request for 20 makes a new buffer, while a request for 12 keeps the old one.
     */
    public void ensureCapacity(int size) {
        final SizedBuffer current = (SizedBuffer) cache;
        if (current != null && size <= current.capacity) {
            return;
        }
        this.cache = SizedBuffer.allocate(size, (BufferFactory) this.factory);
    }

    public void appendChar(char c) {
        ((StringBuilder) this.buffer).append(c);
    }
}
