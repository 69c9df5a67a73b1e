package app.statistic.list

import mvp.PageView

/**
 * The app list page (AppStatisticListActivity) that its AppStatisticPresenter drives.
 */
interface AppStatisticListView : PageView
