package com.galvano.platform.common.policy.model

/**
 * Policy kinds; the server's "type" field holds the name (read with valueOf).
 */
enum class PolicyType {
    NONE,
    SERVICE,
    SERVICE_AD,
    PRIVACY,
    AD,
    NIGHT_PUSH,
    PERSONAL_INFO_COLLECTION_AD,
    YOUTH_POLICY
}
