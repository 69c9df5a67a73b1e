package dependency

import C6.Mutex
import T3.WidgetConfigFactory

/**
 * Holds a mutex and an optional subscriber; subscriber may be set or cleared later.
 */
data class Dependency(
    val mutex: Mutex,
    var subscriber: WidgetConfigFactory? = null
)
