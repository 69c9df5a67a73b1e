package app.ui.dialog

import V2.a_2

class DialogThemeLambda(
    private val host: MaterialDialog,
    private val kind: Int,
) : () -> Any? {

    /**
     * Kind 0 returns the corner radius in float pixels. Every other kind uses
     * colorBackgroundFloating.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> host.context.resources.getDimension(R.dimen.md_dialog_default_corner_radius)
        else -> a_2.o(host, R.attr.colorBackgroundFloating, null, 5)
    }
}
