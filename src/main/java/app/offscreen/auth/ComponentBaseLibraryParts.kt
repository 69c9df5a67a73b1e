package app.offscreen.auth

// The parts of ComponentBase copied from library internals: a measurement component base whose
// host is a lost Play-services class (k0_2) and whose accessors override a lost interface (t0_2).
// Nothing in the app calls them, so they stand apart here, out of the build. ComponentBase keeps
// the title constructor that the report items call.

import android.content.Context

/**
 * The accessors below cast host to k0_2. They require construction through the k0_2 constructor,
 * or a host that is also a k0_2.
 */
abstract class ComponentBase : t0_2 {
    // (ComponentBase.host: Any)
    constructor(eventHandler: k0_2) {
        // The handler is passed to R2.j_2.g before it is stored.
        R2.j_2.g(eventHandler)
        this.host = eventHandler
    }

    constructor(apiHost: y2.h) {
        this.host = apiHost
    }


    override fun a(): Context {
        return (host as k0_2).a
    }

    override fun c(): k4.d_2 {
        return (host as k0_2).f
    }

    override fun f(): L_2 {
        return (host as k0_2).i.also { k0_2.e(it) }
    }

    override fun g(): f0_2 {
        return (host as k0_2).j.also { k0_2.e(it) }
    }

    fun getPreferences(): U_2 {
        return (host as k0_2).h.also { k0_2.i(it) }
    }

    fun getSettings(): y1_2 {
        return (host as k0_2).l.also { k0_2.i(it) }
    }

    override fun h(): U2.a_2 {
        return (host as k0_2).n
    }

    /**
     * Runs e() on the same object that g() returns.
     */
    fun flush() {
        (host as k0_2).j.also { k0_2.e(it) }.e()
    }
}
