@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package suppression

import kotlin.random.FallbackThreadLocalRandom
import kotlin.random.Random
import java.lang.reflect.Method

/**
 * Best-effort helper that adds suppressed exceptions on platforms that ship the
 * native `Throwable.addSuppressed` API. Older runtimes simply drop
 * the exception while preserving the primary failure.
 */
internal open class SuppressionHelper {
  open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
    // Errors thrown by addSuppressed, such as self-suppression, arrive wrapped in
    // InvocationTargetException.
    ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
  }

  open fun createSink(): Random = FallbackThreadLocalRandom()

  private object ThrowableMethods {
    // Looked up once, on first use of ThrowableMethods; null when the runtime lacks addSuppressed,
    // which makes addSuppressedSafely do nothing.
    @JvmField
    val addSuppressedMethod: Method? =
      Throwable::class
        .java
        .methods
        .firstOrNull { method ->
          method.name == "addSuppressed" &&
            method.parameterTypes.singleOrNull() == Throwable::class.java
        }

    @JvmField
    val getSuppressedMethod: Method? =
      Throwable::class
        .java
        .methods
        .firstOrNull { method ->
          method.name == "getSuppressed"
        }
  }
}
