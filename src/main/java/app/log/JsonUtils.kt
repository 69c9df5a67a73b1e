package app.log

import com.google.gson.Gson
import com.google.gson.JsonIOException
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Type

object JsonUtils {

    val gson = Gson()

    /**
     * Any parse exception is logged and gives null, so null may mean either a failure or an empty
     * input.
     */
    fun fromJson(content: String?, typeToken: Type?): Any? {
        return try {
            gson.fromJson<Any?>(content, typeToken)
        } catch (e: java.lang.Exception) {
            Logger.logError(e)
            null
        }
    }

    /**
     * Uses the runtime class of any, not a declared type. An IOException is rethrown wrapped in
     * JsonIOException.
     */
    fun toJson2(any: Any): String {
        val stringWriter = StringWriter()
        try {
            gson.toJson(any, any::class.java, gson.newJsonWriter(stringWriter))
        } catch (e: IOException) {
            throw JsonIOException(e)
        }
        return stringWriter.toString()
    }
}
