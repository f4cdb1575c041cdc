/*
 * Lazily creates a single DatabaseHelper under a lock and hands out its writable database. The
 * write-ahead logging setting may be given before the helper exists. It is then stored and applied
 * when getDatabase first creates the helper; if the helper already exists, the setting is passed
 * straight on.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class DatabaseOpener implements SqliteOpenHelper {

    public final Context context;
    public final String name;
    public final ValueDelegate callback;
    public final boolean noBackup;
    public final Object lock;
    public DatabaseHelper database;
    public boolean writeAheadLogging;

    public DatabaseOpener(Context context, String name, ValueDelegate callback, boolean useNoBackupDirectory) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.noBackup = useNoBackupDirectory;
        lock = new Object();
    }

    @Override
    public final void close() {
        // Goes through getDatabase, so closing before any other use creates the helper first.
        getDatabase().close();
    }

    public final DatabaseHelper getDatabase() {
        DatabaseHelper db;
        synchronized (lock) {
            if (database == null) {
                SupportDatabase[] holder = new SupportDatabase[1];

                // Only a named database with noBackup set is placed in the no-backup files
                // directory, given as an absolute path. A null name, or noBackup false, passes the
                // name unchanged.
                if (name != null && noBackup) {
                    File file = new File(context.getNoBackupFilesDir(), name);
                    database = new DatabaseHelper(context, file.getAbsolutePath(), holder, callback);
                } else {
                    database = new DatabaseHelper(context, name, holder, callback);
                }
                database.setWriteAheadLoggingEnabled(writeAheadLogging);
            }
            db = database;
        }
        return db;
    }

    @Override
    public final SupportDatabase getWritableDatabase() {
        DatabaseHelper db = getDatabase();
        return db.getWritableSupportDatabase();
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        synchronized (lock) {
            SQLiteOpenHelper db = database;
            if (db != null) {
                db.setWriteAheadLoggingEnabled(enabled);
            }
            this.writeAheadLogging = enabled;
        }
    }
}
