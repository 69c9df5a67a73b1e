/*
 * Looks up Throwable's public addSuppressed(Throwable) method by reflection once, when the
 * companion is first initialized, and exposes it as a static field that stays null if nothing
 * matches.
 */
package app.util.suppress

import java.lang.reflect.Method

internal class AddSuppressedLookup {

    companion object {
        @JvmField
        val instance = AddSuppressedLookup()

        @JvmField
        val addSuppressedMethod: Method?

        init {
            var m: Method? = null
            val suppressed = Throwable::class.java.methods
            for (method in suppressed) {
                // Matches the overload by exact name, one parameter and its type.
                if ("addSuppressed" == method.name && method.parameterTypes.size == 1 && method.parameterTypes[0] == Throwable::class.java) {
                    m = method
                    break
                }
            }
            addSuppressedMethod = m
            for (method in suppressed) {
                if ("getSuppressed" == method.name) {
                    break
                }
            }
        }
    }
}
