package app.reflect

import kotlin.reflect.KClass

/** Class names as the view model factories print them in their messages. */
object ClassNames {
    /** The fully qualified name, or null for a local or anonymous class. */
    fun canonicalName(kClass: KClass<*>): String? = kClass.qualifiedName
}
