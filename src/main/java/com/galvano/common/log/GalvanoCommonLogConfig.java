package com.galvano.common.log;

/**
 * Version string sent as log_sdk_version in every common log that LOG_SUB_ID builds.
 */
public class GalvanoCommonLogConfig {
    // 커먼로그 버전 코드
    public static final String GALVANO_COMMON_LOG_VERSION_CODE = "2.2.5";
}
