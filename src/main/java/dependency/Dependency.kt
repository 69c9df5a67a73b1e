/*
 * Pairs a coroutine Mutex with an optional, replaceable WidgetConfigFactory subscriber.
 */
package dependency

import kotlinx.coroutines.sync.Mutex
import app.widget.WidgetConfigFactory

data class Dependency(
    val mutex: Mutex,
    var subscriber: WidgetConfigFactory? = null
)
