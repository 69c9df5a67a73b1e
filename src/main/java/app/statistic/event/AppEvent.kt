/*
 * Event object carrying an App; AppStatisticPresenter subscribes to it.
 */
package app.statistic.event

import com.solviria.offscreen.data.db.module.App

class AppEvent(val app: App)
