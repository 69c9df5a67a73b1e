package app.share

import mvp.PageView

/**
 * The share page (ShareActivity) that ShareContentPresenter drives.
 */
interface IShareView : PageView
