/*
 * Collects cache params for one tracking event on the context that runs the task, then hands them
 * over on the collector's main dispatcher. Two sources can feed one map, and each source is used
 * only if the event is enabled for it. The enabled event sets, the adapters, the logger and the
 * dispatcher all come from the shared collector.
 */
package io.bidmachine

import kotlinx.coroutines.withContext
import task.SuspendTask

internal class CacheParamsCollectionJob(
        private val collector: AdResponseCacheParamsCollector,
        private val eventType: TrackEventType,
        private val adResponse: AdResponse?,
        private val callback: AdResponseCacheParamsCollector.Callback,
) : SuspendTask() {
    override suspend fun execute(context: ah.h_2) {
        // A failing source only leaves its own params out.
        val params = buildMap {
            // A null adResponse makes cacheParams null, so nothing is added.
            if (eventType in collector.adResponseCacheEnabledEvents) {
                runCatching {
                    val cacheParams = adResponse?.let { collector.adResponseCacheParamsAdapter.getCacheParams(it) }
                    if (!cacheParams.isNullOrEmpty()) {
                        putAll(cacheParams)
                    }
                }
            }

            // Runs after the response params, so a duplicate key takes the adaptive-resources
            // value.
            if (eventType in collector.adaptiveResourcesCacheEnabledEvents) {
                runCatching {
                    // Any null along adObject, params or adaptiveResources skips the adapter.
                    val cacheParams = adResponse
                        ?.adObject
                        ?.params
                        ?.adaptiveResources
                        ?.let { collector.adaptiveResourcesCacheParamsAdapter.getCacheParams(it) }
                    if (!cacheParams.isNullOrEmpty()) {
                        putAll(cacheParams)
                    }
                }
            }
        }

        collector.logger.log(TAG) {
            "Cache params for: $eventType, adResponse = $adResponse: $params"
        }

        // The callback fires even when the map is empty, for example when the event is enabled for
        // neither source.
        withContext(collector.mainDispatcher) { callback.onParamsCollected(params) }
    }

    private companion object {
        const val TAG = "AdResponseCacheParamsCollector"
    }
}
