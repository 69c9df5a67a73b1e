/*
 * Supplies random values from the calling thread's ThreadLocalRandom, fetched again on every
 * access.
 */
package app.randomsource

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import util.random.AbstractRandom

/**
 * 随机数实现，由 [ThreadLocalRandom] 实现。
 */
class ThreadLocalRandomSource() : AbstractRandom(0) {
    constructor(ignored: Int) : this()

    override val random: Random
        get() = ThreadLocalRandom.current()

    override fun nextIntBelow(n: Int): Int {
        // Returns 0 to n - 1; an n of 0 or less throws IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(0, n)
    }
}
