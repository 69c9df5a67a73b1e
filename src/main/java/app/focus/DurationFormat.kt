package app.focus

import app.log.DateUtils2

/**
 * The focus cards' duration text (share card, focus notifications): units as letters when
 * withLetters (1h2m), seconds only when detailed. shortenZero and accuracy keep the cards' call
 * form; each card passes constants.
 */
fun DateUtils2.formatDuration(
    time: Long,
    detailed: Boolean,
    withLetters: Boolean,
    shortenZero: Boolean,
    accuracy: Int,
): String = formatDuration(time, abbr = withLetters, detailed = detailed)
