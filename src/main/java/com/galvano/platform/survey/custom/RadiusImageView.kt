/*
 * An image view that clips its drawing to a rectangle with separately rounded corners. The four
 * radii are read once at construction from the RadiusImageView styleable attributes, each
 * defaulting to zero. Each onDraw rebuilds the shared path from the current width and height,
 * clips the canvas to it, and only then lets the superclass draw the image inside that clip.
 */
package com.galvano.platform.survey.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.galvano.platform.survey.R

class RadiusImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var cornerRadiusTopLeft = 0f
    private var cornerRadiusTopRight = 0f
    private var cornerRadiusBottomLeft = 0f
    private var cornerRadiusBottomRight = 0f
    private val path = Path()

    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.RadiusImageView, 0, 0)
        try {
            cornerRadiusTopLeft = array.getDimension(R.styleable.RadiusImageView_cornerRadiusTopLeft, 0f)
            cornerRadiusTopRight = array.getDimension(R.styleable.RadiusImageView_cornerRadiusTopRight, 0f)
            cornerRadiusBottomLeft = array.getDimension(R.styleable.RadiusImageView_cornerRadiusBottomLeft, 0f)
            cornerRadiusBottomRight = array.getDimension(R.styleable.RadiusImageView_cornerRadiusBottomRight, 0f)
        } finally {
            // The recycle call sits in finally so the typed array is released even if a read
            // throws.
            array.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        path.reset()
        // addRoundRect takes x and y radius pairs clockwise from top-left, so each corner's value
        // is repeated to give circular arcs; for example, a top-left of 8 gives an 8 by 8 arc.
        path.addRoundRect(
            RectF(0F, 0F, width, height),
            floatArrayOf(
                cornerRadiusTopLeft,
                cornerRadiusTopLeft,
                cornerRadiusTopRight,
                cornerRadiusTopRight,
                cornerRadiusBottomRight,
                cornerRadiusBottomRight,
                cornerRadiusBottomLeft,
                cornerRadiusBottomLeft
            ),
            Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
