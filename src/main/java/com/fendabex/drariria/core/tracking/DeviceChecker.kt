package com.fendabex.drariria.core.tracking

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Tells the offerwall's entry check whether the device looks unsafe: rooted, an emulator, or a
 * process with a hooking framework.
 */
class DeviceChecker private constructor() {

    companion object {
        private val instance = DeviceChecker()

        @JvmStatic
        fun getInstance(): DeviceChecker = instance

        private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
    }

    fun isRooted(): Boolean = Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

    fun isEmulator(context: Context): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")

    /** A hooking framework loaded into the process. */
    fun isTampered(): Boolean = try {
        Class.forName("de.robv.android.xposed.XposedBridge")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
