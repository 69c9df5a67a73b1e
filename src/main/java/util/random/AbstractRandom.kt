package util.random

import java.util.Random

/**
 * A RandomBase that hands its work to a java.util.Random: subclasses give that source either as
 * [random] or through [currentRandom].
 */
abstract class AbstractRandom(ignored: Int) : RandomBase() {

    open val random: Random
        get() = currentRandom()

    open fun currentRandom(): Random = random

    /** The upper [bitCount] bits of a random Int; 0 bits give 0. */
    override fun nextBits(bitCount: Int): Int = (random.nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

    override fun nextInt(): Int = random.nextInt()

    override fun nextIntUntil(until: Int): Int = nextIntBelow(until)

    /** 0 inclusive to [n] exclusive; a bound that is not positive throws IllegalArgumentException. */
    open fun nextIntBelow(n: Int): Int = random.nextInt(n)
}
