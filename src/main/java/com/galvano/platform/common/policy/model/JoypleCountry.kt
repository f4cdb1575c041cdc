/*
 * Holds one country as a code and display name pair.
 */
package com.galvano.platform.common.policy.model

data class JoypleCountry (val code: String, val name: String)
