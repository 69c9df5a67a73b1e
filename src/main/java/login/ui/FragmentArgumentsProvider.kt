/*
 * Returns the fragment itself for every kind except 2, which returns its arguments Bundle or
 * throws when none are set.
 */
package login.ui

import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(val kind: Int, val fragment: Fragment): () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment
            1 -> fragment
            2 -> fragment.arguments
                ?: throw IllegalStateException("Fragment $fragment has null arguments")
            else -> fragment
        }
    }
}
