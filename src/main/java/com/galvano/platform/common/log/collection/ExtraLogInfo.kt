package com.galvano.platform.common.log.collection

/** One extra key/value pair that an error log carries under error_extra. */
data class ExtraLogInfo(val key: String, val value: Any?)
