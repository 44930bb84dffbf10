/*
 * Reads a content URI's display name through the content resolver and returns an empty string when
 * none is available.
 */
package com.fendabex.drariria.core.util2

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.IOException

object FileNameResolver {

    @Throws(IOException::class)
    fun getDisplayName(context: Context, uri: Uri): String {
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        return cursor?.use {
            val nameColumnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // A missing column or an empty cursor yields null, which becomes "", and use closes
            // the cursor in every case.
            if (nameColumnIndex >= 0 && it.moveToFirst()) it.getString(nameColumnIndex) else null
        } ?: ""
    }
}
