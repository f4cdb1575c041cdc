package com.galvano.platform.survey.net

import org.json.JSONObject
import unnamed.ApiRequestBody
import unnamed.ApiResponse
import unnamed.ClientRequest
import unnamed.JoypleResult
import unnamed.ResponseParser
import unnamed.ResultDispatcher
import unnamed.ServerConfig
import unnamed.ServerConfigHolder

object JoypleSurveyAPI {

    private const val QA_SURVEY_URI = "https://dev-ingame-survey.example/api/surveys/"
    private const val LIVE_SURVEY_URI = "https://ingame-survey.example/api/surveys/"

    /**
     * Game code and language are read from ServerConfigHolder.current on every call, so config
     * changes apply to the next request.
     */
    fun getSurveyAvailableList(characterId: String): JoypleResult {
        val parameters = HashMap<String, Any?>()
        parameters["character_id"] = characterId
        val config = ServerConfigHolder.current
        parameters["gamecode"] = config.gameCode
        parameters["language-joyple"] = config.language

        // Both base URIs end in a slash, so this yields .../api/surveys/info/available-list.
        val url = getSurveyUrl() + "info/available-list"
        val request = ClientRequest(url)
        request.mode = 2
        request.codePoint = 2
        request.flags = 3
        request.attributes = parameters

        val response = ResultDispatcher.dispatch(ApiRequestBody(request)) { json: JSONObject ->
            ResponseParser.parse(json, json)
        }
        // Throws ClassCastException if dispatch returns anything other than an ApiResponse.
        return (response as ApiResponse).toResult()
    }

    fun getSurveyDetail(surveyId: String): JoypleResult {
        val parameters = HashMap<String, Any?>()
        parameters["survey_id"] = surveyId
        parameters["language-joyple"] = ServerConfigHolder.current.language

        val url = getSurveyUrl() + "info/detail"
        val request = ClientRequest(url)
        request.mode = 2
        request.codePoint = 2
        request.flags = 3
        request.attributes = parameters

        val response = ResultDispatcher.dispatch(ApiRequestBody(request)) { json: JSONObject ->
            ResponseParser.parse(json, json)
        }
        return (response as ApiResponse).toResult()
    }

    fun getSurveyUrl(): String =
        if (ServerConfig.isGlobalBranch()) LIVE_SURVEY_URI else QA_SURVEY_URI

    fun requestSurvey(characterId: String, surveyId: String): JoypleResult {
        // The survey id becomes the last path segment, so "42" gives .../api/surveys/42.
        val request = ClientRequest(getSurveyUrl() + surveyId)
        request.mode = 1
        request.flags = 3
        // The character id is sent through setGameUserInfo, and no attributes are set.
        request.setGameUserInfo("character_id=$characterId;")

        val response = ResultDispatcher.dispatch(ApiRequestBody(request)) { json: JSONObject ->
            ResponseParser.parse(json, json)
        }
        return (response as ApiResponse).toResult()
    }

    fun updateSurvey(surveyId: String, characterId: String, survey: Map<String, Any?>): JoypleResult {
        val request = ClientRequest(getSurveyUrl() + surveyId)
        request.mode = 2
        request.codePoint = 2
        request.flags = 3
        request.setGameUserInfo("character_id=$characterId;")
        // The caller's map is sent as given, with no game code or language added.
        request.attributes = survey

        val response = ResultDispatcher.dispatch(ApiRequestBody(request)) { json: JSONObject ->
            ResponseParser.parse(json, json)
        }
        return (response as ApiResponse).toResult()
    }
}
