/*
 * Fills EmojiUtils.emojiCache each time the object is invoked. It reads the emoji.json asset into
 * one string, stores under the common-emoji label one Emoji for each entry of
 * EmojiUtils.emojiCodes, then parses the JSON and appends each kept Emoji to an ArrayList keyed by
 * its group. A read failure is logged and parsing goes on with whatever text was read; a null
 * parse result becomes an empty list.
 */
package app.log

import app.core.PageManager
import app.core.ResourceUtils
import app.log.JsonUtils
import app.res2.StringResources
import com.google.gson.reflect.TypeToken
import com.solviria.offscreen.utils.model.Emoji
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object EmojiLoader : () -> Unit {

    private fun reload() {
        val builder = StringBuilder()
        try {
            BufferedReader(InputStreamReader(PageManager.application.assets.open("emoji.json"))).use { br ->
                var line = br.readLine()
                while (line != null) {
                    builder.append(line)
                    line = br.readLine()
                }
            }
        } catch (e: IOException) {
            Logger.logError(e)
        }

        EmojiUtils.emojiCache[ResourceUtils.getString2(StringResources.choose_emoji_common)] =
            EmojiUtils.emojiCodes.map { Emoji("", "", ResourceUtils.getString2(StringResources.choose_emoji_common), it) }

        @Suppress("UNCHECKED_CAST")
        val emojis = JsonUtils.fromJson(builder.toString(), object : TypeToken<List<Emoji>>() {}.type) as List<Emoji>?
            ?: ArrayList<Emoji>()
        var lastGroup = ""
        emojis.forEach { emoji ->
            @Suppress("UNCHECKED_CAST")
            var list = EmojiUtils.emojiCache[emoji.group] as? ArrayList<Emoji>
            if (list == null) {
                list = ArrayList<Emoji>()
                EmojiUtils.emojiCache[emoji.group] = list
            }
            // Skips variants that share the first code point with the previous emoji
            if (emoji.codes.split(" ")[0] != lastGroup && emoji.codes.split(" ").size <= 2) {
                list += emoji
            }
            lastGroup = emoji.codes.split(" ")[0]
        }
    }

    override fun invoke() = reload()
}
