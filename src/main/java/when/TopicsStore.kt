/*
 * TopicsManagerBase bound to the system TopicsManager service, adding no members of its own.
 */
package `when`

import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
class TopicsStore(context: Context) :
    TopicsManagerBase(context.getSystemService(TopicsManager::class.java)) {

}
