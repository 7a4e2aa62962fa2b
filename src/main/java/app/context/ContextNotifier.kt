package app.context

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener as ContextListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds the current [Context] and passes it on to registered [ContextListener]s.
 *
 * Use [ContextNotifier.attach] to set the context and notify every listener,
 * [ContextNotifier.detach] to clear it, and [ContextNotifier.addListener] to register a
 * listener, which is notified at once if a context is already set.
 */
class ContextNotifier {
    @Volatile
    private var context: Context? = null
    /**
     * Copy-on-write set, so attach iterates a snapshot while listeners are added from other
     * threads; adding the same listener twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<ContextListener>()

    /**
     * Registers a listener on the [ContextNotifier]; calls [ContextListener.onContextAvailable] if the
     * Context is non-null to synchronize state.
     */
    fun addListener(listener: ContextListener) {
        // Replays the current context to the new listener before it is registered.
        context?.let { listener.onContextAvailable(it) }

        listeners += listener
    }

    /**
     * Sets notifier's underlying Context instance to null, to indicate it is no longer active.
     * Listeners are not notified.
     */
    fun detach() {
        context = null
    }

    /**
     * Sets notifier's underlying Context instance and calls [ContextListener.onContextAvailable]
     * on all listeners with it.
     */
    fun attach(context: Context) {
        this.context = context

        for (listener in listeners) {
            listener.onContextAvailable(context)
        }
    }


}
