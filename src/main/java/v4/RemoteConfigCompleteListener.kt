/*
 * Uses the single-value logEvent, so the outcome lands in the mName parameter; the task's Boolean
 * result itself is not logged.
 */
package v4

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Logs how MainActivity's remote-config fetch ended ("remote_config": success / fail). */
class RemoteConfigCompleteListener : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        AnalyticsHelper.logEvent("remote_config", if (task.isSuccessful) "success" else "fail")
    }
}
