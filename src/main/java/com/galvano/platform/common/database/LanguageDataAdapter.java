/*
 * Loads every row of the Language table from the bundled joyple_sdk.db into a static map keyed by
 * the name column. It then resolves a string key to its text, either in the game's current
 * language or in an explicitly given code. initialize must run first; before that, or after a
 * failed load, every lookup returns an empty string.
 */
package com.galvano.platform.common.database;

import android.database.Cursor;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.database.model.JoypleLanguage;

import java.util.HashMap;
import java.util.Map;

public class LanguageDataAdapter
{
    private static final String DB_NAME = "joyple_sdk.db";
    private SQLiteHelper mDbHelper;
    /**
     * Static and shared by every instance; each initialize call swaps in a new map.
     */
    private static Map<String, JoypleLanguage> mLanguageMap;

    public static LanguageDataAdapter GetInstance() {
        return LanguageDataAdapter.LanguageDataAdapterHolder.instance;
    }

    public LanguageDataAdapter() {
        try {
            this.mDbHelper = new SQLiteHelper(JoypleGameInfoManager.GetInstance().getMainContext(), DB_NAME);
        }
        catch(Exception e) {
        }
    }

    /**
     * The helper copies or refreshes the database file, all rows are read, then cursor and
     * database are closed. A failure is caught and may leave the previous or a partly filled map.
     */
    public void initialize() {
        try {
            this.mDbHelper.initialize();

            Cursor cursor = this.mDbHelper.rawQuery("SELECT * FROM Language", null);
            mLanguageMap = new HashMap();

            while(cursor.moveToNext()) {
                JoypleLanguage entry = new JoypleLanguage(cursor);
                mLanguageMap.put(cursor.getString(cursor.getColumnIndex(JoypleLanguage.NAME_COLUMN)), entry);
            }

            cursor.close();
            this.mDbHelper.close();
        }
        catch(Exception e){
        }
    }

    public String getString(String key) {
        return this.getLocalizeString(key);
    }

    public String getString(String key, String defaultString) {
        String string = this.getString(key);
        // Example: getString("k", "Ok") returns "Ok" when "k" is unknown or its text is empty.
        return string.isEmpty() ? defaultString : string;
    }

    public String getLocalizeString(String key) {
        if(mLanguageMap == null || mLanguageMap.isEmpty()) {
            return "";
        } else {
            JoypleLanguage languageItem = mLanguageMap.get(key);
            if(languageItem == null) {
                return "";
            } else {
                String languageCode = JoypleGameInfoManager.GetInstance().getJoypleLanguage();
                return languageItem.getLanaguageValue(languageCode);
            }
        }
    }

    /**
     * The explicit code bypasses the game language setting, but JoypleLanguage still maps "vi" and
     * falls back to English.
     */
    public String getLocalizeStringWithLanguageCode(String key, String languageCode) {
        if(mLanguageMap != null && !mLanguageMap.isEmpty()) {
            JoypleLanguage languageItem = mLanguageMap.get(key);
            if(languageItem == null) {
                return "";
            } else {
                return languageItem.getLanaguageValue(languageCode);
            }
        } else {
            return "";
        }
    }

    private static final class LanguageDataAdapterHolder {
        public static final LanguageDataAdapter instance = new LanguageDataAdapter();
    }
}
