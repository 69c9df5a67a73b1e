package app.ui.cardview

/**
 * Small holder that several parts share: a list with the package names that guard it, or a
 * layout's root with the child views that its code binds. [kind] tells the uses apart.
 */
class AppAdapterHolder(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
    @JvmField var third: Any? = null
) : app.data.CountDownHolder {
    constructor(primary: Any?, secondary: Any?) : this(0, primary, secondary)

    /** As a list's data source (the app list): the primary list's rows. */
    override fun getCount(): Int = (primary as List<*>).size

    override fun getItem(position: Int): Any? = (primary as List<*>)[position]

    constructor(primary: Any?, secondary: Any?, third: Any?) : this(0, primary, secondary, third)
}
