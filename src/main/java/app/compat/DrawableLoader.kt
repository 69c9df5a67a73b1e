package app.compat

/** The drawable look-up under the package this caller names. */
typealias DrawableLoader = compat.DrawableCompat
