/*
 * Loads every row of the Country table from the bundled SQLite database into a static map keyed by
 * each row's name column. Lookups then turn a country key into its name in the current game
 * language or in a given one. initialize must run before any lookup; until it succeeds, every
 * getter returns an empty string or an empty list. The helper reads the table in one pass and then
 * closes the database, so later lookups use only memory. A single instance is created lazily
 * through the holder class.
 */
package com.galvano.platform.common.database;

import android.database.Cursor;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.database.model.JoypleLanguage;
import com.galvano.platform.common.policy.model.JoypleCountry;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CountryDataAdapter
{
    private static final String DB_NAME = "joyple_sdk.db";
    private SQLiteHelper mDbHelper;
    /**
     * Static, so every instance shares it, and each initialize call replaces it with a new map.
     */
    private static Map<String, JoypleLanguage> mCountryMap;

    public static CountryDataAdapter GetInstance() {
        return CountryDataAdapter.CountryDataAdapterHolder.instance;
    }

    /**
     * The helper needs the main context from JoypleGameInfoManager. If that throws, mDbHelper
     * stays null, the later initialize call fails inside its own catch, and the map is left
     * untouched.
     */
    public CountryDataAdapter() {
        try {
            this.mDbHelper = new SQLiteHelper(JoypleGameInfoManager.GetInstance().getMainContext(), DB_NAME);
        }
        catch(Exception e) {
        }
    }

    /**
     * Any exception here is caught. The map is then either left as it was or new and only partly
     * filled, depending on how far the loop got.
     */
    public void initialize() {
        try {
            this.mDbHelper.initialize();

            Cursor cursor = this.mDbHelper.rawQuery("SELECT * FROM Country", null);
            mCountryMap = new HashMap();

            // Each row becomes one entry; a later row with the same name replaces an earlier one.
            while(cursor.moveToNext()) {
                JoypleLanguage entry = new JoypleLanguage(cursor);
                mCountryMap.put(cursor.getString(cursor.getColumnIndex(JoypleLanguage.NAME_COLUMN)), entry);
            }

            // The cursor is closed before the helper, so every row has been read while the
            // database is still open.
            cursor.close();
            this.mDbHelper.close();
        }
        catch(Exception e){
        }
    }

    public String getString(String key) {
        return this.getLocalizeString(key);
    }

    /**
     * An empty result, whether from an unknown key or an unloaded map, is replaced by
     * defaultString.
     */
    public String getString(String key, String defaultString) {
        String string = this.getString(key);
        return string.isEmpty() ? defaultString : string;
    }

    public String getLocalizeString(String key) {
        if(mCountryMap == null || mCountryMap.isEmpty()) {
            return "";
        } else {
            JoypleLanguage languageItem = mCountryMap.get(key);
            if(languageItem == null) {
                return "";
            } else {
                // The language code is read on every call, so a change of game language takes
                // effect without reloading.
                String languageCode = JoypleGameInfoManager.GetInstance().getJoypleLanguage();
                return languageItem.getLanaguageValue(languageCode);
            }
        }
    }

    public List<JoypleCountry> getAllCountryList() {
        // With an empty or unloaded map, this list stays empty and an empty sorted list is
        // returned.
        List countryList = new ArrayList();
        if(mCountryMap != null && !mCountryMap.isEmpty()) {
            Iterator iterator = mCountryMap.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                String name = (String)entry.getKey();

                JoypleLanguage languageItem = (JoypleLanguage) entry.getValue();
                String languageCode = JoypleGameInfoManager.GetInstance().getJoypleLanguage();
                String countryName = languageItem.getLanaguageValue(languageCode);
                JoypleCountry newCountry = new JoypleCountry(name, countryName);

                countryList.add(newCountry);
            }
        }

        countryList = JoypleUtil.ascendingSort((List<JoypleCountry>) countryList);
        return (List<JoypleCountry>) countryList;
    }

    public String getLocalizeStringWithLanguageCode(String key, String languageCode) {
        if(mCountryMap != null && !mCountryMap.isEmpty()) {
            JoypleLanguage languageItem = mCountryMap.get(key);
            if(languageItem == null) {
                return "";
            } else {
                return languageItem.getLanaguageValue(languageCode);
            }
        } else {
            return "";
        }
    }

    public List<JoypleCountry> getCountryList(List<String> keyList) {
        List countryList = new ArrayList();

        JoypleCountry country;
        // The update clause adds the country built in the body, so each key yields exactly one
        // entry. An unknown key gets an empty name.
        for(Iterator iterator = keyList.iterator(); iterator.hasNext(); countryList.add(country)) {
            String key = (String)iterator.next();
            country = new JoypleCountry(key, this.getString(key));
        }

        countryList = JoypleUtil.ascendingSort((List<JoypleCountry>) countryList);
        return (List<JoypleCountry>) countryList;
    }

    private static final class CountryDataAdapterHolder {
        public static final CountryDataAdapter instance = new CountryDataAdapter();
    }
}
