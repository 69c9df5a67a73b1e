package com.solviria.offscreen.setting.appOperation

import mvp.PageView

/** The app operation page as its presenter sees it. */
interface AppOperationView : PageView
