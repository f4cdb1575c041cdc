/*
 * Holds one row's translations. The constructor reads one column per language code from the
 * cursor's current row into a map. getLanaguageValue returns the text for a code and falls back to
 * English.
 */
package com.galvano.platform.common.database.model;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class JoypleLanguage {
    public static final String NAME_COLUMN = "name";
    /**
     * Keys are the codes listed in eLanguageType; a value is null where that cell is SQL NULL.
     */
    private Map<String, String> mLanguageValueMap = new HashMap();

    public JoypleLanguage(Cursor cursor) {
        if(cursor != null) {
            eLanguageType[] types = eLanguageType.values();
            eLanguageType[] languageTypes = types;
            int count = types.length;

            for(int i = 0; i < count; ++i) {
                eLanguageType type = languageTypes[i];
                String languageCode = type.getLanguageCode();
                this.mLanguageValueMap.put(languageCode, cursor.getString(cursor.getColumnIndex(languageCode)));
            }
        }
    }

    public String getLanaguageValue(String languageCode) {
        // Vietnamese is stored under the "vn" column.
        if(languageCode.equals("vi")) {
            languageCode = "vn";
        }

        // Example: "pt" returns the pt column. An unlisted code such as "xx", or a null cell,
        // returns the "en" value instead.
        String value = this.mLanguageValueMap.get(languageCode);
        return value == null?this.mLanguageValueMap.get(JoypleLanguage.eLanguageType.EN.getLanguageCode()):value;
    }

    enum eLanguageType {
        /**
         * Each code is also the name of the column the constructor reads.
         */
        EN("en"), KO("ko"), JA("ja"), ZH("zh"), ZT("zt"), DE("de"), FR("fr"), ID("id"), TH("th"), ES("es"), IT("it"), PT("pt"), RU("ru"), TR("tr"), VN("vn"), AR("ar");

        private String mLanguageCode;

        private eLanguageType(String languageCode) {
            this.mLanguageCode = languageCode;
        }

        public String getLanguageCode() {
            return this.mLanguageCode;
        }
    }
}
