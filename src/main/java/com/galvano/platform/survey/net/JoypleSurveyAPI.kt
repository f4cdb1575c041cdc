/*
 * Sends requests to a survey service and returns each reply as a JoypleResult holding a
 * JSONObject. Every URL starts from getSurveyUrl, which picks the live or development base from
 * JoypleGameInfoManager's isLiveServer flag and passes it through JoypleServer.resolve. The list,
 * detail and update calls send JSON POST bodies through post, while requestSurvey sends a GET with
 * no parameters. The fetch and update calls identify the character only through the Game-User-Info
 * header.
 */
package com.galvano.platform.survey.net

import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.internal.net.JoypleHttpCallNew
import com.galvano.platform.common.internal.net.JoypleHttpRequest
import com.galvano.platform.common.internal.net.SyncResponse
import com.galvano.platform.common.internal.net.http.HttpContentType
import com.galvano.platform.common.internal.net.http.HttpMethod
import com.galvano.platform.common.internal.net.http.HttpRequestType
import com.galvano.platform.common.server.JoypleServer
import org.json.JSONObject

object JoypleSurveyAPI {

    private const val QA_SURVEY_URI = "https://dev-ingame-survey.example/api/surveys/"
    private const val LIVE_SURVEY_URI = "https://ingame-survey.example/api/surveys/"
    private const val GAME_USER_INFO = "Game-User-Info"

    /**
     * A JSON POST with the client secret alone; gameUserInfo, when given, goes in the
     * Game-User-Info header.
     */
    private fun post(url: String, gameUserInfo: String?, parameters: Map<String, Any?>): JoypleResult<JSONObject> {
        val request = JoypleHttpRequest.Builder(url).apply {
            method(HttpMethod.POST)
            requestType(HttpRequestType.COMMON)
            contentType(HttpContentType.JSON)
            // List and detail calls pass null here, so their requests carry no Game-User-Info
            // header.
            if (gameUserInfo != null) addHeader(GAME_USER_INFO, gameUserInfo)
            parameters(JSONObject(parameters))
        }.build()
        // The raw response is wrapped in SyncResponse, and its joypleResult becomes the method's
        // result.
        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    /**
     * Game code and language are read from JoypleGameInfoManager on every call, so config changes
     * apply to the next request.
     */
    fun getSurveyAvailableList(characterId: String): JoypleResult<JSONObject> {
        val parameters = HashMap<String, Any?>()
        parameters["character_id"] = characterId
        parameters["gamecode"] = JoypleGameInfoManager.GetInstance().gameCode
        parameters["language-joyple"] = JoypleGameInfoManager.GetInstance().joypleLanguage

        // The base URI ends in a slash, so this appends info/available-list as further path
        // segments.
        val url = getSurveyUrl() + "info/available-list"
        return post(url, null, parameters)
    }

    fun getSurveyDetail(surveyId: String): JoypleResult<JSONObject> {
        val parameters = HashMap<String, Any?>()
        parameters["survey_id"] = surveyId
        parameters["language-joyple"] = JoypleGameInfoManager.GetInstance().joypleLanguage

        val url = getSurveyUrl() + "info/detail"
        return post(url, null, parameters)
    }

    /**
     * JoypleServer.resolve receives LIVE_SURVEY_URI when isLiveServer is true and QA_SURVEY_URI
     * otherwise, and its return value is used as it comes back.
     */
    fun getSurveyUrl(): String = JoypleServer.resolve(
            if (JoypleGameInfoManager.GetInstance().isLiveServer) LIVE_SURVEY_URI else QA_SURVEY_URI)

    fun requestSurvey(characterId: String, surveyId: String): JoypleResult<JSONObject> {
        // The survey id becomes the last path segment, so "42" gives .../api/surveys/42.
        // The character id is sent in the Game-User-Info header, and no parameters are set.
        val request = JoypleHttpRequest.Builder(getSurveyUrl() + surveyId).apply {
            method(HttpMethod.GET)
            requestType(HttpRequestType.COMMON)
            addHeader(GAME_USER_INFO, "character_id=$characterId;")
        }.build()
        return JoypleHttpCallNew.get(request) { SyncResponse(it) }.joypleResult
    }

    fun updateSurvey(surveyId: String, characterId: String, survey: Map<String, Any?>): JoypleResult<JSONObject> {
        // Posts the survey map as the JSON body to the same surveys/<id> path that requestSurvey
        // reads with GET, using the same header format; for example, character id 7 gives
        // character_id=7;.
        return post(getSurveyUrl() + surveyId, "character_id=$characterId;", survey)
    }
}
