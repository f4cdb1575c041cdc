package com.galvano.platform.facebook

import android.app.Activity
import android.os.Bundle
import com.galvano.platform.common.core.JoypleResult
import java.math.BigDecimal
import java.util.Currency
import org.json.JSONObject

/**
 * JoypleFacebookService loads the implementation by reflection through a static getInstance. The
 * JoypleResult values returned here are passed to JoypleUtils.throwException, so a failed result
 * becomes an exception at the caller.
 */
interface IJoypleFacebookHelper {
    /**
     * 퍼미션 추가 API
     */
    fun addPermissions(permissions : List<String>)

    /**
     * activateApp
     */
    fun activateApp(activity : Activity, appId : String)

    /**
     * 페이스북 모듈 초기화
     */
    fun init(activity : Activity) : JoypleResult<Void>

    /**
     * 디버그 모드 유무를 설정
     */
    fun setIsDebugEnabled(isDebugEnable : Boolean)

    /**
     *  Graph Api콜을 지원
     */
    fun executeGraphRequest(activity : Activity, graphPath : String) : JoypleResult<JSONObject>

    /**
     *  이미지 업로드 페이스북 다이얼로그
     */
    fun uploadImageToMediaLibrary(activity : Activity) : JoypleResult<Void>

    /**
     *  영상업로드 페이스북 다이얼로그
     */
    fun uploadVideoToMediaLibrary(activity : Activity) : JoypleResult<Void>

    /**
     *  친구찾기 페이스북 다이얼로그
     */
    fun openFriendFinderDialog(activity : Activity) : JoypleResult<Void>

    /**
     * 이벤트 기록 타입
     */
    fun logEventWithType(activity : Activity, eventName : String, valueTosum : Double?, parameters : Bundle)

    /**
     * 이벤트 기록 타입 ( 구매 항목 )
     */
    fun logPurchaseWithType(activity : Activity, purchaseAmount : BigDecimal, currency : Currency, parameters : Bundle)
}
