package gradle

import kotlin.coroutines.Continuation

/**
 * Adapts a [Continuation] to an [OutcomeReceiver].
 */
fun <R, E : Throwable> Continuation<R>.asOutcomeReceiver(): ContinuationOutcomeReceiver<R, E> = ContinuationOutcomeReceiver(this)
