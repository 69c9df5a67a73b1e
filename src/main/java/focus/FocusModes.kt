package focus

import app.core.ResourceUtils
import com.solviria.offscreen.R

/** The focus modes in the order the focus mode dialog lists them, and their titles. */
object FocusModes {
    val all: List<FocusMode> = FocusMode.values().toList()

    fun getMode(name: String): String = ResourceUtils.getString2(
        if (name == FocusMode.strict.name) R.string.focus_setting_strict_mode_title else R.string.focus_setting_normal_mode_title
    )
}
