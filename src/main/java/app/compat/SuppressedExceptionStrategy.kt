/*
 * Records a suppressed exception on a cause, using the inherited helper below SDK 19 and the
 * platform method otherwise, including off Android.
 */
package app.compat

import app.util.suppress.ThrowableSuppressor

open class SuppressedExceptionStrategy : ThrowableSuppressor() {

    /**
     * Being final, subclasses can't change which route is chosen for a given SDK level.
     */
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdk = AndroidVersion.sdkInt

        if (sdk != null && sdk < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }
}
