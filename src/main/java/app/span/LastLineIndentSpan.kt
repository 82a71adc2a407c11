/*
 * Shifts only the last line of a layout sideways. It reserves no margin of its own and, when
 * LayoutHelper.needsShift approves that line, moves the canvas by the line's leading plus trailing
 * padding.
 */
package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import app.text.LayoutHelper

class LastLineIndentSpan : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean) = 0
    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        if (layout == null || paint == null) {
            return
        }
        val lineNumber = layout.getLineForOffset(start)
        if (lineNumber != layout.lineCount - 1)
            return
        if (!LayoutHelper.needsShift(layout, lineNumber))
            return
        val w = leadingPadding(layout, lineNumber, paint) + trailingPadding(layout, lineNumber, paint)
        if (w == 0F)
            return
        canvas!!.translate(w, 0F)
    }
}
