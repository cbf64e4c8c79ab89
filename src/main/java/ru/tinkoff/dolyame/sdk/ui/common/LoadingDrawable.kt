/*
 * Draws a 270-degree arc whose start angle an endless one-second linear ValueAnimator turns from 0
 * to 360 degrees, redrawing on each frame. setVisible starts the animator on becoming visible and
 * cancels it on hiding, so whoever calls setVisible controls the spin. A drawable that is never
 * made visible stays at angle 0. Alpha and colour filter go to the shared paint and trigger a
 * redraw.
 */
package ru.tinkoff.dolyame.sdk.ui.common

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import ru.tinkoff.dolyame.sdk.analytics.DensityUtils

/**
 * A spinning arc; it spins only while visible.
 */
internal class LoadingDrawable(context: Context, @ColorInt color: Int) : Drawable() {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = DensityUtils.dpToPx(context, 2)
    }

    private val arcBounds = RectF()
    private var rotation = 0f
    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            rotation = it.animatedValue as Float
            invalidateSelf()
        }
    }

    val isRunning: Boolean
        get() = animator.isStarted

    override fun draw(canvas: Canvas) {
        // The stroke is centred on the path, so insetting by half its width keeps it inside the
        // bounds; a 2 dp stroke at density 2 is 4 px, which moves the arc 2 px in.
        val inset = paint.strokeWidth / 2
        arcBounds.set(bounds)
        arcBounds.inset(inset, inset)
        canvas.drawArc(arcBounds, rotation, 270f, false, paint)
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        val changed = super.setVisible(visible, restart)
        // An animation that is already running restarts only when restart is true, so repeated
        // visible calls do not send the arc back to 0.
        if (visible && (restart || !animator.isStarted)) animator.start()
        if (!visible) animator.cancel()
        return changed
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Translucent, because only the arc is painted and the rest stays transparent.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
