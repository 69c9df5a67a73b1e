package app.util.suppress

import app.randomsource.ThreadLocalRandomSource
import util.random.RandomBase

/** The platform helpers: suppressed exceptions (from ThrowableSuppressor) and the default random source. */
open class LongMath : ThrowableSuppressor() {

    /** RandomBase.Default forwards every call here: the calling thread's ThreadLocalRandom. */
    open fun defaultRandom(): RandomBase = ThreadLocalRandomSource()

    companion object {
        @JvmField
        val instance = LongMath()
    }
}
