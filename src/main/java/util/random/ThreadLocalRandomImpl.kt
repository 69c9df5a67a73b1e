/*
 * Each currentRandom call returns whatever the holder's get() yields.
 */
package util.random

import java.util.Random

internal class ThreadLocalRandomImpl : AbstractRandom(0) {
    val threadLocal = ThreadLocalRandomHolder(0)

    override fun currentRandom(): Random = threadLocal.get()
}
