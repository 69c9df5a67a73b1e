package scrollalpha

import app.titlebar.AlphaController
import app.titlebar.AlphaListener

/** Recolours the title bar's views as the controller's alpha changes. */
class ChartValueSelector : AlphaListener {
    var alphaViews: List<SoundLoadListener> = emptyList()
    var controller: AlphaController? = null

    fun setAlpha(alpha: Float) {
        for (view in alphaViews) view.setAlpha(alpha)
    }

    override fun onAlphaChanged(alpha: Float) = setAlpha(alpha)
}
