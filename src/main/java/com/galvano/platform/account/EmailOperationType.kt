package com.galvano.platform.account

/**
 * What managementEmailAccount does; Unity passes the constant's name.
 */
enum class EmailOperationType {
    EMAIL_FIND_PASSWD,
    EMAIL_DUPLICATE,
    EMAIL_CHANGE_PASSWORD,
    EMAIL_CHECK_PASSWORD
}
