package com.fendabex.drariria.core.ui

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps emoji and other pictographs out of the inquiry form's text fields. Input without them
 * passes unchanged.
 */
class TextInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            val codePoint = Character.codePointAt(source, i)
            val type = Character.getType(codePoint)
            if (type != Character.SURROGATE.toInt() && type != Character.OTHER_SYMBOL.toInt() && !Character.isSupplementaryCodePoint(codePoint)) {
                kept.appendCodePoint(codePoint)
            }
            i += Character.charCount(codePoint)
        }
        // null keeps the source as typed.
        return if (kept.length == end - start) null else kept
    }
}
