/*
 * Describes a named player game event with flat property values, built from JSON or through
 * Builder and handed to recordEvents.
 */
package com.galvano.platform.playgame

import org.json.JSONArray
import org.json.JSONObject

class JoyplePlayerGameEvent(val eventName: String, val eventProperties: Map<String, Any>) {
    constructor(jsonData: JSONObject) : this(
        eventName = jsonData.optString("event_name"),
        eventProperties = buildMap {
            // Only scalar values under "event_properties" are kept: JSON nulls, nested objects and
            // arrays are dropped, so {"lv":3,"tags":[1],"x":null} yields {lv=3}. A missing or
            // non-object "event_properties" gives an empty map.
            jsonData.optJSONObject("event_properties")?.let { property ->
                property.keys()?.forEach { key ->
                    property.opt(key)?.takeIf {
                        it != JSONObject.NULL && it !is JSONObject && it !is JSONArray
                    }?.let { value ->
                        put(key, value)
                    }
                }
            }
        })

    class Builder(private val eventName: String) {
        private val properties = mutableMapOf<String, Any>()

        // Each addProperty overload limits values to String, Boolean, Long or Double and returns
        // this Builder for chaining, and a repeated name replaces its earlier value.
        fun addProperty(propertyName: String, value: String) = apply {
            properties[propertyName] = value
        }

        fun addProperty(propertyName: String, value: Boolean) = apply {
            properties[propertyName] = value
        }

        fun addProperty(propertyName: String, value: Long) = apply {
            properties[propertyName] = value
        }

        fun addProperty(propertyName: String, value: Double) = apply {
            properties[propertyName] = value
        }

        fun build(): JoyplePlayerGameEvent {
            return JoyplePlayerGameEvent(eventName, properties)
        }
    }

    override fun toString(): String {
        return "JoyplePlayerGameEvent(eventName='$eventName', eventProperties=$eventProperties)"
    }
}
