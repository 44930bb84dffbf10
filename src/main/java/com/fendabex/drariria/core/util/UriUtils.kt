/*
 * Reads a content URI's MIME type and opens its stream through the context's ContentResolver; an
 * unknown type becomes an empty string, and UriUtils forwards to both.
 */
package com.fendabex.drariria.core.util

import android.content.Context
import android.net.Uri
import java.io.InputStream

fun Context.getMimeType(uri: Uri): String {
    return contentResolver.getType(uri) ?: ""
}

fun Context.openInputStream2(uri: Uri): InputStream? {
    return contentResolver.openInputStream(uri)
}

object UriUtils {
    fun getMimeType(context: Context, uri: Uri): String = context.getMimeType(uri)

    fun openInputStream(context: Context, uri: Uri): InputStream? = context.openInputStream2(uri)
}
