package com.solviria.offscreen.focus.statistic

import android.view.View
import binding.ChooseEmojiBinding
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.itemview.SelectTagView

/*
 * The names under which the focus statistic page reads the tag selector in its title bar
 * (ChooseEmojiBinding kind 8: the emoji layout, then the text) and a tag's icon fields.
 */

val SelectTagView.viewBinding: ChooseEmojiBinding get() = binding
val ChooseEmojiBinding.container: View get() = firstView
val ChooseEmojiBinding.countText: View get() = secondView

fun Tag.getEmoji(): String = emoji
fun Tag.isDefault(): Boolean = isDefault
