/*
 * Routes log records between a network source and a local source behind the same LogDataSource
 * interface. A send either goes straight to local storage or is tried on the network, and a failed
 * network send is saved locally before the network error is reported. Deletes and listings only
 * ever reach the local source. getInstance keeps one shared repository, so the sources passed on
 * the first call are the ones every later caller gets.
 */
package com.galvano.platform.common.log.collection

import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleResult.Companion.onError
import com.galvano.platform.common.core.JoypleResult.Companion.onSuccess

class LogRepository(private val mLogNetworkDataSource: LogDataSource,
                    private val mLogLocalDataSource: LogDataSource) : LogDataSource {

    private fun saveLogInfoInLocal(logInfo: LogInfo, callback: (JoypleResult<Void>) -> Unit) {
        mLogLocalDataSource.sendLogInfo(logInfo, callback)
    }

    /**
     * 로그 정보를 조이플 서버에 전송한다.
     * @param logInfo 로그 수집 정보
     * @param callback [JoypleResult]
     */
    private fun sendLogInfoToJoypleServer(logInfo: LogInfo, callback: (JoypleResult<Void>) -> Unit) {
        mLogNetworkDataSource.sendLogInfo(logInfo) { resultNet ->
            if (!resultNet.isSuccess) {
                // The local save's own result is ignored: once saving finishes, the caller always
                // receives the network error, whether or not the save worked.
                saveLogInfoInLocal(logInfo) { onError(callback, resultNet) }
                return@sendLogInfo
            }

            onSuccess(callback)
        }
    }

    /**
     * Only the local copy is deleted; the network source is never asked.
     */
    override fun deleteLogInfo(id: String, logInfo: LogInfo, callback: (JoypleResult<Void>) -> Unit) {
        mLogLocalDataSource.deleteLogInfo(id, logInfo) { result ->
            if (!result.isSuccess) {
                onError(callback, result)
                return@deleteLogInfo
            }

            onSuccess(callback)
        }
    }

    override fun getLogInfos(callback: (JoypleResult<List<LogInfo>>) -> Unit) {
        mLogLocalDataSource.getLogInfos { result ->
            if (!result.isSuccess) {
                onError(callback, result)
                return@getLogInfos
            }

            val logInfos = result.content
            // A successful read with null content is reported as error -500, so the success path
            // always delivers a non-null list.
            if (logInfos == null) {
                onError(callback, -500, "LogInfo is Null")
                return@getLogInfos
            }

            onSuccess(callback, logInfos)
        }
    }

    override fun sendLogInfo(logInfo: LogInfo, callback: (JoypleResult<Void>) -> Unit) {
        // When isSaveLocalData is true, the network is skipped entirely and the local source's
        // result goes straight to the caller.
        if (logInfo.isSaveLocalData)
            saveLogInfoInLocal(logInfo, callback)
        else
            sendLogInfoToJoypleServer(logInfo, callback)
    }

    companion object {
        private var sharedRepository: LogRepository? = null

        fun getInstance(logNetworkDataSource: LogDataSource,
                        logLocalDataSource: LogDataSource): LogRepository {

            // Arguments are used only on the first call; if the first call passed sources A and B
            // and a later call passes C and D, the repository still uses A and B.
            return sharedRepository ?: LogRepository(logNetworkDataSource, logLocalDataSource)
                .also { sharedRepository = it }
        }
    }
}
