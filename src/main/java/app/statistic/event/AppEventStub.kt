/*
 * Takes an App when constructed but keeps no property for it.
 */
package app.statistic.event

import com.solviria.offscreen.data.db.module.App

class AppEventStub(app: App)
