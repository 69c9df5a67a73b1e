package text

import logging.EventLogger as NotifyTexts

/** The night-owl notify page's texts as it shows them: the same form as the custom text's preview. */
object EventLogger {
    @JvmStatic
    fun format(text: String?): String = NotifyTexts.previewText(text)
}
