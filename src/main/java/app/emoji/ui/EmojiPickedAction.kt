package app.emoji.ui

import org.greenrobot.eventbus.EventBus
import app.core.PageManager
import com.solviria.offscreen.utils.model.Emoji
import event.ChooseEmojiEvent

object EmojiPickedAction : (Emoji) -> Unit {
    override fun invoke(emoji: Emoji) {
        // Posts the choice, then closes the top page if there is one.
        EventBus.getDefault().post(ChooseEmojiEvent(emoji))
        PageManager.getTopPage()?.finish()
    }
}
