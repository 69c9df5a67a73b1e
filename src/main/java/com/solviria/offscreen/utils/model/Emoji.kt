/*
 * Emoji value with codes, name and group, plus optional mutable emojiStr.
 */
package com.solviria.offscreen.utils.model

data class Emoji(
    val codes: String,
    val name: String,
    val group: String,
    var emojiStr: String? = null,
)
