/*
 * Draws a custom scanner viewfinder over the base ViewfinderView output: a thin white outline of
 * the framing rectangle, green L-shaped marks on its corners, and a centred hint line below it.
 * Sizes are dp or sp values converted once through the density fields when the view is built.
 */
package com.jalsania.android.qrcode.scanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.journeyapps.barcodescanner.ViewfinderView

/**
 * 自定义扫描框视图
 *
 * - 白色矩形边框
 * - 四角绿色 L 型高亮
 * - 框外居中文本
 */
class WhiteFrameViewfinderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewfinderView(context, attrs) {

    /**
     * Sizes below are multiplied by this dp factor; text size uses the sp factor on the next line
     * so it follows the user's font scale.
     */
    private val density = resources.displayMetrics.density
    private val scaledDensity = resources.displayMetrics.scaledDensity

    /** 白色边框画笔 */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 0.75f * density
    }

    /** 绿色四角画笔 */
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#08f909")
        style = Paint.Style.STROKE
        strokeWidth = 4f * density
        strokeCap = Paint.Cap.SQUARE
    }

    /** 白色文本画笔 */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 15f * scaledDensity
    }

    /** 四角 L 形线段长度 */
    private val cornerLength = 12f * density

    /** 文本距离扫描框底部的间距 */
    private val textMarginTop = 12f * density

    /** 文本距离视图底部的间距 */
    private val textMarginBottom = 16f * density

    /** 提示文本 */
    private val hintText = context.getString(R.string.scanner_viewfinder_hint)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When framingRect is null only the parent's drawing is shown.
        val frame = framingRect ?: return

        // 1. 白色矩形边框
        canvas.drawRect(frame, borderPaint)

        // 2. 四角绿色高亮
        drawCorners(canvas, frame.left.toFloat(), frame.top.toFloat(),
            frame.right.toFloat(), frame.bottom.toFloat())

        // 3. 框外文本，优先跟随扫描框下方；底部空间不足时向上收，避免画出屏幕
        val desiredBaseline = frame.bottom + textMarginTop - textPaint.ascent()
        // ascent is negative, so subtracting it puts the text top textMarginTop below the frame;
        // this cap keeps the descent textMarginBottom above the view's bottom edge.
        val maxBaselineInScreen = height - textMarginBottom - textPaint.descent()
        // E.g. at density 2 with frame.bottom 1500, height 1600, ascent -28 and descent 8: desired
        // is 1552, the cap is 1560, so 1552 is used.
        val textBaseline = minOf(desiredBaseline, maxBaselineInScreen)
        canvas.drawText(hintText, frame.exactCenterX(), textBaseline, textPaint)
    }

    /**
     * 绘制四角 L 形装饰
     *
     * 每角由两条短线组成，长度 [cornerLength]，沿矩形边延伸
     */
    private fun drawCorners(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ) {
        val length = cornerLength
        // Each corner draws one horizontal and one vertical segment of cornerLength out from a
        // frame corner; square caps make the two meet fully.
        val horizontalEndX = left + length
        val verticalEndY = top + length
        val oppositeCornerX = right - length
        val oppositeCornerY = bottom - length

        // 左上角
        canvas.drawLine(left, top, horizontalEndX, top, cornerPaint)
        canvas.drawLine(left, top, left, verticalEndY, cornerPaint)

        // 右上角
        canvas.drawLine(oppositeCornerX, top, right, top, cornerPaint)
        canvas.drawLine(right, top, right, verticalEndY, cornerPaint)

        // 左下角
        canvas.drawLine(left, oppositeCornerY, left, bottom, cornerPaint)
        canvas.drawLine(left, bottom, horizontalEndX, bottom, cornerPaint)

        // 右下角
        canvas.drawLine(oppositeCornerX, bottom, right, bottom, cornerPaint)
        canvas.drawLine(right, oppositeCornerY, right, bottom, cornerPaint)
    }
}
