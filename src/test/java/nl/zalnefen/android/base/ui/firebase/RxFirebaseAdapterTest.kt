/*
 * Feeds a RxFirebaseAdapter from a PublishSubject of child events. It checks that ADDED, CHANGED,
 * MOVED and REMOVED events rebuild the item list while the lifecycle is resumed, that pausing
 * drops the subscription and resuming renews it, and that a stream error reaches the error
 * listener. Adapter is the smallest concrete subclass; its views are blank, so only the item
 * bookkeeping is tested.
 */
package nl.zalnefen.android.base.ui.firebase

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import durdinapps.rxfirebase2.RxFirebaseChildEvent
import durdinapps.rxfirebase2.RxFirebaseChildEvent.EventType
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RxFirebaseAdapterTest {

    class Adapter(events: PublishSubject<RxFirebaseChildEvent<String>>) : RxFirebaseAdapter<String, RecyclerView.ViewHolder>(events) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    private val events = PublishSubject.create<RxFirebaseChildEvent<String>>()

    /**
     * Idling the main looper after each emission lets any work the adapter posts there run before
     * the next step.
     */
    private fun send(key: String, value: String?, previous: String?, type: EventType) {
        events.onNext(RxFirebaseChildEvent(key, value, previous, type))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eventsChangeTheItemsWhileTheLifecycleIsResumed() {
        val adapter = Adapter(events)
        val notified = mutableListOf<String>()
        // Attaches the adapter to a RecyclerView before registering the observer.
        RecyclerView(RuntimeEnvironment.getApplication()).adapter = adapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { notified += "insert $positionStart" }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { notified += "change $positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { notified += "remove $positionStart" }
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { notified += "move $fromPosition" }
        })
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }
        // The owner is already resumed when the adapter starts observing it.
        owner.registry.currentState = Lifecycle.State.RESUMED
        adapter.observeLifecycle(owner.lifecycle)

        // Trace: A added → [A]; B added after a → [A, B]; a changed → [A2, B]; b moved with no
        // previous child → [B, A2].
        send("a", "A", null, EventType.ADDED)
        send("b", "B", "a", EventType.ADDED)
        send("a", "A2", null, EventType.CHANGED)
        send("b", "B", null, EventType.MOVED)
        assertEquals(listOf("B", "A2"), adapter.items)
        // Removing b leaves [A2].
        send("b", null, null, EventType.REMOVED)
        assertEquals(listOf("A2"), adapter.items)
        // Only checks that some change was reported, not which ones.
        assertTrue(notified.isNotEmpty())

        // On pause the adapter leaves the subject without observers; on resume it subscribes
        // again.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        assertFalse(events.hasObservers())
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertTrue(events.hasObservers())
    }

    @Test
    fun errorsReachTheErrorListener() {
        val adapter = Adapter(events)
        val errors = mutableListOf<Throwable>()
        adapter.setOnErrorListener { errors += it }
        // observeLifecycle is never called here, yet the error reaches the listener once the
        // looper idles.
        events.onError(IllegalStateException("denied"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("denied", errors.single().message)
    }
}
