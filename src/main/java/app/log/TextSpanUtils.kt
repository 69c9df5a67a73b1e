/*
 * Makes digit runs stand out by shrinking the text around them to half size. buildSizedSpans finds
 * digit runs with a regex and covers each gap before, between and after them with an
 * AbsoluteSizeSpan measured in pixels. resizeText rebuilds a TextView's text from its own pixel
 * text size.
 */
package app.log

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import java.util.regex.Pattern

object TextSpanUtils {

    // Shrinks every non-digit run that follows or sits between digit runs to half the text size
    fun buildSizedSpans(
        textSize: Float,
        text: String
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(text)
        val matcher = Pattern.compile("\\d+").matcher(text)
        val smallSize = (textSize / 2).toInt()
        var lastEnd = -1
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            if (start != 0) {
                if (lastEnd < 0) {
                    // Text before the first digit run is shrunk too, and text with no digits gets
                    // no spans. Example: in "12h30m" only "h" and "m" shrink.
                    spannable.setSpan(AbsoluteSizeSpan(smallSize), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                } else {
                    spannable.setSpan(AbsoluteSizeSpan(smallSize), lastEnd, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            lastEnd = end
        }
        if (lastEnd < text.length && lastEnd >= 0) {
            spannable.setSpan(AbsoluteSizeSpan(smallSize), lastEnd, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
    
    fun resizeText(textView: TextView) {
        textView.text = buildSizedSpans(textView.textSize, textView.text.toString())
    }
}
