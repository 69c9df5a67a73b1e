package util.random

import app.util.suppress.LongMath
import java.io.Serializable

/**
 * The base class for random number generator implementations.
 */
abstract class RandomBase {

    /**
     * Returns a random integer whose lowest [bitCount] bits are random.
     */
    abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns the next random number as an `Int`, built from 32 random bits.
     */
    open fun nextInt(): Int = nextBits(32)

    /**
     * Returns a random number between `0` (inclusive) and [until] (exclusive).
     */
    open fun nextIntUntil(until: Int): Int = nextIntBounded(until)

    /**
     * Returns a random number between `0` (inclusive) and [until] (exclusive)
     * that is distributed uniformly among the first [until] numbers.
     */
    open fun nextIntBounded(until: Int): Int {
        // Zero and negative bounds fall through to the exception, e.g. until = 0 reports "[0, 0)".
        if (until > 0) {
            if (until <= 0 && until != Int.MIN_VALUE) {
                do {
                    val n = nextInt()
                    if (n >= 0 && n < until) {
                        return n
                    }
                } while (true)
            } else {
                // Index of the highest set bit. For until = 8 this is 3, and nextBits(3) yields
                // 0..7.
                val bits = 31 - until.countLeadingZeroBits()
                // For a power of two, masking bits is already uniform, so no retry is needed.
                val n = if ((-until and until) == until/* i.e. until is a power of 2 */) nextBits(bits)
                else {
                    var v: Int
                    var bound: Int
                    do {
                        // ushr 1 gives a non-negative 31-bit value, so % never returns a negative
                        // result.
                        v = nextInt() ushr 1
                        bound = v % until
                    } while (v - bound + (until - 1) < 0)
                    bound
                }
                return n
            }
        }
        throw IllegalArgumentException("Random range is empty: [0, $until).")
    }

    /**
     * Every call is forwarded to implementation, so overrides in this object never use the base
     * algorithm.
     */
    companion object Default : RandomBase(), Serializable {
        override fun nextBits(bitCount: Int): Int = implementation.nextBits(bitCount)

        override fun nextInt(): Int = implementation.nextInt()

        override fun nextIntUntil(until: Int): Int = implementation.nextIntUntil(until)

        override fun nextIntBounded(until: Int): Int = implementation.nextIntBounded(until)

        val implementation: RandomBase = LongMath.instance.defaultRandom()
    }
}
