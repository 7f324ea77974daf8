/*
 * One-method callback; implementers resume their own flow in onAdComplete.
 */
package o4

/**
 * Told when a full-screen ad step is over (closed, failed or not shown), so the caller goes on.
 */
interface AdShowCompleteListener {
    fun onAdComplete()
}
