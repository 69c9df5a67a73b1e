package factory

import android.app.Service

/**
 * OffScreenService's notifier, created once when the service first starts; nothing is called on
 * it.
 */
class ServiceNotifier(val service: Service, val kind: Int)
