package `when`

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("NewApi", "ClassVerificationFailure")
class TopicsRequester(context: Context) :
    TopicsManagerBase(context.getSystemService(TopicsManager::class.java)) {
    /**
     *
     * Creates the GetTopicsRequest.
     *
     * @param requestInfo the user provided requestInfo including:
     * 1. app name of the SDK calling the Topics API
     * 2. flag to indicate if it's a topic usage or not
     *
     */
    override fun createRequest(requestInfo: TopicsRequestInfo): GetTopicsRequest {
        // Both values are copied straight from the request info. With the no-argument
        // TopicsRequestInfo, the SDK name is empty and no observation is recorded.
        return GetTopicsRequest.Builder()
            .setAdsSdkName(requestInfo.adsSdkName)
            .setShouldRecordObservation(requestInfo.shouldRecordObservation)
            .build()
    }
}
