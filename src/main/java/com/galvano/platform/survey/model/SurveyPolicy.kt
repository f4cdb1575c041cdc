/*
 * SurveyPolicy pairs a policy type with whether the user agreed to it, and toJson writes the type
 * by its constant name, which Survey's policy parser reads back with PolicyType.valueOf.
 */
package com.galvano.platform.survey.model

import java.io.Serializable
import org.json.JSONObject
import com.galvano.platform.common.policy.model.PolicyType

/**
 * SurveyPolicy 데이터 클래스
 * 설문조사 정책 정보를 담는 데이터 모델
 *
 */
data class SurveyPolicy(
    val type: PolicyType,
    var agreed: Boolean = false
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurveyPolicy) return false
        if (type != other.type) return false
        return agreed == other.agreed
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // agreed contributes 1 or 0, so an agreed policy hashes to 31 * type.hashCode() + 1.
        result = 31 * result + if (agreed) 1 else 0
        return result
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("type", type.name)
        put("agreed", agreed)
    }

    override fun toString(): String = "SurveyPolicy(type=$type, agreed=$agreed)"
}
