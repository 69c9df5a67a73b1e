/*
 * Marks one throwable as suppressed by another through the reflectively found method, or does
 * nothing when none was found.
 */
package app.util.suppress

open class ThrowableSuppressor() {

    constructor(ignored: Int) : this()

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val method = AddSuppressedLookup.addSuppressedMethod
        if (method != null) {
            method.invoke(cause, exception)
            return
        }
    }
}
