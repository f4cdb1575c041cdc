/*
 * Pairs a login type's code and name with how that type is shown.
 */
package com.galvano.platform.account

data class JoypleUIInfo(
    val loginTypeCode: Int,
    val loginType: String,
    val displayType: JoypleDisplayType = JoypleDisplayType.BAR // 기본값을 BAR로 설정
)
