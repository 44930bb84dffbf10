/*
 * Reads the install referrer through the referrer client, keeps any non-empty result in memory and
 * in shared preferences, and then ends the client connection. The client, provider and context are
 * all taken by casting fields reached through owner.c, so a wrong type throws before the
 * connection is ended. Only phase 0 reads data; any other phase just ends the connection.
 */
package io.bidmachine

import android.content.Context
import android.content.SharedPreferences
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.ReferrerDetails
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.g_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.d_2
import logging.ErrorLogger
import prefs.sharedPreferences
import referrer.InstallInfo
import task.Task

class InstallReferrerTask(
    val phase: Int,
    val owner: d_2,
) : Task {
    override fun execute() {
        val handler: g_2 = owner.c as g_2
        val client: InstallReferrerClient = handler.d as InstallReferrerClient
        if (phase == 0) {
            val provider: InstallInfoProvider = handler.e as InstallInfoProvider
            try {
                val response: ReferrerDetails = client.getInstallReferrer()
                // A result whose fields are all null or zero, for example installBeginTimestamp =
                // 0 with the rest null, fails the check below, and nothing is changed.
                val info: InstallInfo = provider.toInstallInfo(response)
                // Only non-empty referrer data is stored; missing or zero timestamps count as empty.
                if (info.installReferrer != null
                    || info.installVersion != null
                    || (info.referrerClickTimestamp ?: 0L) != 0L
                    || (info.installBeginTimestamp ?: 0L) != 0L
                    || (info.referrerClickServerTimestamp ?: 0L) != 0L
                    || (info.installBeginServerTimestamp ?: 0L) != 0L
                    || info.googlePlayInstant != null
                ) {
                    // The in-memory copy is set before the write, so it stays even if saving
                    // fails.
                    provider.installInfo = info
                    val preferences: SharedPreferences = sharedPreferences(handler.c as Context)
                    val edit = InstallInfoEdit(info)
                    // Failures while saving the preferences are ignored.
                    try {
                        val editor = preferences.edit()
                        edit.invoke(editor)
                        // apply() queues the write in the background, so disk errors are not
                        // reported here.
                        editor.apply()
                    } catch (ignored: Throwable) {
                    }
                }
            } catch (t: Throwable) {
                // Errors from reading or converting the referrer are logged rather than thrown, so
                // the connection below is still ended.
                ErrorLogger.log(t)
            }
        }
        client.endConnection()
    }
}
