/*
 * Gson type token that captures List<Emoji> so deserialized elements stay Emoji.
 */
package com.solviria.offscreen.utils

import com.google.gson.reflect.TypeToken
import com.solviria.offscreen.utils.model.Emoji

class EmojiListTypeToken : TypeToken<List<Emoji>>()
