/*
 * Shares one RandomAccessFile among several users and closes the file only when close finds the
 * open count at zero. A ReentrantLock guards the closed flag and openCount, while file I/O runs
 * inside synchronized(this) after the lock is released. openAt and sink each refuse a new user
 * once closed is set and otherwise raise openCount; flush and size also fail on a closed handle.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;

public final class SharedFileHandle implements Closeable {
    /**
     * When false, sink and flush reject the call before taking the lock.
     */
    public final boolean readWrite;

    @NotNull
    public final ReentrantLock lock = new ReentrantLock();
    @NotNull
    public final RandomAccessFile file;
    /**
     * Raised by openAt and sink inside the lock; close checks it to decide whether to close the
     * file itself.
     */
    public int openCount;
    public boolean closed;

    public SharedFileHandle(boolean readWrite, @NotNull RandomAccessFile randomAccessFile) {
        this.readWrite = readWrite;
        this.file = randomAccessFile;
    }

    public static final FileHandleSink sink(SharedFileHandle sharedFileHandle) {
        if (!sharedFileHandle.readWrite) {
            AdInspectorListener.throwIllegalState("file handle is read-only");
            return null;
        }
        sharedFileHandle.lock.lock();
        try {
            // Checking closed and raising openCount in one lock hold keeps a sink from being
            // issued after close has seen a zero count.
            if (!sharedFileHandle.closed) {
                sharedFileHandle.openCount++;
                return new FileHandleSink(sharedFileHandle);
            }
            throw new IllegalStateException("closed");
        } finally {
            sharedFileHandle.lock.unlock();
        }
    }

    @Override
    public final void close() {
        try {
            this.lock.lock();
            try {
                // A second close returns early, so close can be called repeatedly.
                if (this.closed) {
                    return;
                }
                this.closed = true;
                // The file stays open while sources or sinks still use it.
                if (this.openCount != 0) {
                    return;
                }
            } finally {
                this.lock.unlock();
            }
            // The file is closed outside the lock but under the same monitor that size and flush
            // use for file access.
            synchronized (this) {
                this.file.close();
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so close needs no checked throws clause.
            throw sneakyThrow(e);
        }
    }

    @NotNull
    public final ZipBuffer openAt(long j) {
        this.lock.lock();
        try {
            if (!this.closed) {
                this.openCount++;
                return new ZipBuffer(this, j);
            }
            throw new IllegalStateException("closed");
        } finally {
            this.lock.unlock();
        }
    }

    public final void flush() {
        if (!this.readWrite) {
            AdInspectorListener.throwIllegalState("file handle is read-only");
            return;
        }
        this.lock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            this.lock.unlock();
        }
        try {
            synchronized (this) {
                // getFD().sync() forces the file's buffered writes out to the storage device.
                this.file.getFD().sync();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final long size() throws IOException {
        this.lock.lock();
        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            this.lock.unlock();
        }
        long length;
        synchronized (this) {
            length = this.file.length();
        }
        return length;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
