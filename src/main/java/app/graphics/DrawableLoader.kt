package app.graphics

/** The drawable look-up under the package this caller names. */
typealias DrawableLoader = compat.DrawableCompat
