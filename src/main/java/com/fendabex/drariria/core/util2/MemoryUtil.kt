/*
 * Checks whether the device reports at least the requested number of free megabytes, and leans
 * towards true whenever the answer is unknown.
 */
package com.fendabex.drariria.core.util2

import android.app.ActivityManager
import android.content.Context

object MemoryUtil {

    @JvmStatic
    fun hasEnoughMemory(context: Context?, requiredMB: Long): Boolean {
        if (requiredMB <= 0L) return true
        return try {
            val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val info = ActivityManager.MemoryInfo()
            am.getMemoryInfo(info)
            val availableBytes = info.availMem
            if (availableBytes <= 0L || info.totalMem <= 0L) return true
            // Integer division rounds down, so 3,221,225,472 bytes gives 3072 MB.
            val availableMB = availableBytes / (1024L * 1024L)
            availableMB >= requiredMB
        } catch (e: Exception) {
            Logger2.logError("MemoryUtil.hasEnoughMemory exception: ${e.message}")
            true
        }
    }
}
