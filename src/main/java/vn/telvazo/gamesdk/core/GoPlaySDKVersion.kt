/*
 * Holds the SDK build version as a compile-time string constant.
 */
package vn.telvazo.gamesdk.core

object GoPlaySDKVersion {
    const val build = "1.1.10"
}
