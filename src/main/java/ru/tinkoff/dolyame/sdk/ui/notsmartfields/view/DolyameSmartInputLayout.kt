/*
 * A FrameLayout that inflates the input row (text input layout, edit text, click overlay and two
 * baubles containers). It passes focus changes, text changes and the IME "next" action on to
 * optional lambda listeners, and applies styled attributes when it is constructed. textEditable
 * and refreshState decide whether the overlay covers the field, so that taps on a non-editable,
 * unfocused field reach the overlay click listener. Child state is saved and restored by this view
 * into a HierarchyState, and shake/showError play a short horizontal jitter.
 */
package ru.tinkoff.dolyame.sdk.ui.notsmartfields.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.updatePadding
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.analytics.DensityUtils
import ru.tinkoff.dolyame.sdk.databinding.DolyameSdkInputLayoutBinding
import ru.tinkoff.dolyame.sdk.ui.notsmartfields.util.ShakeInterpolator

/**
 * Имплементация обычного текстового поля ввода. Без интеллектуальных функций
 */
internal class DolyameSmartInputLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    // Inflating with this view as the parent attaches the layout's children directly to this
    // FrameLayout.
    val binding = DolyameSdkInputLayoutBinding.inflate(LayoutInflater.from(context), this)

    var textEditable: Boolean = true
        set(value) {
            // refreshState runs before touch focus is removed, so a field that turns non-editable
            // while focused still ends up not focusable in touch mode.
            field = value
            refreshState()
            if (!value) {
                binding.editText.isFocusableInTouchMode = false
            }
        }

    var nextPressedListener: (() -> Unit)? = null

    var textChangedListener: ((Editable?) -> Unit)? = null

    var focusChangeListener: ((StateEditText) -> Unit)? = null

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // onMeasure uses this minimum to enlarge specs that are too small.
        minimumHeight = resources.getDimensionPixelSize(R.dimen.dolyame_sf_min_row_height)

        // Both children opt out of being saved through the parent's dispatch. onSaveInstanceState
        // below stores them inside this view's own saved state instead.
        binding.textInputLayout.isSaveFromParentEnabled = false
        binding.overlay.isSaveFromParentEnabled = false
        // The outside callback runs first, then the overlay state is refreshed. A non-editable
        // field that gains focus has its cursor moved to the end of its text.
        binding.textInputLayout.addFocusListener {
            focusChangeListener?.invoke(it)
            refreshState()
            if (it.isFocused && !textEditable) {
                with(binding.editText) {
                    val length = text?.length ?: 0
                    setSelection(length)
                }
            }
            if (it.isFocused) {
                showSoftKeyboard()
            }
        }
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                textChangedListener?.invoke(s)
            }
        })
        // Only IME_ACTION_NEXT is consumed, returning true. Every other action returns false and
        // gets the default editor handling.
        binding.editText.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    nextPressedListener?.invoke()
                    true
                }

                else -> false
            }
        }

        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.DolyameSmartInputLayout)
        styledAttrs.getString(R.styleable.DolyameSmartInputLayout_sil_label)?.let { setLabel(it) }
        // The hasValue checks leave a side's current margin alone when its attribute is absent,
        // because applyMargins takes the existing value as its default.
        if (styledAttrs.hasValue(R.styleable.DolyameSmartInputLayout_sil_internal_padding_left)) {
            val padding = styledAttrs.getDimensionPixelOffset(
                R.styleable.DolyameSmartInputLayout_sil_internal_padding_left, 0
            )
            applyMargins(leftMargin = padding)
        }
        if (styledAttrs.hasValue(R.styleable.DolyameSmartInputLayout_sil_internal_padding_right)) {
            val padding = styledAttrs.getDimensionPixelOffset(
                R.styleable.DolyameSmartInputLayout_sil_internal_padding_right, 0
            )
            applyMargins(rightMargin = padding)
        }
        // The floating label is on unless the attribute turns it off.
        setFloatingLabelEnabled(styledAttrs.getBoolean(R.styleable.DolyameSmartInputLayout_sil_floating_label, true))
        styledAttrs.getString(R.styleable.DolyameSmartInputLayout_sil_text)?.let { applyText(it) }
        // inputType is only overridden when the attribute is present, so the TYPE_NULL fallback is
        // never applied on its own.
        if (styledAttrs.hasValue(R.styleable.DolyameSmartInputLayout_android_inputType)) {
            getEditText().inputType = styledAttrs.getInt(
                R.styleable.DolyameSmartInputLayout_android_inputType,
                InputType.TYPE_NULL
            )
        }
        styledAttrs.recycle()
    }

    // setText goes through the TextWatcher, so textChangedListener is also called for text set in
    // code. An empty or null text puts the cursor at 0.
    fun applyText(text: CharSequence?, moveCursorToEnd: Boolean = true) {
        binding.editText.run {
            setText(text)
            if (moveCursorToEnd) {
                val length = getText()?.length ?: 0
                setSelection(length)
            }
        }
    }

    // Each default is the current margin, so passing only one side keeps the other side as it is.
    private fun applyMargins(
        leftMargin: Int = (binding.textInputLayout.layoutParams as MarginLayoutParams).leftMargin,
        rightMargin: Int = (binding.textInputLayout.layoutParams as MarginLayoutParams).rightMargin
    ) {
        (binding.textInputLayout.layoutParams as MarginLayoutParams).apply {
            this.leftMargin = leftMargin
            this.rightMargin = rightMargin
        }
        // Worked example at density 2: the default pad is 16px. A right margin of 10 leaves a
        // right padding of 6, and a margin of 20 is clamped to 0.
        val defaultPadRight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            context.resources.displayMetrics
        )

        // The right margin eats into the default 8dp right padding
        binding.textInputLayout.updatePadding(
            left = binding.textInputLayout.paddingLeft,
            right = (defaultPadRight - rightMargin).coerceAtLeast(0f).toInt(),
            top = binding.textInputLayout.paddingTop,
            bottom = binding.textInputLayout.paddingBottom
        )

        // The margin params were changed in place, so a new layout pass is requested to apply
        // them.
        binding.textInputLayout.requestLayout()
    }

    // The overlay is hidden whenever the field is focused or editable. This method only turns
    // touch focus on, never off.
    private fun refreshState() {
        if (binding.editText.hasFocus() || textEditable) {
            binding.editText.isFocusableInTouchMode = true
            binding.overlay.visibility = View.GONE
        } else {
            binding.overlay.visibility = View.VISIBLE
        }
    }

    // Returns an empty string when there is no text, never null.
    val text: String
        get() = binding.editText.text.toString()

    var textSize: Float
        get() = binding.textInputLayout.textSize
        set(value) {
            binding.textInputLayout.textSize = value
        }

    var drawUnderline
        get() = binding.textInputLayout.drawUnderline
        set(value) {
            binding.textInputLayout.drawUnderline = value
        }

    var maxSymbols
        get() = binding.textInputLayout.maxSymbols
        set(value) {
            binding.textInputLayout.maxSymbols = value
        }

    fun setLabel(label: String?) {
        with(binding.textInputLayout) {
            hint = label
            recycleHintBitmap()
            animateHint(false)
        }
    }

    fun setFloatingLabelEnabled(enabled: Boolean) {
        binding.textInputLayout.setHintEnabled(enabled)
    }

    fun setPlaceholder(placeholder: String?) {
        binding.textInputLayout.placeholder = placeholder
    }

    fun setAppendix(appendix: String?) {
        binding.textInputLayout.appendix = appendix
    }

    fun setInputType(type: Int) {
        with(binding.editText) {
            inputType = type
        }
    }

    // Touch focus is enabled first, because in touch mode requestFocus fails on a view that is not
    // focusable in touch mode.
    fun requestInputFocus() {
        binding.editText.run {
            isFocusableInTouchMode = true
            forceLayout()
            requestFocus()
        }
    }

    fun setPseudoFocusState(pseudo: Boolean) {
        binding.editText.setPseudoFocusState(pseudo)
    }

    fun setEnabledState(enabled: Boolean) {
        isEnabled = enabled
        binding.textInputLayout.isEnabled = enabled
        binding.overlay.isEnabled = enabled
    }

    fun setErrorState(error: Boolean) {
        binding.editText.setErrorState(error)
    }

    fun setHighlightState(highlighted: Boolean) {
        binding.editText.setHighlightState(highlighted)
    }

    // A null callback only makes the overlay non-clickable. A non-null one is given this layout,
    // and setOnClickListener also makes the overlay clickable.
    fun setViewClickListener(onFieldClick: ((DolyameSmartInputLayout) -> Unit)?) {
        if (onFieldClick == null) {
            binding.overlay.isClickable = false
        } else {
            binding.overlay.setOnClickListener { onFieldClick(this) }
        }
    }

    fun setOnKeyboardBackPressedListener(onKeyboardBackPressedListener: (() -> Unit)?) {
        binding.editText.setOnKeyboardBackPressedListener(onKeyboardBackPressedListener)
    }

    fun setLines(lines: Int) {
        binding.editText.setLines(lines)
    }

    fun setMaxLines(maxLines: Int) {
        binding.editText.setMaxLines(maxLines)
    }

    fun getTextInputLayout(): DolyameXTextInputLayout = binding.textInputLayout

    fun getEditText() = binding.editText

    fun getLeftBaublesContainer() = binding.leftBaublesContainer

    fun getRightBaublesContainer() = binding.rightBaublesContainer

    // From API 30 the IME is shown through the window insets controller, posted so that it runs
    // after the current focus change. Older versions ask the InputMethodManager directly.
    private fun showSoftKeyboard() {
        val view = binding.editText
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view.post {
                view.windowInsetsController?.show(WindowInsets.Type.ime())
            }
        } else {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        }
    }

    // Each child writes into one shared SparseArray keyed by its view ids, which stands in for the
    // saving the children opted out of.
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()!!
        return HierarchyState(superState).apply {
            childStates = SparseArray()
            for (i in 0 until childCount) {
                getChildAt(i).saveHierarchyState(childStates)
            }
        }
    }

    // The cast assumes the state came from onSaveInstanceState above.
    override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as HierarchyState
        super.onRestoreInstanceState(ss.superState)

        for (i in 0 until childCount) {
            getChildAt(i).restoreHierarchyState(ss.childStates)
        }
    }

    // Parcel layout: the superclass state first, then the child SparseArray. The Parcel
    // constructor reads them back in the same order.
    internal class HierarchyState : BaseSavedState {

        var childStates: SparseArray<Parcelable>? = null

        constructor(superState: Parcelable) : super(superState)

        @Suppress("DEPRECATION")
        constructor(source: Parcel, loader: ClassLoader?) : super(source) {
            childStates = source.readSparseArray<Parcelable>(loader)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            @Suppress("UNCHECKED_CAST")
            dest.writeSparseArray(childStates as SparseArray<Any>)
        }

        /**
         * The ClassLoaderCreator variant passes the loader on to readSparseArray so that the
         * children's custom Parcelables can be read. The plain variant passes null.
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<HierarchyState> =
                object : Parcelable.ClassLoaderCreator<HierarchyState> {
                    override fun createFromParcel(source: Parcel, loader: ClassLoader?): HierarchyState {
                        return HierarchyState(source, loader)
                    }

                    override fun createFromParcel(source: Parcel): HierarchyState {
                        return HierarchyState(source, null)
                    }

                    override fun newArray(size: Int): Array<HierarchyState?> = arrayOfNulls(size)
                }
        }
    }

    // The running animator is kept so that a new shake can cancel the previous one.
    private var shakeAnimator: Animator? = null

    internal fun shake() {
        // A view that has not been laid out is not animated.
        if (width == 0 || height == 0) return

        val maxTranslationX = DensityUtils.dpToPx(getContext(), 3f)
        var totalTranslationX = 0f
        val animator = ValueAnimator.ofFloat(0f, 1f).also { animator ->
            animator.addUpdateListener {
                // Only the change since the last frame is applied, so any translation set
                // elsewhere is kept. Example: max 6px (3dp at density 2), value 0.5 gives 3px; if
                // the last total was 1px, the view moves by 2px.
                val translationX = it.animatedValue as Float * maxTranslationX
                setTranslationX(this.translationX + (translationX - totalTranslationX))
                totalTranslationX = translationX
            }
            // The layer type is read again when the animation starts and restored when it ends.
            var layerType = getLayerType()
            animator.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                    layerType = getLayerType()
                    // A hardware layer is used for the duration of the animation, and it is built
                    // right away only if the view is attached.
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    if (isAttachedToWindow) buildLayer()
                }

                override fun onAnimationEnd(animator: Animator?) {
                    // The accumulated offset is subtracted, putting the view back at its
                    // translation from before the shake. ValueAnimator.cancel also calls
                    // onAnimationEnd, so a cancelled shake is reset as well.
                    translationX -= totalTranslationX
                    setLayerType(layerType, null)
                }
            })
            animator.duration = 500
            animator.interpolator = ShakeInterpolator(3, 2f)
        }

        shakeAnimator?.cancel()
        animator.start()
        shakeAnimator = animator
    }

    // The error state is set first, then the field shakes. shake does nothing while the view has
    // zero size.
    fun showError() {
        setErrorState(true)
        shake()
    }

    // A spec smaller than the minimum (unless UNSPECIFIED) is replaced by an EXACTLY spec of the
    // minimum for measuring the children. The view then reports the original spec size. Example:
    // minimum height 56 and AT_MOST 40 means the children are measured at 56 while the measured
    // height stays 40.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newHeightSpec = heightMeasureSpec
        var newWidthSpec = widthMeasureSpec
        val specHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        val specHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        val specWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        val specWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        if (specHeightMode != MeasureSpec.UNSPECIFIED && specHeightSize < minimumHeight) {
            newHeightSpec = MeasureSpec.makeMeasureSpec(minimumHeight, MeasureSpec.EXACTLY)
        }
        if (specWidthMode != MeasureSpec.UNSPECIFIED && specWidthSize < minimumWidth) {
            newWidthSpec = MeasureSpec.makeMeasureSpec(minimumWidth, MeasureSpec.EXACTLY)
        }
        super.onMeasure(newWidthSpec, newHeightSpec)
        if (newWidthSpec != widthMeasureSpec && newHeightSpec != heightMeasureSpec) {
            setMeasuredDimension(specWidthSize, specHeightSize)
        } else if (newWidthSpec != widthMeasureSpec) {
            setMeasuredDimension(specWidthSize, measuredHeight)
        } else if (newHeightSpec != heightMeasureSpec) {
            setMeasuredDimension(measuredWidth, specHeightSize)
        }
    }

    // Only delegates to FrameLayout, so the children are placed at the size they were measured to
    // in onMeasure.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }
}
