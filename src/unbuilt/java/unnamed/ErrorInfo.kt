/*
 * Holds an SDK error reason with its description and a terminal flag that defaults to false.
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk

data class ErrorInfo(
    val reason: Sdk.SDKError.Reason,
    val description: String,
    val errorIsTerminal: Boolean = false,
)
