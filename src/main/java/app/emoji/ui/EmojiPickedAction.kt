/*
 * Receives the picked emoji, posts it as a ChooseEmojiEvent on the default EventBus, then closes
 * the topmost page.
 */
package app.emoji.ui

import org.greenrobot.eventbus.EventBus
import app.core.PageManager
import com.solviria.offscreen.utils.model.Emoji
import event.ChooseEmojiEvent

object EmojiPickedAction : (Any?) -> Unit {
    override fun invoke(emoji: Any?) {
        EventBus.getDefault().post(ChooseEmojiEvent(emoji as Emoji))
        PageManager.getTopPage()?.finish()
    }
}
