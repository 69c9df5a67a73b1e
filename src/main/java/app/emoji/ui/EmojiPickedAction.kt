package app.emoji.ui

import app.bus.EventDispatcher
import app.core.PageManager
import com.solviria.offscreen.utils.model.Emoji
import event.ChooseEmojiEvent

object EmojiPickedAction : (Emoji) -> Unit {
    override fun invoke(emoji: Emoji) {
        // Posts the choice, then closes the top page if there is one.
        EventDispatcher.getInstance().post(ChooseEmojiEvent(emoji))
        PageManager.getTopPage()?.finish()
    }
}
