package app.widget

/**
 * Builds the one WidgetConfig of the process on first use.
 */
object WidgetConfigFactory {
    val instance: WidgetConfig by lazy { WidgetConfig() }
}
