package com.galvano.platform.billing.model

/**
 * 프로모션 대상
 */
enum class TargetType {
    /**
     * 유저키
     */
    USERKEY,
    /**
     * 게임 캐릭터 id
     */
    GAME_CHARACTER_ID;

    companion object {
        /**
         * 문자열을 [TargetType]로 변환
         * @param value 변환할 문자열
         * @return [TargetType] 또는 [USERKEY]
         */
        @JvmStatic
        fun fromString(value: String?): TargetType {
            // Case-insensitive, so "game_character_id" gives GAME_CHARACTER_ID. Null, empty and
            // unknown values become USERKEY.
            return entries.find { it.name.equals(value, ignoreCase = true) } ?: USERKEY
        }
    }
}
