/*
 * Maps a string to a policy UI type by exact, case-sensitive name match, and returns
 * CHECK_BOX_TERMS for any other string.
 */
package com.galvano.platform.common.policy.model

enum class PolicyUIType {

    CHECK_BOX_TERMS, IMPLICIT_TERMS;

    companion object {
        @JvmStatic
        fun valueOfPolicyUIType(themeType: String): PolicyUIType {
            if(themeType == CHECK_BOX_TERMS.toString()){
                return CHECK_BOX_TERMS
            }
            else if(themeType == IMPLICIT_TERMS.toString()){
                return IMPLICIT_TERMS
            }
            return CHECK_BOX_TERMS
        }
    }
}
