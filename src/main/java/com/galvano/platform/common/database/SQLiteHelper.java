/*
 * Keeps a database file under the app's databases directory in step with a copy shipped in the
 * assets. initialize copies the asset when the file is missing, and replaces it when
 * SQLiteOpenHelper finds a stored version older than DB_VERSION; it then opens and closes the
 * file. Afterwards, rawQuery opens a readable handle on demand and close releases it. onUpgrade
 * only raises the mbIsUpdated flag. updateDataBase acts on that flag after closing, so the file is
 * not swapped while the helper holds it open.
 */
package com.galvano.platform.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class SQLiteHelper extends SQLiteOpenHelper implements AutoCloseable {
    private static final String TAG;
    /**
     * Raising this number makes the next open of an existing file with a lower stored version
     * trigger onUpgrade, and so a fresh copy from the assets.
     */
    private static final int DB_VERSION = 32;
    /**
     * Each helper keeps its own path and name.
     */
    private String DB_PATH = "";
    private String DB_NAME = "";
    private final Context mContext;
    private SQLiteDatabase mDataBase;
    private boolean mbIsUpdated = false;

    public SQLiteHelper(Context context, String databaseNAme) {
        super(context, databaseNAme, (SQLiteDatabase.CursorFactory)null, DB_VERSION);
        String path = context.getApplicationInfo().dataDir;
        // For example, a data directory D gives D/databases/joyple_sdk.db as the full path.
        DB_PATH = path + "/databases/";
        this.mContext = context;
        DB_NAME = databaseNAme;
    }

    // Copies the bundled database from the assets when it is not on disk yet.
    private void copyDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        if(!dbFile.exists()) {
            JoypleLogger.d(TAG + "createDatabase database create.");
            // Opening through SQLiteOpenHelper first creates the databases directory and a file,
            // so the FileOutputStream below has a place to write. Closing releases that file
            // before it is overwritten.
            this.getReadableDatabase();
            this.close();

            String outFileName = DB_PATH + DB_NAME;
            try (InputStream myInput = this.mContext.getAssets().open(DB_NAME);
                 OutputStream myOutput = new FileOutputStream(outFileName)) {
                byte[] buffer = new byte[1024];

                int length;
                while((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
                myOutput.close();
                myInput.close();
            } catch (IOException ioException) {
                StringWriter errors = new StringWriter();
                ioException.printStackTrace(new PrintWriter(errors));
                String stack = errors.toString();
                JoypleLogger.d(TAG + "copyDataBase IOException:::" + stack);
                // Removing the partial file makes the next initialize call attempt the copy again,
                // rather than keeping a truncated database.
                dbFile.delete();
            }

        }
    }

    private boolean openDataBase() {
        String myPath = DB_PATH + DB_NAME;
        JoypleLogger.d(TAG + "openDataBase DB path:::" + myPath);

        // Opens the file directly by path, bypassing the helper's version checks.
        // NO_LOCALIZED_COLLATORS skips setting up the locale collator.
        this.mDataBase = SQLiteDatabase.openDatabase(myPath, (SQLiteDatabase.CursorFactory)null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return this.mDataBase != null;
    }

    // Replaces the database file with the bundled copy after a version upgrade.
    private void updateDataBase() {
        // This open is what runs onUpgrade and sets mbIsUpdated; it must be closed before the file
        // is deleted.
        this.getReadableDatabase();
        this.close();
        if(this.mbIsUpdated) {
            JoypleLogger.d(TAG + "createDatabase database update.");
            File dbFile = new File(DB_PATH + DB_NAME);
            if(dbFile.exists()) {
                dbFile.delete();
            }

            this.copyDataBase();
            this.mbIsUpdated = false;
        }
    }

    @Override
    public synchronized void close() {
        // Closes the handle held in mDataBase, whether it came from openDataBase or rawQuery, then
        // the handle SQLiteOpenHelper caches.
        if(this.mDataBase != null) {
            this.mDataBase.close();
        }

        super.close();
    }

    public void initialize() {
        this.copyDataBase();
        this.updateDataBase();
        this.openDataBase();
        this.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        JoypleLogger.d(TAG + " onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion > oldVersion) {
            JoypleLogger.d(TAG + "dbChanged. oldVersion : " + oldVersion + ", newVersion : " + newVersion);
            this.mbIsUpdated = true;
        }

    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // The returned cursor reads through this handle, so the caller closes the cursor before
        // calling close on the helper.
        this.mDataBase = this.getReadableDatabase();
        return this.mDataBase.rawQuery(sql, selectionArgs);
    }

    static {
        TAG = JoypleUtil.GetClassTagName(SQLiteHelper.class);
    }
}
