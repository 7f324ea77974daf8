/*
 * Keeps one state reference that all updates change by compare-and-set through the shared
 * stateUpdater, retrying in loops instead of locking. addWaiter collects values into a list that
 * it replaces wholesale on each addition, and reports 1 when added, 2 when cancelled and 3 when
 * resumed or holding a Cancelled marker. tryResume succeeds only when the value was added.
 * Cancellation, through invoke or onCancellation, moves any state except RESUMED to CANCELLED.
 */
package selection

import coroutines.CancellationHandler
import coroutines.PendingOperation
import coroutines.Resumable
import coroutinesupport.Segment
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext

class SuspendWaiter<T> : CancellationHandler(), Completion, Resumable {

    @Volatile
    private var state: Any? = null

    override val context: CoroutineContext?
        get() = null

    override operator fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    override fun onCancellation(cause: Throwable?) {
        // Retries until the swap wins or RESUMED is seen, which cancellation never overwrites.
        while (true) {
            val st = stateUpdater.get(this)
            if (st === WaiterStates.RESUMED) return
            if (stateUpdater.compareAndSet(this, st, WaiterStates.CANCELLED)) return
        }
    }

    override fun tryResume(value: Any, idempotent: Any?): Boolean = addWaiter(value) == 1

    override fun attachSegment(segment: Segment<*>, index: Int) {}

    fun addWaiter(value: Any?): Int {
        while (true) {
            val state = stateUpdater.get(this)
            when (state) {
                is PendingOperation -> {
                    // Spins until another party replaces the pending operation.
                    continue
                }
                // already resumed
                WaiterStates.RESUMED, is SuspendWaiter<*>.Cancelled -> return 3

                WaiterStates.CANCELLED -> return 2

                WaiterStates.EMPTY -> {
                    val singletonList = listOf(value)
                    if (stateUpdater.compareAndSet(
                            this,
                            state,
                            singletonList
                        )
                    ) {
                        return 1
                    }
                    //try again, another party may modify the list of waiters
                    if (state == stateUpdater.get(this)) {
                        continue
                    }
                }

                is List<*> -> {
                    // Copy-on-write: a published list is never changed, so [a] is replaced by a
                    // new [a, b].
                    val arrayList = ArrayList(state).apply {
                        add(value)
                    }
                    if (stateUpdater.compareAndSet(
                            this,
                            state,
                            arrayList
                        )
                    ) {
                        return 1
                    }
                    //try again, another party may modify the list of waiters
                    if (state == stateUpdater.get(this)) {
                        continue
                    }
                }

                else -> error("Unexpected state: $state")

            }
        }
    }

    inner class Cancelled


    companion object {
        /**
         * One updater serves every instance; it needs the field named "state" to be volatile, or
         * newUpdater throws.
         */
        @JvmField
        val stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(
                SuspendWaiter::class.java,
                Any::class.java,
                "state"
            )

    }
}
