/*
 * The signed-in account's details, written to and read from JSON under the panel's snake_case keys
 * so that AppPreferences can keep them as a string.
 */
package com.topper865.core.data

import org.json.JSONObject

/** The panel's sign-in answer "user_info"; expDate in seconds. */
data class UserInfo(
    val username: String = "",
    val password: String = "",
    val status: String = "",
    val expDate: Long = 0
) {
    fun toJson(): JSONObject = JSONObject()
        .put("username", username).put("password", password).put("status", status).put("exp_date", expDate)

    companion object {
        // Missing keys give empty strings and expDate 0 instead of an exception.
        @JvmStatic
        fun fromJson(json: JSONObject) = UserInfo(
            json.optString("username"), json.optString("password"), json.optString("status"), json.optLong("exp_date")
        )
    }
}
