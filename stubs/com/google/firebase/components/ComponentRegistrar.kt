// Stand-in for Firebase's com.google.firebase.components.ComponentRegistrar (Firebase is not served on Maven Central).
package com.google.firebase.components

/** Hands the components that a library registers. */
interface ComponentRegistrar {
    val components: List<*>
}
