/*
 * Gathers string keys as compile-time constants in one object so every caller spells them the same
 * way. Because they are const, their values are copied into calling code at compile time, so
 * changing one means recompiling the code that uses it.
 */
package com.galvano.platform

object AppConstants {
    const val LOGIN_TYPE = "login_type"

    const val UID = "uid"
    const val ID = "id"
    const val PW = "pw"
    const val ID_TOKEN = "id_token"
    const val NONCE = "nonce"
    const val SNS_ACCESS_TOKEN = "sns_access_token"
    const val ACCESS_TOKEN = "access_token"
    const val PGS_USER_KEY = "pgs_user_key"
    const val NICKNAME = "nickname"
    /**
     * The value differs from the constant name, as do LANGUAGE and ID_NUMBER, so anything matching
     * by value must use the literal, not the name.
     */
    const val GAMECODE = "gcode"

    const val AUTH_TOKEN = "auth_token"
    const val AUTH_TYPE = "auth_type"
    const val LANGUAGE = "lan"
    const val SERVER = "server"
    const val SNS_KEY = "sns_key"
    const val USER_KEY = "user_key"
    const val USER_ID = "user_id"
    const val PASSWORD = "password"
    const val POLICY = "policy"
    const val GAME_EXISTS = "game_exists"
    const val DEVICE_COLLECT_STATE = "device_collect_state"
    const val EMAIL = "email"
    const val CLIENT_SECRET = "client_secret"
    const val EXTRA_DATA = "extra_data"

    /**
     * These three values join user and key without an underscore, unlike USER_KEY.
     */
    const val ENCRYPTED_USER_KEY = "encrypted_userkey"
    const val VERIFIED_USERKEY = "verified_userkey"
    const val SELECTED_USERKEY = "selected_userkey"
    const val PASSWORD_MATCH = "password_match"
    const val USER_FIELDS = "user_fields"
    const val ID_NUMBER = "idnumber"
    const val NAME = "name"
    const val MARKET = "market"
    const val PRODUCT_NAME = "product_name"
    const val PRODUCT_PRICE = "product_price"
    const val EXTERNAL_BENEFIT_BADGE = "external_benefit_badge"
    const val EXTERNAL_BENEFIT_DESCRIPTION = "external_benefit_description"
    const val MCC = "mcc"
    const val JDID = "jdid"
    const val Payment_Limit_Config = "payment_limit_config"
}
