/*
 * Draws a ring gauge: a translucent white 300-degree track and a white progress arc that starts at
 * the same angle. onMeasure fits the arc rectangle to the view, and setAngle stores the sweep and
 * asks for a redraw.
 */
package com.alvaza.cmwifi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import cm.lib.utils.DensityUtil
import kotlin.math.min

class MyProgressView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    // 尺寸
    var mWidth:Int = 0
    var mHeight:Int = 0
    var mRadius:Int = 0

    //画笔
    var mPaint = Paint()
    private val trackPaint = Paint()

    var mRect:RectF = RectF()

    /**
     * Android measures arc angles clockwise from three o'clock, so 120 starts at the lower left
     * and 120 + 300 = 420 ends at 60, leaving a 60-degree gap at the bottom.
     */
    private val startAngle = 120f

    private val sweepAngle = 300f

    private var angle = 0f


    init {
        mPaint.color =  Color.WHITE
        mPaint.strokeWidth = DensityUtil.dp2px(context,25f)
        mPaint.flags = Paint.ANTI_ALIAS_FLAG
        mPaint.style = Paint.Style.STROKE
        trackPaint.color = Color.parseColor("#88FFFFFF")
        trackPaint.strokeWidth = mPaint.strokeWidth
        trackPaint.flags = Paint.ANTI_ALIAS_FLAG
        trackPaint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPaint.color =  Color.WHITE
        canvas.drawArc(mRect, startAngle, angle,false,mPaint)
        canvas.drawArc(mRect, startAngle, sweepAngle, false, trackPaint);


    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        /**
          获取当前view最大宽高
         **/
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)

        val border = mPaint.strokeWidth
        mRadius = min(mWidth, mHeight) / 2

        // Example: a 400x300 view gives a radius of 150 and a rect of (50+s, s, 350-s, 300-s),
        // where s is the stroke width.
        mRect.set(mWidth / 2 - mRadius + border, mHeight / 2 - mRadius + border,
            mWidth / 2 + mRadius - border, mHeight / 2 + mRadius - border)


    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setAngle(value: Float) {
        // Because of the +20, setAngle(0) still draws a 20-degree arc. Nothing clamps the value,
        // so input above 280 sweeps past the end of the track.
        angle = value + 20
        invalidate()
    }
}
