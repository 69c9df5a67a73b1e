package com.solviria.offscreen.focus.chooseEmoji

import app.log.EmojiUtils
import app.util2.DispatchLambda
import mvp.BasePresenter

/** Loads the emoji groups once the picker's views exist; DispatchLambda mode 4 lists them. */
class ChooseEmojiPresenter : BasePresenter<ChooseEmojiView>() {
    override fun onViewAttached() {
        EmojiUtils.loadEmojis { DispatchLambda(this, 4).invoke(it) }
    }
}
