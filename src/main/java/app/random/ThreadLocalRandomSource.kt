/*
 * Lets Kotlin code use the calling thread's ThreadLocalRandom through the kotlin.random API. The
 * suppressions are needed because AbstractPlatformRandom is internal to the Kotlin standard
 * library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * [Random] implementation that delegates every call to the current thread's [ThreadLocalRandom].
 */
internal class ThreadLocalRandomSource : kotlin.random.AbstractPlatformRandom() {
    /**
     * This is looked up on every access instead of being stored, so each call uses the generator
     * of whichever thread makes it.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
