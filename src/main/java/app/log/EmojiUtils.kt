package app.log

import com.solviria.offscreen.utils.model.Emoji

object EmojiUtils {

    /**
     * Filled once by loadEmojis; while it holds any entry, later loads return it without
     * reloading.
     */
    val emojiCache = mutableMapOf<String, List<Emoji>>()

    private var loading = false
    private val pendingCallbacks = mutableListOf<(MutableMap<String, List<Emoji>>) -> Unit>()

    val emojiCodes = listOf(
        "\uD83D\uDC69\u200D\uD83D\uDCBB", // Woman Technologist
        "\uD83D\uDC68\u200D\uD83D\uDCBB", // Man Technologist
        "\uD83D\uDC69\u200D\uD83C\uDF93", // Woman Student
        "\uD83D\uDC68\u200D\uD83C\uDF93", // Man Student
        "\uD83D\uDC69\u200D\uD83C\uDF73", // Woman Cook
        "\uD83D\uDC68\u200D\uD83C\uDF73", // Man Cook
        "\uD83D\uDC69\u200D\uD83C\uDFA8", // Woman Artist
        "\uD83D\uDC68\u200D\uD83C\uDFA8", // Man Artist
        "\uD83C\uDFC3\u200D\u2640\uFE0F", // Woman Running
        "\uD83C\uDFC3\u200D\u2642\uFE0F", // Man Running
        "\uD83E\uDDD8\u200D\u2640\uFE0F", // Woman in Lotus Position
        "\uD83E\uDDD8\u200D\u2642\uFE0F", // Man in Lotus Position
        "\uD83C\uDFCB\uFE0F\u200D\u2640\uFE0F", // Woman Lifting Weights
        "\uD83C\uDFCB\uFE0F\u200D\u2642\uFE0F", // Man Lifting Weights
        "\uD83C\uDFCA\u200D\u2640\uFE0F", // Woman Swimming
        "\uD83C\uDFCA\u200D\u2642\uFE0F", // Man Swimming
        "\uD83D\uDE4B\u200D\u2640\uFE0F", // Woman Raising Hand
        "\uD83D\uDE4B\u200D\u2642\uFE0F", // Man Raising Hand
        "\uD83D\uDC69\u200D\uD83C\uDFEB", // Woman Teacher
        "\uD83D\uDC68\u200D\uD83C\uDFEB", // Man Teacher
        "\uD83D\uDC83", // Woman Dancing
        "\uD83D\uDD7A", // Man Dancing
        "\uD83D\uDC87\u200D\u2640\uFE0F", // Woman Getting Haircut
        "\uD83D\uDC87\u200D\u2642\uFE0F", // Man Getting Haircut
        "\uD83D\uDC86\u200D\u2640\uFE0F", // Woman Getting Massage
        "\uD83D\uDC86\u200D\u2642\uFE0F", // Man Getting Massage
        "\uD83D\uDC91", // Couple with Heart
        "\uD83D\uDC69\u200D\u2764\uFE0F\u200D\uD83D\uDC69", // Couple with Heart: Woman, Woman
        "\uD83D\uDC68\u200D\u2764\uFE0F\u200D\uD83D\uDC68", // Couple with Heart: Man, Man
        "✍\uFE0F",
        "\uD83D\uDCB5", // Banknote with Dollar Sign
        "\uD83D\uDCBC" // Briefcase
    )

    /**
     * Codes are space-separated hex code points, each turned into one or two chars; "41 42" yields
     * "AB". A token that isn't hex throws NumberFormatException. Empty or null codes fall back to
     * emojiStr, or "" when that is null too.
     */
    fun toEmojiString(emoji: Emoji): String {
        var str = ""
        if (emoji.codes.isNullOrEmpty()) {
            str = emoji.emojiStr ?: ""
        } else {
            val sb = StringBuilder()
            for (s in emoji.codes.split(" ")) {
                sb.append(Character.toChars(s.toInt(16)))
            }
            str = sb.toString()
        }
        return str
    }

    /**
     * The callback runs at once when the cache is filled, otherwise later on the main thread. It
     * is called even when loading fails, then with whatever the cache holds, possibly nothing.
     */
    fun loadEmojis(callback: (MutableMap<String, List<Emoji>>) -> Unit) {
        if (!loading && emojiCache.isNotEmpty()) {
            callback(emojiCache)
            return
        }
        pendingCallbacks.add(callback)
        if (loading) return
        loading = true

        // A null result leaves the cache empty, so the next call tries the load again.
        val onLoaded: (Map<String, List<Emoji>>?) -> Unit = { groups ->
            loading = false
            if (groups != null) {
                emojiCache.putAll(groups)
            }
            val callbacks = pendingCallbacks.toList()
            pendingCallbacks.clear()
            callbacks.forEach { it(emojiCache) }
        }
        val task: () -> Map<String, List<Emoji>> = {
            EmojiLoader().let { emojiCache }
        }

        // Run the task on the io scheduler and deliver the result on the main thread
        io.reactivex.rxjava3.core.Single.fromCallable { task() }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ onLoaded(it) }, { onLoaded(null) })
    }
}
