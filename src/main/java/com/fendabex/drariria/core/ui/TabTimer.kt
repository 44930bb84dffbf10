/*
 * Accumulates wall-clock milliseconds per tab in process-wide maps keyed as "DT_" plus the tab
 * name. startTab marks a start, stopTab adds the time since then to totalTimes, and reset clears
 * both maps.
 */
package com.fendabex.drariria.core.ui

import java.util.HashMap

object TabTimer {

    // A start time of 0 marks a tab that is currently not being timed
    private val startTimes = HashMap<String, Long>()

    val totalTimes = HashMap<String, Long>()

    fun reset() {
        startTimes.clear()
        totalTimes.clear()
    }

    fun startTab(tabName: String) {
        val key = tabKey(tabName)
        // A second start before a stop keeps the first timestamp.
        if (startTimes[key] == null || startTimes[key] == 0L) {
            startTimes[key] = System.currentTimeMillis()
        }
    }

    fun stopTab(tabName: String) {
        val key = tabKey(tabName)
        if (startTimes[key] == null || startTimes[key] == 0L) return
        val elapsed = System.currentTimeMillis() - startTimes[key]!!
        val total = totalTimes[key] ?: 0L
        totalTimes[key] = total + elapsed
        startTimes[key] = 0L
    }

    private fun tabKey(tabName: String) = "DT_$tabName"

}
