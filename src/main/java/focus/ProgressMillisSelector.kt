/*
 * Selector that returns a Focus's progressMillis as a comparison key for sorting.
 */
package focus

import com.solviria.offscreen.data.db.module.Focus

object ProgressMillisSelector : Function1<Focus, Comparable<*>?> {
    override fun invoke(focus: Focus): Comparable<*>? {
        return focus.progressMillis
    }
}
