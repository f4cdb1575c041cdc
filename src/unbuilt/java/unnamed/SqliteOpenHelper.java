/*
 * Closeable source of a writable SqliteDatabase, with a write-ahead logging toggle.
 */
package unnamed;

import java.io.Closeable;

public interface SqliteOpenHelper extends Closeable {
    SqliteDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
