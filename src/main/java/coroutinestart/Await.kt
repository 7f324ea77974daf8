package coroutinestart

import coroutines.Failure
import coroutines.Outcome
import coroutinesupport.Scope
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Runs the block with receiver and this as its two arguments, then passes any non-suspended result
 * through makeCompletingOnce.
 */
fun <T> Scope.awaitResult(receiver: Scope, block: suspend Scope.() -> T): Any? {
    // A throw from the block becomes a Failure, so makeCompletingOnce sees it like any other result.
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as (Scope, Scope) -> Any?).invoke(receiver, this)
    } catch (e: Throwable) {
        Failure(false, e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val outcome = makeCompletingOnce(result)
    return when {
        // An EMPTY outcome is reported to the caller as suspended.
        outcome === Outcome.EMPTY -> COROUTINE_SUSPENDED
        outcome is Failure -> throw outcome.exception
        else -> Outcome.unwrap(outcome)
    }
}
