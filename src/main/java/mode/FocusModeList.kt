package mode

import focus.FocusMode

/** The focus modes offered, and the one used when the stored mode is none of them. */
object FocusModeList {
    val items: List<FocusMode> = FocusMode.values().toList()
    val defaultMode: FocusMode = FocusMode.normal
}
