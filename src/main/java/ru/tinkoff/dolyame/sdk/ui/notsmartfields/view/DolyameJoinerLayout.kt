/*
 * A FrameLayout that holds a group of input fields and one read-only summary field, and joins the
 * fields' non-blank texts with spaces into that summary. After init, every added child goes into
 * an inner fields container. A focus change on any field shows the container and hides the
 * summary, and when no field has focus the summary comes back. The switch is either immediate or a
 * 300 ms animator that cross-fades the two views while moving the layout height from its current
 * value to the target view's measured height. The fieldsShown flag drops repeat requests, and
 * runningAnimator lets a new switch cancel the one in progress.
 */
package ru.tinkoff.dolyame.sdk.ui.notsmartfields.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.content.res.use
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.databinding.DolyameJoinerBinding

internal class DolyameJoinerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The binding inflates before collectingChildren becomes true, so its own views attach through
     * super.addView and are not redirected.
     */
    private val binding = DolyameJoinerBinding.inflate(LayoutInflater.from(context), this)

    var joinedValueText: DolyameSmartInputLayout

    /**
     * While true, addView sends children into the fields container. It is set in init and never
     * cleared here.
     */
    private var collectingChildren = false
    /**
     * Each assignment rewrites the summary text, puts the cursor at the start and clears the error
     * state.
     */
    var joinedValue: String? = null
        private set(value) {
            field = value
            binding.joinedValueText.applyText(field)
            binding.joinedValueText.binding.editText.setSelection(0, 0)
            binding.joinedValueText.setErrorState(false)
        }
    /**
     * Null until init's setFieldsShown(false, false), so that first call gets past the equality
     * check.
     */
    private var fieldsShown: Boolean? = null
    private var runningAnimator: Animator? = null

    /**
     * Squeezes the source curve into the time window from start to end. With start 0 and end 0.5,
     * an input of 0.25 maps to 0.5, and any input above 0.5 clamps to 1.
     */
    class RangeInterpolator(
        private val src: TimeInterpolator,
        private val start: Float,
        private val end: Float,
    ) : TimeInterpolator {

        private val length = end - start

        init {
            require(start in 0.0f..1.0f && end in 0.0f..1.0f && length >= 0.0f) {
                "assert start in [0, 1], end in [0, 1] and start < end"
            }
        }

        override fun getInterpolation(input: Float): Float {
            val mappedInput = when {
                input < start -> 0.0f
                input > end -> 1.0f
                else -> (input - start) / length
            }
            return src.getInterpolation(mappedInput)
        }
    }

    /**
     * Only the summary field is updated. The hidden input fields keep their own enabled state.
     */
    fun setEnabledState(enabled: Boolean) {
        joinedValueText.setEnabledState(enabled)
    }



    init {
        joinedValueText = binding.joinedValueText
        collectingChildren = true
        with(binding.joinedValueText) {
            textEditable = false
            setLines(1)
        }

        context.obtainStyledAttributes(attrs, R.styleable.DolyameJoinerLayout).use {
            it.getString(R.styleable.DolyameJoinerLayout_jl_label)?.also(binding.joinedValueText::setLabel)
        }

        with(binding.joinedValueText) {
            // Tapping the summary focuses the first enabled field, and that field's focus listener
            // then reveals the fields.
            setViewClickListener {
                fields.firstOrNull { field -> field.isEnabled }?.requestInputFocus()
            }
        }
        updateJoinedValue()
        setFieldsShown(false, false)
    }

    /**
     * Recomputed on each access in container order. Only DolyameSmartInputLayout children count.
     */
    val fields: Sequence<DolyameSmartInputLayout>
        get() = binding.fieldsContainer.children
            .filterIsInstance<DolyameSmartInputLayout>()

    /**
     * When redirecting, index and params are ignored and the child is appended at the end of the
     * container.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (collectingChildren) {
            binding.fieldsContainer.addView(child)

            if (child is DolyameSmartInputLayout) {
                // Checking every field on each focus change keeps the fields shown while focus
                // moves between them and hides them once none is focused.
                child.binding.textInputLayout.addFocusListener {
                    val anyFocused = fields.any { it.getEditText().isFocused }
                    setFieldsShown(anyFocused)
                }
                child.getEditText().addTextListener {
                    updateJoinedValue()
                }
            }
            updateJoinedValue()
        } else
            super.addView(child, index, params)
    }

    fun animateFieldsShown(shown: Boolean, onEnd: (() -> Unit)?) {
        val switchAnimationProgressInterpolator = RangeInterpolator(LinearInterpolator(), 0.0f, 0.5f)
        val switchAnimationContainerSizeInterpolator = DecelerateInterpolator()
        val parentWidth = width
        // A width of 0 means no layout has happened yet, so the width is left unconstrained.
        val widthMeasureSpec = makeMeasureSpec(parentWidth, if (parentWidth != 0) EXACTLY else UNSPECIFIED)
        // A height of 0 means not laid out yet, so the source height falls back to a child's
        // measured height below.
        var sourceHeight = height.takeIf { it != 0 }

        // Both views are measured with unbounded height so their natural heights are known even
        // while one of them is gone.
        binding.joinedValueText.measure(widthMeasureSpec, makeMeasureSpec(0, UNSPECIFIED))
        binding.fieldsContainer.measure(widthMeasureSpec, makeMeasureSpec(0, UNSPECIFIED))

        // For example, showing from a current height of 56 to a container that measures 200 gives
        // a heightDelta of 144.
        val targetHeight = if (shown) {
            sourceHeight = sourceHeight ?: binding.joinedValueText.measuredHeight
            binding.fieldsContainer.measuredHeight
        } else {
            sourceHeight = sourceHeight ?: binding.fieldsContainer.measuredHeight
            binding.joinedValueText.measuredHeight
        }
        val heightDelta = targetHeight - sourceHeight
        val params = layoutParams
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            addUpdateListener { onSwitchAnimationUpdate(
                switchAnimationProgressInterpolator,
                switchAnimationContainerSizeInterpolator,
                params,
                sourceHeight,
                heightDelta,
                shown,
                it,
            ) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    // Both views stay visible for the whole run so they can cross-fade.
                    binding.joinedValueText.isVisible = true
                    binding.fieldsContainer.isVisible = true
                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (shown) {
                        binding.joinedValueText.isGone = true
                        binding.fieldsContainer.isVisible = true
                    } else {
                        binding.joinedValueText.isVisible = true
                        binding.fieldsContainer.isGone = true
                    }
                    // Going back to WRAP_CONTENT lets later content changes resize the layout
                    // normally.
                    params.height = WRAP_CONTENT
                    binding.joinedValueText.translationY = 0.0f
                    requestLayout()
                    invalidate()

                    runningAnimator = null
                    onEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    runningAnimator = null
                }
            })
            duration = 300
        }
        // Cancelling an Android animator also fires its onAnimationEnd, so the old run snaps to
        // its final state. The new run still starts from the height captured above, so it
        // continues from the mid-animation height.
        runningAnimator?.cancel()
        animator.start()
        runningAnimator = animator
    }

    fun setFieldsShown(shown: Boolean, animate: Boolean = true, onEnd: (() -> Unit)? = null) {
        // A repeat request for the current state is ignored, even while an animation toward that
        // state is still running.
        if (fieldsShown == shown) return
        fieldsShown = shown
        if (!animate) {
            if (shown) {
                binding.joinedValueText.isGone = true
                binding.fieldsContainer.isVisible = true
            } else {
                binding.joinedValueText.isVisible = true
                binding.fieldsContainer.isGone = true
            }
        } else
            animateFieldsShown(shown, onEnd)
    }

    fun updateJoinedValue() {
        // For example, field texts "12", " " and "34" become "12 34" because blank entries are
        // dropped before joining.
        joinedValue = fields
            .map { it.text }
            .filter { !it.isBlank() }
            .joinToString(" ")
            .trim()
    }

    companion object {
        private fun DolyameJoinerLayout.onSwitchAnimationUpdate(
            switchAnimationProgressInterpolator: TimeInterpolator,
            switchAnimationContainerSizeInterpolator: TimeInterpolator,
            params: ViewGroup.LayoutParams,
            sourceHeight: Int,
            heightDelta: Int,
            shown: Boolean,
            animator: ValueAnimator,
        ) {
            val progress = animator.animatedValue as Float
            // The cross-fade finishes in the first half of the run. At progress 0.25 the
            // transition is 0.5, and from 0.5 on it is 1.
            val transitionProgress = switchAnimationProgressInterpolator.getInterpolation(progress)
            val sizeProgress = switchAnimationContainerSizeInterpolator.getInterpolation(progress)
            // The height eases with deceleration. With a source of 56, a delta of 144 and a
            // sizeProgress of 0.5, the height is 128.
            params.height = (sourceHeight + heightDelta * sizeProgress).toInt()

            if (shown) {
                binding.joinedValueText.alpha = 1 - transitionProgress
                binding.fieldsContainer.alpha = transitionProgress
            } else {
                binding.joinedValueText.alpha = transitionProgress
                binding.fieldsContainer.alpha = 1 - transitionProgress
            }
            // relayout on the next animation frame
            ViewCompat.postOnAnimation(this) {
                requestLayout()
                invalidate()
            }
        }
    }
}
