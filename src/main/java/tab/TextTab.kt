package tab

/** The tab item under the package this caller names. */
typealias TextTab = app.tabs.TextTab
