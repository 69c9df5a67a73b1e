package lists

/** The list look-ups under the package this caller names. */
typealias ListUtils = app.util.ListUtils
