/*
 * A MaterialButton that can replace its own content with a centred loading drawable. The init
 * block reads the initial progress flag and colour from XML attributes, then creates the drawable
 * with this view as its callback. onLayout positions the drawable, and onDraw paints either the
 * drawable or the normal button. The drawable's visibility is recomputed from attach state, window
 * visibility and isShown whenever any of these change, or when setProgressShown is called with
 * update set to true.
 */
package ru.tinkoff.dolyame.sdk.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import ru.tinkoff.dolyame.sdk.R

internal class DolyameLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    private var showProgress: Boolean = false
    /**
     * Used as a square side around the centre with loaderSize / 2 on each side, so an odd size
     * loses a pixel: 25 gives a half of 12 and a 24 px square.
     */
    private val loaderSize = context.resources.getDimensionPixelSize(R.dimen.dolyame_loader_size)
    private var progressDrawable: LoadingDrawable? = null
    private var attached: Boolean = false

    init {
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.DolyameLoadingButton
        )

        // update is false because progressDrawable is still null here; visibility is synced later
        // in onAttachedToWindow.
        setProgressShown(
            styledAttributes.getBoolean(R.styleable.DolyameLoadingButton_dlb_showProgress, false),
            false
        )

        val progressColor = styledAttributes.getColor(
            R.styleable.DolyameLoadingButton_dlb_progressColor,
            ContextCompat.getColor(context, R.color.dolyame_black)
        )
        styledAttributes.recycle()

        // Setting the view as callback lets invalidateSelf reach it, and verifyDrawable accepts
        // this drawable.
        progressDrawable = LoadingDrawable(context, progressColor).apply {
            callback = this@DolyameLoadingButton
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Coordinates are local to the view, so they are computed from the size and not from left
        // and top. For example, a 300×48 view with a 24 px loader gets bounds (138, 12, 162, 36).
        val centerX = (right - left) / 2
        val centerY = (bottom - top) / 2
        progressDrawable?.setBounds(
            centerX - (loaderSize / 2),
            centerY - (loaderSize / 2),
            centerX + (loaderSize / 2),
            centerY + (loaderSize / 2)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Skipping super.onDraw hides the text and icon, while the background drawn before onDraw
        // still shows.
        if (showProgress) progressDrawable?.draw(canvas) else super.onDraw(canvas)
    }

    fun setProgressColor(color: Int) {
        progressDrawable?.apply {
            paint.color = color
            invalidateSelf()
        }

        invalidate()
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        return who === progressDrawable || super.verifyDrawable(who)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        updateLoaderVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        updateLoaderVisibility()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        updateLoaderVisibility()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // onVisibilityAggregated only exists from API 24, so older versions rely on this callback
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            updateLoaderVisibility()
        }
    }

    fun setProgressShown(show: Boolean, update: Boolean) {
        showProgress = show
        // The button stops taking clicks while progress is shown.
        isClickable = !show
        invalidate()
        if (update) updateLoaderVisibility()
    }

    fun updateLoaderVisibility() {
        // The drawable counts as visible only if progress is on and the view is attached, its
        // window is visible and the view is shown.
        progressDrawable?.setVisible(
            showProgress && attached && windowVisibility == VISIBLE && isShown,
            false
        )
    }
}
