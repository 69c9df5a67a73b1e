/*
 * Maps a Boolean to an input-type code, working as a (Boolean) -> Int function built on Kotlin's
 * Lambda base class. The companion exposes two shared instances, one built with kind 0 and one
 * with kind 1.
 */
package login.ui

import kotlin.jvm.internal.Lambda

class BooleanToIntMapper(arity: Int, val kind: Int): Lambda<Int>(arity), (Boolean) -> Int {
    // Input type for a password field: 145 shows the text, 129 hides it
    override fun invoke(value: Boolean): Int {
        return when (kind) {
            0 -> when (value) {
                true -> 145
                false -> 129
            }
            else -> when (value) {
                true -> 145
                false -> 129
            }
        }
    }

    companion object {
        @JvmField
        val FIRST_MAPPING = BooleanToIntMapper(1, 0)
        @JvmField
        val SECOND_MAPPING = BooleanToIntMapper(1, 1)
    }
}
