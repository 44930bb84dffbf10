/*
 * Holds the fixed settings for opening a database: context, optional name, callback, and the
 * downgrade and in-memory flags.
 */
package app.database

import android.content.Context
import callbacks.DatabaseCallback

class DatabaseConfiguration(
    val context: Context,
    val name: String?,
    val callback: DatabaseCallback,
    val allowDowngrade: Boolean,
    val inMemory: Boolean
)
