package com.solviria.offscreen.focus.chooseEmoji

import mvp.PageView

/** The emoji picker page that ChooseEmojiPresenter fills. */
interface ChooseEmojiView : PageView
