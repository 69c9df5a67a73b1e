package app.log

import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Type

object JsonUtils {

    val gson = y4.j_2()

    /**
     * Any parse exception is logged and gives null, so null may mean either a failure or an empty
     * input.
     */
    fun fromJson(content: String?, typeToken: Type?): Any? {
        return try {
            gson.c(content, typeToken)
        } catch (e: java.lang.Exception) {
            e.logError()
            null
        }
    }

    /**
     * Uses the runtime class of any, not a declared type. An IOException is rethrown wrapped in
     * y4.m_2.
     */
    fun toJson2(any: Any): String {
        val stringWriter = StringWriter()
        try {
            gson.g(any, any::class.java, gson.e(stringWriter))
        } catch (e: IOException) {
            throw y4.m_2(e)
        }
        return stringWriter.toString()
    }
}
