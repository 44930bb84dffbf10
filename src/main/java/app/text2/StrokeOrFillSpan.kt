/*
 * Applies a fill or stroke paint style to the span's text whenever Android updates its draw state.
 * A stroke copies width and miter from the StrokeStyle and maps its integer join and cap codes
 * onto Paint enums.
 */
package app.text2

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import graphics.FillStyle
import graphics.PaintStyle
import graphics.StrokeStyle

class StrokeOrFillSpan(
    val style: PaintStyle
) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint?) {
        // A null paint leaves nothing to update.
        tp ?: return
        when (style) {
            FillStyle -> {
                tp.style = Paint.Style.FILL
            }

            is StrokeStyle -> {
                tp.style = Paint.Style.STROKE
                tp.strokeWidth = style.width
                tp.strokeMiter = style.miter
                // Codes 0, 1 and 2 select miter, round and bevel joins; any other value falls back
                // to miter.
                tp.strokeJoin = when (style.join) {
                    0 ->
                        Paint.Join.MITER

                    1 ->
                        Paint.Join.ROUND

                    2 ->
                        Paint.Join.BEVEL

                    else ->
                        Paint.Join.MITER
                }
                // Codes 0, 1 and 2 select butt, round and square caps; any other value falls back
                // to butt.
                tp.strokeCap = when (style.cap) {
                    0 ->
                        Paint.Cap.BUTT

                    1 ->
                        Paint.Cap.ROUND

                    2 ->
                        Paint.Cap.SQUARE

                    else ->
                        Paint.Cap.BUTT
                }
                // Clears any path effect already on the paint, so an earlier effect such as a dash
                // does not alter the stroked outline.
                tp.pathEffect = null
            }
        }
    }
}
