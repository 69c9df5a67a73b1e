package app.pro

/** One row of the Pro page's feature list: its icon (null for none) and its title. */
class ProItem(@JvmField val iconRes: Int?, @JvmField val title: String)
