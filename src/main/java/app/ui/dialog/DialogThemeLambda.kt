/*
 * A deferred lookup on a MaterialDialog: kind 0 gives the default corner radius dimension, and any
 * other kind resolves the floating background color from the window context.
 */
package app.ui.dialog

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.utils.MDUtil

class DialogThemeLambda(
    private val host: MaterialDialog,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> host.context.resources.getDimension(R.dimen.md_dialog_default_corner_radius)
        else -> MDUtil.resolveColor(host.windowContext, attr = R.attr.colorBackgroundFloating)
    }
}
