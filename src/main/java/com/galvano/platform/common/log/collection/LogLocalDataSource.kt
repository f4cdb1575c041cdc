/*
 * Keeps log records on the device as a SharedPreferences string set of JSON texts, mirrored in a
 * map keyed by each record's local_date. Each public method first loads the stored set into the
 * map if it isn't loaded yet. sendLogInfo and deleteLogInfo change the map and rewrite the whole
 * set from it, and getLogInfos rebuilds LogInfo objects from the map.
 */
package com.galvano.platform.common.log.collection

import android.content.Context
import android.content.SharedPreferences
import com.galvano.platform.common.core.JoypleResult
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class LogLocalDataSource private constructor(context: Context) : LogDataSource {

    private val mSharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE)

    // Cached log entries, keyed by their local_date value
    private var mCachedMap: ConcurrentHashMap<String, JSONObject>? = null

    companion object {
        private const val PREF_KEY = "LogLocalDataSource"
        private const val LOG_INFO_KEY = "LOG_INFO_KEY"
        private const val ID_KEY = "local_date"

        private var instance: LogLocalDataSource? = null

        /**
         * The first caller's context creates the only instance; later calls return it and ignore
         * their argument.
         */
        fun getInstance(context: Context): LogLocalDataSource {
            return instance ?: LogLocalDataSource(context).apply {
                instance = this
            }
        }
    }

    /**
     * Replaces the stored set with every cached JSON text, so an empty map stores an empty set;
     * apply() writes in the background.
     */
    private fun saveCachedLogInfoInLocal() {
        val set = HashSet<String>()

        if (mCachedMap != null) {
            for ((_, value) in mCachedMap!!) {
                set.add(value.toString())
            }

            val editor = mSharedPreferences.edit()
            editor.putStringSet(LOG_INFO_KEY, set)
            editor.apply()
        }
    }

    /**
     * Entries that don't parse or that lack local_date throw and are skipped. When two entries
     * share a local_date, the one iterated last wins.
     */
    private fun setCachedMap() {
        if (mCachedMap == null) {
            mCachedMap = ConcurrentHashMap()
        }

        val set = mSharedPreferences.getStringSet(LOG_INFO_KEY, HashSet())
        set?.let {
            for (logInfoStr in it) {
                try {
                    val json = JSONObject(logInfoStr)
                    var mapKey = json.getString(ID_KEY)
                    if (mapKey == null) {
                        mapKey = ""
                    }

                    mCachedMap?.let {
                        it[mapKey] = json
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Each record goes through LogInfo's JSON constructor, so its type is reread from log_type and
     * isSaveLocalData is false.
     */
    override fun getLogInfos(
        callback: (JoypleResult<List<LogInfo>>) -> Unit
    ) {
        if (mCachedMap == null) {
            setCachedMap()
        }


        val logInfoList = LinkedList<LogInfo>()
        if (mCachedMap != null) {
            for ((_, value) in mCachedMap!!) {
                logInfoList.add(LogInfo(value))
            }
        }
        JoypleResult.onSuccess(callback, logInfoList)
    }

    override fun deleteLogInfo(
        id: String,
        logInfo: LogInfo,
        callback: (JoypleResult<Void>) -> Unit
    ) {
        if (mCachedMap == null) {
            setCachedMap()
        }

        try {
            // Looks up by id alone; an unknown id reports -500.
            if (mCachedMap != null && mCachedMap!!.containsKey(id)) {
                mCachedMap?.let {
                    it.remove(id)
                }
                saveCachedLogInfoInLocal()

                JoypleResult.onSuccess(callback)
                return
            }
            JoypleResult.onError(callback, -500, "NOT_FOUND_CACHED_LOGINFO")
        } catch (e: Exception) {
            JoypleResult.onError(callback, -500, e.message)
        }
    }

    override fun sendLogInfo(logInfo: LogInfo, callback: (JoypleResult<Void>) -> Unit) {
        if (mCachedMap == null) {
            setCachedMap()
        }

        try {
            val logInfoJson = logInfo.infoJson

            if (logInfoJson != null) {
                // getString throws when local_date is missing, which reports -611. An existing key
                // is overwritten, and the map holds the LogInfo's own JSONObject.
                var mapKey = logInfoJson.getString(ID_KEY)
                if (mapKey == null) {
                    mapKey = ""
                }
                mCachedMap?.let {
                    it[mapKey] = logInfoJson
                }
            }

            // Runs even when infoJson is null, so that case stores nothing yet still reports
            // success.
            saveCachedLogInfoInLocal()
            JoypleResult.onSuccess(callback)
        } catch (e: Exception) {
            JoypleResult.onError(callback, -611, e.message)
        }
    }
}
