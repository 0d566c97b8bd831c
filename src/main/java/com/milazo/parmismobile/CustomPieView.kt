/*
 * Draws a pie chart from an array of values, giving each slice a sweep in proportion to its share
 * of the total. It then paints a filled circle over the middle, which turns the pie into a ring.
 * Values and colors are set through the setters, and each setter redraws the view. Slice and
 * center colors are resolved through context.getColor, so they are read as color resource ids.
 */
package com.milazo.parmismobile

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import java.util.Arrays

class CustomPieView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {
    private val slicePaint = Paint()
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * A square whose side is the view's width, placed at the top-left and rebuilt on each draw.
     */
    private var bounds: RectF? = null
    private var dataPoints = FloatArray(0) // data points

    // array of colors for slices
    // you need at least one color for every data point
    // extra colors will be simply unused
    private var sliceColors =
        intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)

    init {
        slicePaint.isAntiAlias = true
        slicePaint.isDither = true
        slicePaint.style = Paint.Style.FILL
        centerPaint.color = Color.WHITE
        centerPaint.style = Paint.Style.FILL
    }

    /**
     * Sum of all data points, recomputed on every read.
     */
    val total: Float
        get() {
            var total = 0f
            for (data in dataPoints) total += data
            return total
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bounds = RectF(0f, 0f, width.toFloat(), width.toFloat())
        // angles of slices
        val sliceAngles = FloatArray(dataPoints.size)
        // fill with slice angles in degrees
        run {
            var i = 0
            val n = dataPoints.size
            while (i < n) {
                // For example, values 1 and 3 give a total of 4 and angles of 90 and 270; the fill
                // copies the current angle into all later slots, but each later pass overwrites
                // its own slot, so every slot ends with its own share.
                sliceAngles[i] = 360 * (dataPoints[i] / total)
                Arrays.fill(sliceAngles, i, dataPoints.size, sliceAngles[i])
                i++
            }
        }

        // draw pie slices
        var startAngle = 0f
        // Slices follow one another clockwise, starting from angle 0, which drawArc places at the
        // right-hand side.
        var i = 0
        val n = sliceAngles.size
        while (i < n) {
            slicePaint.color = context.getColor(sliceColors[i])
            canvas.drawArc(bounds!!, startAngle, sliceAngles[i], true, slicePaint)
            startAngle += sliceAngles[i]
            i++
        }

        // draw center hole (optional)
        val x: Float = (measuredWidth / 2).toFloat()
        val y: Float = (measuredHeight / 2).toFloat()
        val radius = Math.min(x, y)
        // The hole's radius is 40 pixels less than half the smaller side.
        canvas.drawCircle(x, y, radius - 40, centerPaint)
    }

    /**
     * Takes a color resource id, resolved here before it is stored in the paint.
     */
    fun setCenterColor(color: Int) {
        centerPaint.color = context.getColor(color)
        invalidate()
        requestLayout()
    }

    fun setDataPoints(dataPoints: FloatArray) {
        this.dataPoints = dataPoints
        invalidate()
        requestLayout()
    }

    fun setSliceColor(sliceColors: IntArray) {
        this.sliceColors = sliceColors
        invalidate()
        requestLayout()
    }
}
