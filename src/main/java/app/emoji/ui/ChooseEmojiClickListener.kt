/*
 * Click handler for the emoji chooser; the mode fixed at construction decides what a click does.
 */
package app.emoji.ui

import android.view.View
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiActivity
import app.log.EmojiUtils
import app.log.RandomItemCallback
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiPresenter

class ChooseEmojiClickListener(val activity: ChooseEmojiActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            // Mode 0 acts as the back button; every other value, negatives included, takes the
            // random-pick branch.
            0 -> activity.onBackPressed()
            else -> {
                // Pick a random emoji; the chosen one is handed to EmojiPickedAction
                EmojiUtils.loadEmojis(RandomItemCallback(EmojiPickedAction))
            }
        }
    }
}
