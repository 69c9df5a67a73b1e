package app.font

/** The font loader under the package this caller names. */
typealias FontLoader = compat.FontLoader
