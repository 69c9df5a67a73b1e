package app.compat

/** The colour look-up under the package this caller names. */
typealias ColorCompat = compat.ColorCompat
