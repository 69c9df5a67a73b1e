package com.solviria.offscreen.setting.appOperation.limit

import mvp.PageView

/** The app limit editor page as its presenter sees it. */
interface EditAppLimitView : PageView
