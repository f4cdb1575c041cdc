/*
 * Sink wrapper that counts the bytes written and enforces a declared body length, calling
 * Exchange.bodyComplete at most once. An expectedLength of -1 turns off both the per-write limit
 * and the length check on close. Every IOException from the delegate passes through
 * finishExchange, and whatever it returns is thrown.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class FixedLengthSink extends ForwardingSink {
    public long bytesSeen;
    public boolean closed;
    public boolean completed;
    public final Exchange exchange;
    public final long expectedLength;

    public FixedLengthSink(Exchange exchange, Sink sink, long expectedLength) {
        super(sink);
        this.exchange = exchange;
        this.expectedLength = expectedLength;
    }

    @Override
    public void close() throws IOException {
        if (!this.closed) {
            this.closed = true;
            // closed is already true at this point, so a length mismatch leaves the delegate
            // unclosed and a second close does nothing.
            if (this.expectedLength != -1 && this.bytesSeen != this.expectedLength) {
                throw new ProtocolException("unexpected end of stream");
            }
            try {
                super.close();
                finishExchange(null);
            } catch (IOException e) {
                throw finishExchange(e);
            }
        }
    }

    public IOException finishExchange(IOException exception) {
        // completed lets the bodyComplete report happen only once; later calls return the
        // exception unchanged.
        if (this.completed) {
            return exception;
        }
        this.completed = true;
        return this.exchange.bodyComplete(false, true, exception);
    }

    @Override
    public void flush() throws IOException {
        try {
            super.flush();
        } catch (IOException e) {
            throw finishExchange(e);
        }
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        if (this.closed) {
            DataStoreLog.error("closed");
            return;
        }
        long expected = this.expectedLength;
        // Example: expectedLength 10, bytesSeen 8 and byteCount 3 give 11, so the write is refused
        // with "expected 10 bytes but received 11". bytesSeen grows only after the delegate write
        // succeeds.
        if (expected == -1 || this.bytesSeen + byteCount <= expected) {
            try {
                this.delegate.write(source, byteCount);
                this.bytesSeen += byteCount;
            } catch (IOException e) {
                throw finishExchange(e);
            }
        } else {
            throw new ProtocolException("expected " + this.expectedLength + " bytes but received " + (this.bytesSeen + byteCount));
        }
    }
}
