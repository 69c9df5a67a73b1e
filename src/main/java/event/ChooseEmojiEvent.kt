/*
 * Event object carrying the Emoji that was chosen.
 */
package event

import com.solviria.offscreen.utils.model.Emoji

data class ChooseEmojiEvent(val emoji: Emoji)
