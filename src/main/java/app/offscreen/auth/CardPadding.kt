package app.offscreen.auth

import androidx.cardview.widget.CardView
import app.ui.cardview.AppAdapterHolder

/** Gives the card held in [AppAdapterHolder.secondary] the padding its shadow needs. */
fun AppAdapterHolder.setCardPadding(left: Int, top: Int, right: Int, bottom: Int) {
    (secondary as CardView).setContentPadding(left, top, right, bottom)
}
