/*
 * Shrinks its own text after every layout so that one line fits the inner width. It steps the size
 * down one pixel at a time, stops at a floor, and calls an optional callback before applying the
 * size.
 */
package com.selmemex.mobilesdk.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class AutoFitTextView : TextView {
    /**
     * Floor for shrinking, in scaled pixels; onLayout multiplies it by scaledDensity.
     */
    @JvmField
    var minTextSize = 6

    @JvmField
    var listener: (() -> Unit)? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val text = text!!.toString()
        // Inner width minus one pixel; for example, width 100 with 10 padding on each side gives
        // 79.
        val targetWidth = width - paddingLeft - paddingRight - 1
        var size = textSize
        // minimum text size in scaled pixels
        val minSize = context.resources.displayMetrics.scaledDensity * minTextSize
        val textPaint = Paint()
        // Starts from the current size and drops 1 px per pass until the text fits; once the floor
        // is reached, the floor is used.
        while (true) {
            textPaint.textSize = size
            if (targetWidth >= textPaint.measureText(text)) break
            if (minSize >= size) {
                size = minSize
                break
            }
            --size
        }
        // Runs on every layout, before the new size is set.
        listener?.invoke()
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setNotifyListener(unit: (() -> Unit)) {
        listener = unit
    }
}
