/*
 * Accumulates writes in an in-memory SegmentBuffer and hands data to a DataSink in whole segments,
 * so small writes are batched. Every write method appends to the buffer and then calls
 * emitCompleteSegments, which forwards only the bytes in completely filled segments and keeps the
 * partial tail buffered. flush forwards everything and flushes the sink; close forwards the rest,
 * closes the sink and marks the object closed. Once closed, each write reports an illegal state
 * through AdInspectorListener instead of buffering.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class RealBufferedSink implements BufferedOutput {
    /**
     * Set only by close; every write, flush and emit checks it before touching the buffer or sink.
     */
    public boolean closed;
    public final DataSink sink;
    /**
     * Holds bytes not yet passed to the sink; it is exposed through getBufferField, so bytes put
     * into it directly are emitted only on the next write, flush or close.
     */
    public final SegmentBuffer bufferField;

    public RealBufferedSink(DataSink sink) {
        this.sink = sink;
        bufferField = new SegmentBuffer();
    }

    @Override
    public final BufferedOutput writeUtf8(String string) {
        if (!this.closed) {
            bufferField.appendUtf8(string);
            emitCompleteSegments();
            return this;
        }
        // The null return is reached only if illegalState returns normally.
        AdInspectorListener.illegalState("closed");
        return null;
    }

    @Override
    public final BufferedOutput write(ByteSequence byteString) {
        if (!this.closed) {
            bufferField.appendBytes(byteString);
            emitCompleteSegments();
            return this;
        }
        AdInspectorListener.illegalState("closed");
        return null;
    }

    @Override
    public final BufferedOutput writeDecimalLong(long value) {
        if (!closed) {
            bufferField.appendDecimalLong(value);
            emitCompleteSegments();
            return this;
        }
        AdInspectorListener.illegalState("closed");
        return null;
    }

    @Override
    public final long writeAllFrom(ReadableSource source) {
        long total = 0L;
        while (true) {
            // Reads at most 8192 bytes per call straight into the buffer; a source yielding 8192,
            // then 1808, then -1 returns 10000.
            long read = source.read(bufferField, 8192L);
            if (read == -1L) {
                return total;
            }
            total += read;
            emitCompleteSegments();
        }
    }

    @Override
    public final BufferedOutput writeHexadecimalLong(long value) {
        if (!closed) {
            bufferField.appendHexadecimalLong(value);
            emitCompleteSegments();
            return this;
        }
        AdInspectorListener.illegalState("closed");
        return null;
    }

    @Override
    public final BufferedOutput write(int offset, int byteCount, byte[] source) {
        if (!this.closed) {
            bufferField.write(source, offset, byteCount);
            emitCompleteSegments();
            return this;
        }
        AdInspectorListener.illegalState("closed");
        return null;
    }

    @Override
    public final void close() {
        // Calling close again does nothing.
        if (closed) {
            return;
        }
        Throwable error;
        try {
            SegmentBuffer buffer = this.bufferField;
            long size = buffer.size;
            if (size > 0L) {
                // Pushes the partial tail too, since nothing else will emit it once closed.
                sink.write(buffer, size);
            }
            error = null;
        } catch (Throwable t) {
            // A failed write is remembered rather than thrown so the sink still gets closed.
            error = t;
        }
        try {
            sink.close();
        } catch (Throwable t) {
            // When both steps fail, the write error wins and the close error is dropped.
            if (error == null) {
                error = t;
            }
        }
        // Set before rethrowing, so a close that failed is not attempted again.
        closed = true;
        if (error != null) {
            throw sneakyThrow(error);
        }
    }

    public final BufferedOutput emitCompleteSegments() {
        if (!closed) {
            SegmentBuffer buffer = this.bufferField;
            // Counts only bytes in fully filled segments; with zero, the sink is not called.
            long byteCount = buffer.completeSegmentByteCount();
            if (byteCount > 0L) {
                sink.write(buffer, byteCount);
            }
            return this;
        }
        AdInspectorListener.illegalState("closed");
        return null;
    }

    @Override
    public final void flush() {
        if (!closed) {
            SegmentBuffer buffer = this.bufferField;
            long size = buffer.size;
            DataSink sink = this.sink;
            if (size > 0L) {
                sink.write(buffer, size);
            }
            // The sink is flushed even when the buffer held nothing.
            sink.flush();
            return;
        }
        AdInspectorListener.illegalState("closed");
    }

    @Override
    public final void write(SegmentBuffer source, long byteCount) {
        if (!this.closed) {
            bufferField.write(source, byteCount);
            emitCompleteSegments();
            return;
        }
        AdInspectorListener.illegalState("closed");
    }

    @Override
    public final boolean isOpen() {
        return !closed;
    }

    @Override
    public final TimeoutPolicy timeout() {
        return sink.timeout();
    }

    @Override
    public final String toString() {
        return "buffer(" + sink + ")";
    }

    @Override
    public final BufferedOutput write(byte[] source) {
        if (!this.closed) {
            int length = source.length;
            bufferField.write(source, 0, length);
            emitCompleteSegments();
            return this;
        }
        AdInspectorListener.illegalState("closed");
        return null;
    }

    @Override
    public final BufferedOutput writeByte(int value) {
        if (!closed) {
            bufferField.appendByte(value);
            emitCompleteSegments();
            return this;
        }
        AdInspectorListener.illegalState("closed");
        return null;
    }

    @Override
    public final BufferedOutput writeInt(int value) {
        if (!closed) {
            bufferField.appendInt(value);
            emitCompleteSegments();
            return this;
        }
        AdInspectorListener.illegalState("closed");
        return null;
    }

    @Override
    public final BufferedOutput writeShort(int value) {
        if (!closed) {
            bufferField.appendShort(value);
            emitCompleteSegments();
            return this;
        }
        AdInspectorListener.illegalState("closed");
        return null;
    }

    @Override
    public final SegmentBuffer getBufferField() {
        return bufferField;
    }

    @Override
    public final int write(ByteBuffer source) {
        if (!this.closed) {
            // Returns how many bytes were taken from the ByteBuffer; the closed path returns 0 if
            // illegalState returns.
            int written = bufferField.write(source);
            emitCompleteSegments();
            return written;
        }
        AdInspectorListener.illegalState("closed");
        return 0;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original throwable
        // propagates as is; the declared return type lets callers write throw at the call site.
        throw (T) thrown;
    }
}
