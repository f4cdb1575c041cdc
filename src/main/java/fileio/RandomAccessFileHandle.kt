/*
 * Adapts a RandomAccessFile to the FileHandle hooks, and each hook delegates to the file. Every
 * hook is @Synchronized because read and write first seek the one shared file pointer. Without the
 * lock, another thread's seek could land between the seek and the transfer.
 */
package fileio

import java.io.IOException
import java.io.RandomAccessFile
import okio.FileHandle

internal class RandomAccessFileHandle(readWrite: Boolean, private val randomAccessFile: RandomAccessFile) :
    FileHandle(readWrite) {

    @Synchronized
    @Throws(IOException::class)
    override fun protectedSize(): Long {
        return randomAccessFile.length()
    }

    @Synchronized
    override fun protectedRead(
        fileOffset: Long,
        array: ByteArray,
        arrayOffset: Int,
        byteCount: Int
    ): Int {
        randomAccessFile.seek(fileOffset)
        var totalBytesRead = 0
        // Loops because one read may return fewer bytes than asked. Example: asking for 100 bytes
        // at offset 950 of a 1000-byte file reads 50, then gets -1, and the method returns 50.
        while (totalBytesRead < byteCount) {
            val bytesRead = randomAccessFile.read(array, arrayOffset + totalBytesRead, byteCount - totalBytesRead)
            if (bytesRead == -1) {
                if (totalBytesRead == 0) {
                    return -1 // Return -1 if the first read returns -1.
                }
                break
            }
            totalBytesRead += bytesRead
        }
        return totalBytesRead
    }

    @Synchronized
    override fun protectedWrite(
        fileOffset: Long,
        array: ByteArray,
        arrayOffset: Int,
        byteCount: Int
    ) {
        randomAccessFile.seek(fileOffset)
        randomAccessFile.write(array, arrayOffset, byteCount)
    }

    @Synchronized
    override fun protectedResize(size: Long) {
        randomAccessFile.setLength(size)
    }

    @Synchronized
    override fun protectedFlush() {
        // Syncs the written bytes to the storage device.
        randomAccessFile.fd.sync()
    }

    @Synchronized
    override fun protectedClose() {
        randomAccessFile.close()
    }
}
