package factory

/**
 * Process-wide holder of the service side, created on first use.
 */
class ServiceFactory private constructor() {
    companion object {
        val instance: Lazy<ServiceFactory> = lazy { ServiceFactory() }
    }
}
