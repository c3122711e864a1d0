/*
 * Returns random values from the calling thread's own ThreadLocalRandom, so threads never share
 * one generator.
 */
package random.source

import random.base.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomProvider() {
    override fun nextInt(from: Int, until: Int): Int {
        // until is exclusive, and from must be less than until.
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun random(): Random {
        return ThreadLocalRandom.current()
    }

}
