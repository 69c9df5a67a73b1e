package app.focus

import app.core.ResourceUtils
import app.res2.StringResources

/** Display names of the focus modes ("normal", "strict") as stored on a focus and in the settings. */
object FlipClockLabels {
    fun getModeName(mode: String?): String = ResourceUtils.getString2(
        if (mode == "strict") StringResources.focus_mode_strict else StringResources.focus_mode_normal
    )
}
