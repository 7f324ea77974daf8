/*
 * Wraps the suspending TopicsManager.getTopics call as a Guava ListenableFuture for Java callers.
 * getTopicsAsync starts an async coroutine in a scope built from DispatcherHolder.dispatcher and
 * converts the result through FutureAdapter.
 */
package topics

import com.google.common.util.concurrent.ListenableFuture
import coroutines.Builders
import coroutines.DispatcherRegistry
import coroutines.ScopeFactory
import coroutinesupport.DispatcherHolder
import futures.FutureAdapter
import topicsapi.DefaultTopicsManager
import topicsapi.TopicsManager
import topicsapi.TopicsRequest
import topicsapi.TopicsResponse

public abstract class TopicsManagerFutures {

    public class Api33Ext4JavaImpl(
        mTopicsManager: DefaultTopicsManager,
    ) : TopicsManagerFutures() {
        /**
         * Exposes the given DefaultTopicsManager through the TopicsManager interface type.
         */
        @JvmField
        public val topicsManager: TopicsManager = mTopicsManager

        public fun getTopicsAsync(
            request: TopicsRequest,
        ): ListenableFuture<TopicsResponse> {
            val defaultDispatcher = DispatcherRegistry.defaultDispatcher
            // Each call creates a fresh scope and coroutine, so requests run independently.
            return FutureAdapter.toListenableFuture(
                Builders.async(
                    ScopeFactory.create(DispatcherHolder.dispatcher)
                ) {
                    topicsManager.getTopics(request)
                }
            )
        }
    }
}
