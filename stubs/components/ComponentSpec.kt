// Stand-in for Firebase's component description (Firebase is not served on Maven Central).
package components

/** One registered component: its name, the types it provides, what it needs and its factory. */
class ComponentSpec(
    @JvmField val name: String?,
    @JvmField val interfaces: Set<Class<*>>,
    @JvmField val dependencies: Set<Any>,
    @JvmField val instantiation: Int,
    @JvmField val type: Int,
    @JvmField val factory: Any?,
    @JvmField val events: Set<Class<*>>
)
