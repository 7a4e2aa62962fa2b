package ca.sollanor.eidmemobilesdk.eidapis

import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts shared by every EidAPI: requestCount and errorCount (responses received), both reset once
 * a response has been handled.
 */
object APICallCounter {
    val requestCount = AtomicInteger(0)
    val errorCount = AtomicInteger(0)
}
