/*
 * Contract for a log store that reports through callbacks: list stored LogInfo entries, delete one
 * by id, and send or store one.
 */
package com.galvano.platform.common.log.collection

import com.galvano.platform.common.core.JoypleResult

interface LogDataSource {

    fun getLogInfos(
        callback: (JoypleResult<List<LogInfo>>) -> Unit
    )

    fun deleteLogInfo(
        id: String,
        logInfo: LogInfo,
        callback: (JoypleResult<Void>) -> Unit
    )

    fun sendLogInfo(
        logInfo: LogInfo, callback: (JoypleResult<Void>) -> Unit
    )
}
