/*
 * Holds the stream server's address and converts it to and from the JSON that AppPreferences
 * keeps.
 */
package com.topper865.core.data

import org.json.JSONObject

/** The panel's sign-in answer "server_info": host, port and protocol of the stream URLs. */
data class ServerInfo(val url: String = "", val port: String = "", val serverProtocol: String = "http") {

    fun baseUrl() = "$serverProtocol://$url:$port"

    fun toJson(): JSONObject = JSONObject().put("url", url).put("port", port).put("server_protocol", serverProtocol)

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) =
            ServerInfo(json.optString("url"), json.optString("port"), json.optString("server_protocol", "http"))
    }
}
