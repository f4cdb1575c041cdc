/*
 * Adapts an InputStream to a Source: each read checks the timeout, then reads directly into the
 * sink's writable tail segment, so one call may return fewer bytes than requested.
 */
package fileio

import java.io.IOException
import java.io.InputStream

/**
 * A [Source] that reads from `input`, checking [timeout] before each read.
 */
internal class InputStreamSource constructor(
        private val input: InputStream,
        private val timeout: Timeout) : Source {

    override fun read(sink: Buffer, byteCount: Long): Long {
        if (byteCount == 0L) return 0L
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }

        try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // Caps the copy at the segment's free space: with tail.limit 8000 and byteCount 1000,
            // at most 192 bytes are read.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                // An empty tail was allocated only for this read, so it is popped and recycled
                // rather than left empty in the sink.
                if (tail.pos == tail.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1
            }
            tail.limit += bytesRead
            sink.size += bytesRead.toLong()
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            if (e.isAndroidGetsocknameError) throw IOException(e)
            throw e
        }
    }

    @Throws(IOException::class)
    override fun close() = input.close()

    override fun timeout(): Timeout = timeout

    override fun toString() = "source($input)"

}
