/*
 * Queue task that resets one stream on a StreamConnection, choosing its action by kind. Kinds 0
 * and 1 send a CANCEL reset and drop the stream id from pendingStreams, ignoring write failures;
 * any other kind sends the stored error code and fails the whole connection if the write throws.
 * Every branch returns -1.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class StreamResetTask extends QueueTask {
    public final int kind;
    public final StreamConnection connection;

    /**
     * This form always uses kind 0 and ignores the boolean; the list is stored as the error code,
     * which kind 0 never reads.
     */
    public StreamResetTask(String str, StreamConnection connection, int i, List list, boolean z) {
        super(str, true);
        this.kind = 0;
        this.connection = connection;
        this.streamId = i;
        this.errorCode = list;
    }

    @Override
    public final long runTask() {
        switch (this.kind) {
            case 0:
                // Dereferences the observer, so a null observer throws before any reset is sent.
                this.connection.observer.getClass();
                try {
                    this.connection.writer.resetStream(this.streamId, StreamError.CANCEL);
                    // The removal holds the connection's monitor and is skipped when the reset
                    // write throws.
                    synchronized (this.connection) {
                        this.connection.pendingStreams.remove(Integer.valueOf(this.streamId));
                    }
                } catch (IOException unused) {
                }
                return -1L;
            case 1:
                this.connection.observer.getClass();
                try {
                    this.connection.writer.resetStream(this.streamId, StreamError.CANCEL);
                    synchronized (this.connection) {
                        this.connection.pendingStreams.remove(Integer.valueOf(this.streamId));
                    }
                } catch (IOException unused2) {
                }
                return -1L;
            default:
                StreamConnection connection = this.connection;
                try {
                    // Here errorCode must be a StreamError or the cast fails.
                    this.connection.writer.resetStream(this.streamId, (StreamError) this.errorCode);
                } catch (IOException e) {
                    connection.failConnection(e);
                }
                return -1L;
        }
    }

    public final int streamId;
    public final Object errorCode;

    public StreamResetTask(String str, StreamConnection connection, int i, Object obj, int i2) {
        super(str, true);
        this.kind = i2;
        this.connection = connection;
        this.streamId = i;
        this.errorCode = obj;
    }
}
