package com.galvano.platform.inappupdate

/**
 * Where an app update stands, as Play's in-app update reports it.
 */
enum class UpdateStatus {
    UNKNOWN,
    UPDATE_NOT_AVAILABLE,
    UPDATE_AVAILABLE,
    UPDATE_IN_PROGRESS,
    DOWNLOADED
}
