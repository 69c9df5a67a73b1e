// Stand-in for Firebase's wrapping component factory (Firebase is not served on Maven Central).
package factory

import components.ComponentSpec

/** Wraps the factory of [component] under [name]; [kind] tells the wrappers apart. */
class WrappedFactory(@JvmField val kind: Int, @JvmField val name: String, @JvmField val component: ComponentSpec)
