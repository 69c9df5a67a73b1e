package membership

import mvp.PageView

/** The Pro page: shows the texts for the current membership. */
interface ProView : PageView {
    fun updateTexts()
}
