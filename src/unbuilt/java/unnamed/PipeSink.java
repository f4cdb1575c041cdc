/*
 * Outgoing body sink for one stream on a shared connection. Writes collect in a local buffer and
 * leave as data frames, limited by the stream's send window. emitSegment is the only path to the
 * wire, and write, flush and close all drive it. Window bookkeeping and waiting happen under the
 * stream's monitor, while the frame write runs outside that lock under the stream's write timeout.
 */
package unnamed;

import java.io.InterruptedIOException;

import kotlin.Unit;

public final class PipeSink implements DataSink {
    public boolean closed;
    public final SegmentBuffer buffer = new SegmentBuffer();

    public final FrameStream connection;
    public final boolean outFinished;

    public PipeSink(FrameStream connection, boolean outFinished) {

        this.connection = connection;
        this.outFinished = outFinished;
    }


    @Override
    public final void write(SegmentBuffer source, long byteCount) {
        source.getClass();
        byte[] thread = InternalUtil.EMPTY_BYTES;
        SegmentBuffer target = buffer;

        target.write(source, byteCount);

        // Emit frames while a full frame's worth of data is buffered.
        while (target.size >= 16384L) {
            emitSegment(false);
        }
    }

    public final void emitSegment(boolean finished) {
        boolean writeFinished;
        long bytesToEmit;

        try {
            FrameStream connection = this.connection;

            Object monitor;

            monitor = connection;

            synchronized (monitor) {

                connection.writeTimeout.enter();
                try {
                    // This blocks while the send window is used up, unless the stream is finished,
                    // closed or failed; wait releases the monitor until another thread notifies.
                    while (connection.bytesWritten >= connection.writeLimit
                            && !this.outFinished
                            && !this.closed
                            && connection.errorCode() == null) {

                        try {
                            connection.wait();
                        } catch (InterruptedException e) {
                            // Setting the interrupt flag again keeps the interruption visible to
                            // callers after it becomes an IO exception.
                            Thread t = Thread.currentThread();

                            t.interrupt();
                            throw new InterruptedIOException();

                        }

                    }
                } finally {
                    connection.writeTimeout.exitChecked();
                }

                connection.checkWritable();
                // No more than the window allows is sent; for example, a limit of 65535 with 60000
                // written and 16384 buffered emits 5535 bytes.
                bytesToEmit = Math.min(connection.writeLimit - connection.bytesWritten, this.buffer.size);
                // bytes already sent out
                connection.bytesWritten += bytesToEmit;

                // The end-of-stream flag goes only on the frame that drains the buffer; with 5535
                // of 16384 bytes sent, it stays false.
                writeFinished = finished && bytesToEmit == this.buffer.size;

                Unit dummy = Unit.INSTANCE;
            }


            this.connection.writeTimeout.enter();


            try {
                FrameStream connection2 = this.connection;
                boolean param2 = writeFinished;
                SegmentBuffer param3 = this.buffer;
                long param4 = bytesToEmit;
                // The write happens outside the monitor, so a slow frame write does not hold this
                // stream's lock.
                connection2.connection.writeData(connection2.id, param2, param3, param4);
            } finally {
                this.connection.writeTimeout.exitChecked();
            }

        } catch (Throwable e) {
            throw rethrow(e);
        }

    }

    @Override
    public final void close() {

        byte[] thread = InternalUtil.EMPTY_BYTES;
        boolean noError = true;

        FrameStream connection = this.connection;

        synchronized (connection) {
            // A close that comes after an earlier close has finished returns at once.
            if (closed) {
                return;
            } else {
                if (connection.errorCode() != null) {
                    noError = false;
                }

                Unit unit = Unit.INSTANCE;

            }
        }


        FrameStream connection2 = this.connection;

        // When output is not already finished, buffered bytes leave as final-flagged segments. If
        // nothing is buffered and no error was recorded, an empty final frame is sent instead.
        if (!connection2.sink.outFinished) {
            long size = buffer.size;
            if (size > 0L) {
                while (buffer.size > 0L) {
                    emitSegment(true);
                }
            } else if (noError) {

                connection2.connection.writeData(
                        connection2.id,
                        true,
                        (SegmentBuffer) null,
                        0L
                );

            }
        }

        connection = this.connection;

        synchronized (connection) {
            closed = true;
            Unit unit = Unit.INSTANCE;
        }

        // Only after closed is set does it flush the shared connection and call closeIfDone.
        this.connection.connection.flush();
        this.connection.closeIfDone();

    }

    @Override
    public final void flush() {

        byte[] thread = InternalUtil.EMPTY_BYTES;
        FrameStream connection = this.connection;

        synchronized (connection) {
            // Stream state is checked under the monitor before any bytes are drained.
            connection.checkWritable();
            Unit unit = Unit.INSTANCE;
        }

        // Each pass sends what the window allows and flushes the connection, until the buffer is
        // empty.
        while (buffer.size > 0L) {
            emitSegment(false);
            connection.connection.flush();
        }
    }

    @Override
    public final StreamTimeout timeout() {
        return connection.writeTimeout;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
