/*
 * Keeps, for this file only, one fixed empty ChooseEmojiBinding and a settable current one.
 */
package coroutines.internal

import app.database.adapters.ChooseEmojiBinding

private object SharedState {
    @JvmField
    val empty = ChooseEmojiBinding(null, null, null, 4)

    @JvmField
    var current: ChooseEmojiBinding? = null
}
