package com.quavavo.pztranslate.http.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestHandler
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response

/**
 * Parses the whole body into the listener's model (its fields sit at the top level next to code and
 * message). A non-zero code or an HTTP error becomes an exception carrying the server's message;
 * a listener of okhttp3.Response gets the response itself.
 */
class RequestHandler(private val gson: Gson = Gson()) : IRequestHandler {

    override fun requestSuccess(api: IRequestApi, response: Response, type: Type): Any? {
        if (type == Response::class.java) {
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} ${response.message}")
            return response
        }
        val text = response.body?.string().orEmpty()
        val json = try {
            JsonParser.parseString(text)
        } catch (e: Exception) {
            null
        }
        val data = if (json is JsonObject) gson.fromJson(json, HttpData::class.java) else null
        if (!response.isSuccessful || data == null || data.code != 0) {
            throw IOException(data?.message ?: "HTTP ${response.code} ${response.message}")
        }
        return if (type == String::class.java) text else gson.fromJson<Any>(json, type)
    }
}
