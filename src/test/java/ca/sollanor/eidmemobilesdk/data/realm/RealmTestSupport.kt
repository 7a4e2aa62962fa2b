package ca.sollanor.eidmemobilesdk.data.realm

import org.junit.Assert.assertTrue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Waits for the first answer of a manager call that replies on the Realm thread. */
fun <T> await(call: ((T) -> Unit) -> Unit): T {
    val latch = CountDownLatch(1)
    var result: T? = null
    call { if (latch.count > 0) { result = it; latch.countDown() } }
    assertTrue("no answer from the Realm thread", latch.await(20, TimeUnit.SECONDS))
    @Suppress("UNCHECKED_CAST")
    return result as T
}
