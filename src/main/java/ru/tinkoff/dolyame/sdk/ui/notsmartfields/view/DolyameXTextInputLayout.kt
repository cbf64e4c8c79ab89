/*
 * Draws a floating hint label and a bottom underline, with an optional remaining-symbol counter,
 * around a StateEditText child of this LinearLayout. Adding that child attaches text and focus
 * listeners, and each edit or focus change calls animateHint. animateHint picks an expansion
 * fraction, 1 for the hint lying over the input or 0 for the hint collapsed above it, and either
 * animates to it or sets it at once. setExpansionFraction then moves the hint between
 * collapsedBounds and expandedBounds, fades the input and swaps the placeholder; onLayout must
 * fill those bounds first. onDraw paints the hint from a cached alpha-only bitmap through a fading
 * gradient, then draws the underline, which is split around the counter while the counter shows.
 */
package ru.tinkoff.dolyame.sdk.ui.notsmartfields.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Shader
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.VisibleForTesting
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.forEach
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.math.MathUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.analytics.DensityUtils
import ru.tinkoff.dolyame.sdk.ui.notsmartfields.util.DescendantMatrixUtils

@Suppress("TooManyFunctions")
internal class DolyameXTextInputLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

  /**
   * When true, onCreateDrawableState adds the custom error state, so the hint and underline color
   * lists can react to it.
   */
  private var errorState = false

  /**
   * Pixel height of the collapsed hint, also used as the height of collapsedBounds; 12sp by
   * default and truncated to an Int, overridable by the xtil_hint_text_size attribute.
   */
  private var collapsedTextSize: Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    12f,
    context.resources.displayMetrics
  ).toInt()

  /**
   * Gap in pixels between the collapsed hint and the input; 4dp truncated, overridable by an
   * attribute.
   */
  private var collapsedLabelBottomMargin: Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    4f,
    context.resources.displayMetrics
  ).toInt()

  var hint: String? = null
    set(value) {
      field = value

      // createHintBitmap returns any cached bitmap as is, so the old text must be dropped before
      // the next draw can render the new one.
      recycleHintBitmap()
      animateHint(false)
    }

  private var hintEnabled = true

  fun getHintEnabled(): Boolean {
    return hintEnabled
  }

  /**
   * Shown as the input's own hint only while the floating hint is enabled and not fully expanded;
   * see updateHintText.
   */
  var placeholder: CharSequence? = null
    set(value) {
      field = value
      updateHintText()
    }

  var drawUnderline = true
    set(value) {
      if (field != value) {
        field = value
        invalidate()
      }
    }

  /**
   * Written together with hintTextColor whenever the color list is set.
   */
  private var defaultHintTextColor: ColorStateList? = null

  private var editText: StateEditText? = null

  /**
   * Resolved against the current drawable state into currentHintTextColor by drawableStateChanged.
   */
  private var hintTextColor: ColorStateList? = null

  fun getHintTextColor(): ColorStateList? {
    return hintTextColor
  }

  fun setHintTextColor(hintTextColorStateList: ColorStateList?) {
    defaultHintTextColor = hintTextColorStateList
    hintTextColor = hintTextColorStateList
    // Triggers drawableStateChanged, which re-resolves the color and rebuilds the gradient shader.
    refreshDrawableState()
  }


  /**
   * Needs a StateEditText child already added; the `!!` throws otherwise. The hint bitmap is
   * recycled because it is rendered at the input's text size.
   */
  var textSize: Float
    get() {
      return editText!!.textSize
    }
    set(value) {
      editText!!.textSize = value
      recycleHintBitmap()
      animateHint(false)
    }

  /**
   * Reads null and ignores writes while no StateEditText child is attached.
   */
  var appendix: String?
    get() {
      return editText?.appendix
    }
    set(value) {
      editText?.appendix = value
    }

  fun setCollapsedTextSize(textSize: Int) {
    collapsedTextSize = textSize
    requestLayout()
    animateHint(false)
  }

  fun setCollapsedTextSizeRes(@DimenRes textSizeRes: Int) {
    setCollapsedTextSize(context.resources.getDimensionPixelSize(textSizeRes))
  }

  /**
   * Reads -1 without a child. A positive value lets the counter show once the input is focused;
   * the setter returns early when both the current and the new value are non-positive.
   */
  var maxSymbols: Int
    get() = editText?.maxSymbols ?: -1
    set(value) {
      if ((editText?.maxSymbols ?: -1) <= 0 && value <= 0) return

      editText?.maxSymbols = value
      invalidate()
    }

  /**
   * The margin feeds the vertical placement in onLayout, so a new layout pass is requested.
   */
  fun setCollapsedLabelBottomMargin(bottomMargin: Int) {
    collapsedLabelBottomMargin = bottomMargin
    requestLayout()
    animateHint(false)
  }

  fun setCollapsedLabelBottomMarginRes(@DimenRes bottomMarginRes: Int) {
    setCollapsedLabelBottomMargin(context.resources.getDimensionPixelSize(bottomMarginRes))
  }

  fun setHintTextColor(@ColorInt color: Int) {
    setHintTextColor(ColorStateList.valueOf(color))
  }

  fun setHintTextColorRes(@ColorRes colorRes: Int) {
    setHintTextColor(ResourcesCompat.getColorStateList(context.resources, colorRes, context.theme))
  }

  /**
   * Children are switched before this view so every descendant, including nested groups, matches
   * the layout.
   */
  override fun setEnabled(enabled: Boolean) {
    setEnabledRecursively(this, enabled)
    super.setEnabled(enabled)
  }

  private fun setEnabledRecursively(group: ViewGroup, enabled: Boolean) {
    group.forEach {
      it.isEnabled = enabled
      if (it is ViewGroup) setEnabledRecursively(it, enabled)
    }
  }

  fun setErrorState(error: Boolean) {
    errorState = error
    refreshDrawableState()
  }

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    val list = arrayListOf<Int>()
    if (errorState) {
      list += R.attr.dolyame_sf_state_error
    }

    // The extra slots reserved here are filled by the merge; with errorState set, one extra state
    // is added.
    val drawableState = super.onCreateDrawableState(extraSpace + list.size)
    mergeDrawableStates(drawableState, list.toIntArray())
    return drawableState
  }

  override fun drawableStateChanged() {
    super.drawableStateChanged()

    /*
    Setup hint paint
     */
    currentHintTextColor =
      hintTextColor?.getColorForState(drawableState, Color.BLACK) ?: Color.BLACK
    /*
    Setup underline paint
     */
    underline.paint.color = underline.colorStates.getColorForState(
      drawableState,
      underline.colorStates.defaultColor
    )

    updateGradientShader()
    invalidate()
  }

  /**
   * hintScale maps the bitmap, rendered at the input's text size, down to the current size.
   * Example: input 16px, collapsed 12px, fraction 0.5 gives (8 + 6) / 16 = 0.875; fraction 0 gives
   * 0.75.
   */
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    val editText = editText
    if (editText != null && isHintShown()) {
      val hintBitmap = createHintBitmap()
      if (hintBitmap != null) {
        val saveCount = canvas.save()

        // scale hint text and position
        val hintScale = (expansionFraction * editText.textSize +
            (1 - expansionFraction) * collapsedTextSize
            ) / editText.textSize

        // hintPosition is recomputed by setExpansionFraction and is already in this view's
        // coordinates.
        canvas.translate(
          hintPosition.x,
          hintPosition.y
        )
        canvas.scale(hintScale, hintScale, 0f, 0f)

        // locally offset hint color gradient
        val gradient = shaderPaint.shader
        // The gradient spans expandedBounds width in unscaled pixels, but the canvas is scaled by
        // hintScale. Pre-scaling the shader by 1/hintScale keeps the fade ending at the same
        // on-screen x; at scale 0.75 the shader stretches by 1.333, and 0.75 × 1.333 = 1.
        matrix.also {
          it.reset()
          it.preScale(1f / hintScale, 1f)
        }
        gradient.setLocalMatrix(matrix)
        // The bitmap is ALPHA_8, so the shader of shaderPaint supplies the color and the bitmap
        // only masks it.
        canvas.drawBitmap(hintBitmap, 0f, 0f, shaderPaint)

        canvas.restoreToCount(saveCount)

      }
    }

    // Without the counter, the underline spans the full width on the bottom edge.
    if (!counter.isCounterVisible()) {
      if (drawUnderline) {
        underline.drawUnderline(canvas, 0f, width.toFloat(), height.toFloat())
      }
    } else {

      val letterCount = editText?.text?.length ?: 0
      val maxLetterCount = maxSymbols
      if (maxLetterCount <= 0)
        throw IllegalArgumentException()

      // An empty input shows the maximum; otherwise the remaining count, e.g. maximum 100 with 30
      // letters shows 70.
      val message =
        if (letterCount == 0)
          counter.layout.context.getString(
            R.string.dolyame_sf_max_symbol_counter_empty,
            maxLetterCount
          )
        else
          counter.layout.context.getString(
            R.string.dolyame_sf_max_symbol_counter_remaining,
            maxLetterCount - letterCount
          )

      // The underline is lifted by the counter strip height so the counter text sits below it.
      val offset = excessBottomHeight.toFloat()

      // The counter box ends startPadding from the right edge and is the text width plus two
      // endPaddings wide. Example: width 300, paddings 10, text 50 gives endX 290, startX 220, and
      // text drawn from 230.
      val endX: Float = width - counter.startPadding
      val startX = endX - (counter.endPadding * 2 + counter.textPaint.measureText(message))

      // At fraction 1 offsetY equals textOffset, so the baseline is height minus descent and the
      // text bottom rests on the view bottom.
      val baseY = height - counter.offsetY + counter.textOffset - counter.textPaint.descent()

      canvas.drawText(message, startX + counter.endPadding, baseY, counter.textPaint)

      // Segments left and right of the box are fully opaque; the one under the box fades out as
      // the counter fades in.
      if (drawUnderline) {
        underline.drawUnderline(canvas, 0f, startX.coerceAtLeast(0f), height - offset)
        underline.drawUnderline(canvas, endX, width.toFloat(), height - offset)
        underline.drawUnderline(
          canvas,
          startX,
          endX,
          height - offset,
          (1 - counter.fraction)
        )
      }
    }
  }

  private fun isHintExpandedAndVisible(): Boolean {
    return isHintShown() && isHintExpanded
  }

  /**
   * With EXACTLY the size stays as measured; AT_MOST adds the counter strip but caps at the parent
   * limit; UNSPECIFIED adds it freely.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    when (View.MeasureSpec.getMode(heightMeasureSpec)) {
      View.MeasureSpec.AT_MOST -> {
        val parentMaxHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(
          measuredWidth,
          min(
            measuredHeight + excessBottomHeight,
            parentMaxHeight
          )
        )
      }
      View.MeasureSpec.UNSPECIFIED -> {
        setMeasuredDimension(measuredWidth, measuredHeight + excessBottomHeight)
      }
    }
  }

  /**
   * A StateEditText child with zero width is widened to MATCH_PARENT, centered vertically and
   * stored as editText. A later StateEditText replaces the reference, though the earlier one keeps
   * its listeners.
   */
  override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams) {
    if (child is StateEditText) {
      super.addView(child, index, params)

      val lp = (child.layoutParams as LayoutParams)
      if (lp.width == 0) lp.width = ViewGroup.LayoutParams.MATCH_PARENT

      lp.gravity = Gravity.START or Gravity.CENTER_VERTICAL
      editText = child
      attachListeners()
    } else {
      super.addView(child, index, params)
    }
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    // Laying children out in a box shortened by excessBottomHeight leaves a free strip at the
    // bottom for the counter.
    super.onLayout(changed, left, top, right, bottom - excessBottomHeight)

    editText?.let { editText ->
      // update editText's boundaries
      descendantRect.set(
        0, 0,
        editText.width, editText.height
      )

      // Maps the input's local rect into this layout's coordinates through the shared temp matrix,
      // then rounds each edge by adding 0.5 and truncating.
      val tempMatrix = DescendantMatrixUtils.tempMatrix
      tempMatrix.reset()
      DescendantMatrixUtils.transformMatrix(this, editText, tempMatrix)
      val tempRect = DescendantMatrixUtils.tempRect
      tempRect.set(descendantRect)
      tempMatrix.mapRect(tempRect)
      descendantRect.set(
        (tempRect.left + 0.5f).toInt(),
        (tempRect.top + 0.5f).toInt(),
        (tempRect.right + 0.5f).toInt(),
        (tempRect.bottom + 0.5f).toInt()
      )

      // expandedBounds is the input's text area without compound padding, where the expanded hint
      // overlays the text.
      val editTextLeft = descendantRect.left + editText.compoundPaddingLeft
      val editTextTop = descendantRect.top + editText.compoundPaddingTop
      val editTextRight = descendantRect.right - editText.compoundPaddingRight
      val editTextBottom = descendantRect.bottom - editText.compoundPaddingBottom
      expandedBounds.set(editTextLeft, editTextTop, editTextRight, editTextBottom)

      updateGradientShader()

      // update hint and StateEditText
      if (hintEnabled) {
        // Example: measured height 80, input 48, no counter strip gives freeHeight 32; minus 12 +
        // 4 gives verticalMargin 16, so the offset is 8 plus -2dp, which is 4 at density 2.
        val freeHeight = measuredHeight - editText.measuredHeight - excessBottomHeight
        val verticalMargin =
          freeHeight - (collapsedTextSize + collapsedLabelBottomMargin)
        val verticalOffset: Int =
          verticalMargin / 2 +
              TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                -2f,
                context.resources.displayMetrics
              ).toInt()


        // Clamped so the collapsed hint never starts above the view's top.
        val newHintTop = max(
          verticalOffset,
          0
        )

        collapsedBounds.set(
          editTextLeft,
          newHintTop,
          editTextRight,
          newHintTop + collapsedTextSize
        )

        // With the example numbers, 4 + 16 - 16 = 4, so the input moves down 4px to fit the label
        // above it. The clamp means the input is never moved up.
        val yPadding =
          newHintTop + (collapsedTextSize + collapsedLabelBottomMargin) - freeHeight / 2
        editText.layout(
          descendantRect.left,
          descendantRect.top + yPadding.coerceAtLeast(0),
          descendantRect.right,
          descendantRect.bottom + yPadding.coerceAtLeast(0)
        )
      }
    }

    // The bounds may have changed, so the current fraction is reapplied to refresh hintPosition
    // and the input's alpha.
    updateGradientShader()
    setExpansionFraction(expansionFraction)
  }

  private val hintPosition = PointF()
  private val shaderPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
  private var hintBitmap: Bitmap? = null
  /**
   * 1 means the hint lies over the input, 0 means it is collapsed above; starts expanded.
   */
  private var expansionFraction: Float = 1f
  private var expansionAnimator: Animator? = null
  private val collapsedBounds = Rect()
  private val expandedBounds = Rect()

  private val underline = UnderlineDrawer()
  private val counter = SymbolCounter()

  @VisibleForTesting
  var currentHintTextColor: Int = Color.BLACK
    private set

  private val descendantRect = Rect()
  private val matrix = Matrix()

  /**
   * Cache keys of the current shader; it is rebuilt only when the color or width differs.
   */
  private var shaderColor: Int? = null
  private var shaderWidth: Int? = null

  private val isHintExpanded: Boolean
    get() = expansionFraction == 1f

  /**
   * counter.offsetY grows from 0 to textOffset as the counter fades in, so the reserved strip
   * grows with it.
   */
  private val excessBottomHeight: Int
    get() = if (counter.isCounterVisible()) {
      counter.offsetY
    } else {
      0
    }

  // mCurrentFraction indicates current expansion, equals expansionFraction
  @Suppress("PropertyName")
  var mCurrentFraction
    get() = expansionFraction
    set(value) {
      expansionFraction = value
    }

  /**
   * With the hint enabled, alpha is 1 - f/0.8 clamped at 0: f=0 gives 1, f=0.4 gives 0.5, and
   * f≥0.8 gives 0, so input text hides while the hint covers it. With it disabled, the input is
   * hidden only when unfocused, empty and expanded.
   */
  private fun setExpansionFraction(fraction: Float) {
    expansionFraction = fraction

    editText?.let {
      it.alpha =
        if (hintEnabled) {
          (1f - (fraction / 0.8f)).coerceAtLeast(0f)
        } else {
          if (!it.isFocused) {
            if (isHintShown()) {
              if (isHintExpanded) 0f else 1f
            } else 1f
          } else 1f
        }
    }

    // Linear blend between the two bounds, e.g. collapsed top 4 and expanded top 20 at fraction
    // 0.5 give top 12.
    if (hintEnabled) {
      hintPosition.set(
        MathUtils.lerp(
          collapsedBounds.left.toFloat(),
          expandedBounds.left.toFloat(),
          expansionFraction
        ),
        MathUtils.lerp(
          collapsedBounds.top.toFloat(),
          expandedBounds.top.toFloat(),
          expansionFraction
        ),
      )
    } else {
      hintPosition.set(
        expandedBounds.left.toFloat(),
        expandedBounds.top.toFloat()
      )
    }

    updateHintText()
  }

  /**
   * Each listener receives the child on every focus change, in the order added.
   */
  private val focusListeners = arrayListOf<(StateEditText) -> Unit>()

  fun addFocusListener(listener: (StateEditText) -> Unit) {
    focusListeners.add(listener)
  }

  @JvmOverloads
  fun setHintEnabled(hintEnabled: Boolean, animate: Boolean = false) {
    if (this.hintEnabled != hintEnabled) {
      this.hintEnabled = hintEnabled
      requestLayout()
      animateHint(animate)
    }
  }

  /**
   * False without a child; with the hint disabled it shows only while the input is empty, acting
   * as a placeholder.
   */
  fun isHintShown(): Boolean {
    return editText?.run {
      if (hintEnabled) {
        true
      } else {
        text.isNullOrEmpty()
      }
    } ?: false
  }

  init {
    // A LinearLayout skips onDraw unless this is cleared. Adding child states lets the child's
    // focus reach drawableState, which the underline width and hint color read.
    setWillNotDraw(false)
    this.setAddStatesFromChildren(true)

    attrs?.let {
      val array: TypedArray =
        context.obtainStyledAttributes(
          it,
          R.styleable.DolyameXTextInputLayout,
          defStyleAttr,
          0
        )

      // The hint setter runs here, but animateHint returns early because no child is attached yet.
      hint = array.getString(R.styleable.DolyameXTextInputLayout_xtil_hint)
      hintEnabled = array.getBoolean(R.styleable.DolyameXTextInputLayout_xtil_hint_enabled, true)

      collapsedTextSize = array.getDimensionPixelSize(
        R.styleable.DolyameXTextInputLayout_xtil_hint_text_size,
        collapsedTextSize
      )

      val hintColorStateList =
        array.getColorStateList(R.styleable.DolyameXTextInputLayout_xtil_hint_text_color)
          ?: ColorStateList.valueOf(Color.BLACK)
      defaultHintTextColor = hintColorStateList
      hintTextColor = hintColorStateList

      collapsedLabelBottomMargin = array.getDimensionPixelSize(
        R.styleable.DolyameXTextInputLayout_xtil_hint_bottom_margin,
        collapsedLabelBottomMargin
      )

      array.recycle()
    }
  }

  /**
   * Every edit re-targets the hint with animation. The focus listener set here replaces any other
   * listener on the child. The final call syncs the fraction at once with the child's initial text
   * and focus.
   */
  private fun attachListeners() {
    editText?.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      override fun afterTextChanged(s: Editable?) {
        animateHint(true)
      }
    })

    editText?.setOnFocusChangeListener { view, hasFocus ->
      onFocusChanged(this, view, hasFocus)
    }

    animateHint(false)
  }

  /**
   * Returns the cached bitmap when present. Otherwise it renders the hint in black into an ALPHA_8
   * bitmap with its baseline at -top, so the whole glyph height fits. It returns null for a null
   * or empty hint or a zero-sized measure, and onDraw then skips the hint.
   */
  private fun createHintBitmap(): Bitmap? {
    hintBitmap?.let {
      return it
    }

    recycleHintBitmap()

    hint?.takeIf { it.isNotEmpty() }?.let { hint ->
      val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
      paint.textSize = editText!!.textSize

      val fontMetrics = Paint.FontMetrics()
      paint.getFontMetrics(fontMetrics)

      paint.color = Color.BLACK

      val hintWidth: Int = paint.measureText(hint).roundToInt()
      val hintHeight = (fontMetrics.bottom - fontMetrics.top).roundToInt()
      if (hintWidth > 0 && hintHeight > 0) {
        val bitmap = Bitmap.createBitmap(hintWidth, hintHeight, Bitmap.Config.ALPHA_8)
        val canvas = Canvas(bitmap)

        canvas.drawText(
          hint,
          0f,
          hintHeight - fontMetrics.bottom,
          paint
        )

        hintBitmap = bitmap
        return bitmap
      }
    }

    return null
  }

  fun recycleHintBitmap() {
    hintBitmap?.recycle()
    hintBitmap = null
  }

  /**
   * Skips until layout gives expandedBounds a width. The gradient stays solid up to 80% of that
   * width, then fades to transparent at the right edge.
   */
  private fun updateGradientShader() {
    val hintColor = currentHintTextColor
    val hintBoundsWidth = expandedBounds.width()

    if (hintBoundsWidth == 0) return

    if (hintColor != shaderColor || hintBoundsWidth != shaderWidth) {
      shaderPaint.shader = LinearGradient(
        0f,
        0f,
        hintBoundsWidth.toFloat(),
        0f,
        intArrayOf(hintColor, Color.TRANSPARENT),
        floatArrayOf(0.8f, 1f),
        Shader.TileMode.CLAMP
      )

      shaderColor = hintColor
      shaderWidth = hintBoundsWidth
    }
  }

  private fun updateHintText() {
    val editText = editText ?: return

    val hint: CharSequence? =
      if (hintEnabled && !isHintExpanded) placeholder else null

    // Comparing first avoids redundant setHint calls on every fraction update during animation.
    if (editText.hint != hint) {
      editText.hint = hint
    }
  }

  fun animateHint(animate: Boolean) {
    val editText = editText ?: return

    // Collapses to 0 when the hint is enabled and the input has text or focus; with the hint
    // disabled the target is always 1.
    val target = if (hintEnabled && (!editText.text.isNullOrEmpty() || editText.hasFocus())) {
      0f
    } else {
      1f
    }

    expansionAnimator?.cancel()

    // Animation runs only when requested, enabled, already laid out and not yet at the target;
    // otherwise the fraction jumps.
    val shouldAnimate = animate && hintEnabled && ViewCompat.isLaidOut(this) && expansionFraction != target
    if (shouldAnimate) {
      animateExpansion(target)
    } else {
      setExpansionFraction(target)
      editText.invalidate()
      invalidate()
    }
  }

  private fun animateExpansion(target: Float) {
    // Rendering the bitmap up front keeps the first animation frame from having to build it.
    createHintBitmap()

    expansionAnimator = ValueAnimator.ofFloat(
      expansionFraction,
      target
    ).also {
      it.addUpdateListener { valueAnimator ->
        updateExpansionAnimation(this, valueAnimator)
      }
      it.interpolator = interpolator
      // Duration scales with the distance: a full 1 to 0 move takes 160ms, and from 0.5 it takes
      // 80ms.
      it.duration = (horizontalShiftDuration * abs(expansionFraction - target)).roundToLong()

      expansionAnimator?.cancel()
      it.start()

      expansionAnimator = it
    }
  }

  /**
   * One fraction from 0 to 1 drives both the counter's alpha and the height of its bottom strip;
   * the paint starts fully transparent.
   */
  inner class SymbolCounter {
    val layout = this@DolyameXTextInputLayout
    val startPadding = DensityUtils.dpToPx(context, 10f)
    val endPadding = DensityUtils.dpToPx(context, 10f)
    val textOffset = DensityUtils.dpToPx(context, 5)
    val animationDuration = counterAnimationDuration
    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG).also {
      it.textSize = DensityUtils.dpToPx(context, 12f)
      it.color = ResourcesCompat.getColor(
        context.resources,
        R.color.dolyame_sf_text_color_secondary,
        context.theme
      )
      it.alpha = 0
    }

    var fraction = 0f

    var offsetY: Int = 0

    private var animator: Animator? = null

    fun isCounterVisible() = (layout.maxSymbols > 0) && (fraction != 0f)

    /**
     * Example: textOffset 10px at fraction 0.5 gives offsetY 5 and alpha 128. Layout is posted to
     * the next animation frame because onMeasure and onLayout read offsetY.
     */
    fun updateFraction(fraction: Float) {
      this.fraction = fraction
      this.offsetY = (textOffset * fraction).roundToInt()
      this.textPaint.alpha = (textAlpha * fraction).roundToInt()
      layout.postOnAnimation {
        layout.invalidateLayout()
      }
    }

    private fun DolyameXTextInputLayout.invalidateLayout() {
      this.requestLayout()
      this.invalidate()
    }

    /**
     * Starts from the current fraction, so reversing mid-way continues smoothly; the duration is
     * 150ms whatever the distance.
     */
    fun animateCounter(show: Boolean) {
      val target = if (show) 1f else 0f
      val animator = ValueAnimator.ofFloat(fraction, target).apply {
        addUpdateListener {
          updateFraction(it.animatedValue as Float)
        }
        duration = animationDuration
      }

      this.animator?.cancel()
      animator.start()
      this.animator = animator
    }
  }

  inner class UnderlineDrawer {
    val layout = this@DolyameXTextInputLayout
    val normalWidth = DensityUtils.dpToPx(context, .5f)
    val focusedWidth = DensityUtils.dpToPx(context, 2f)
    val colorStates = ResourcesCompat.getColorStateList(
      resources,
      R.color.dolyame_sf_row_bg_selector,
      context.theme
    )!!
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Stroke is 2dp when the layout's state has focused or pseudo-focus, else 0.5dp. The line is
     * drawn at y minus half the stroke so its bottom edge sits on y. alpha replaces the color's
     * alpha, e.g. 0.5 gives 128.
     */
    fun drawUnderline(canvas: Canvas, startX: Float, stopX: Float, y: Float, alpha: Float = 1f) {
      val stroke =
        if (layout.drawableState.contains(DolyameXTextInputLayout.stateFocused) || layout.drawableState.contains(DolyameXTextInputLayout.pseudoFocusState)) {
          focusedWidth
        } else {
          normalWidth
        }

      paint.strokeWidth = stroke
      paint.alpha = (255 * alpha).roundToInt()

      canvas.drawLine(startX, y - stroke / 2, stopX, y - stroke / 2, paint)
    }
  }

  companion object {
    private const val horizontalShiftDuration = 160L
    private const val counterAnimationDuration = 150L
    private val interpolator = FastOutSlowInInterpolator()
    private const val textAlpha = 255f

    private val pseudoFocusState = R.attr.dolyame_sf_state_pseudo_focus
    private val stateFocused = android.R.attr.state_focused

    /**
     * The counter is shown only when the child actually holds focus; each focus listener receives
     * the view cast to StateEditText.
     */
    private fun onFocusChanged(
      hintView: DolyameXTextInputLayout,
      view: View,
      hasFocus: Boolean
    ) {
      hintView.animateHint(true)
      hintView.counter.animateCounter(view.isFocused)
      hintView.focusListeners.forEach {
        it(view as StateEditText)
      }
    }

    /**
     * Runs on every animation frame; both views are invalidated because the hint moves and the
     * input's alpha changes.
     */
    private fun updateExpansionAnimation(
      hintView: DolyameXTextInputLayout,
      valueAnimator: ValueAnimator
    ) {
      val value = valueAnimator.animatedValue as Float
      hintView.setExpansionFraction(value)

      ViewCompat.postInvalidateOnAnimation(hintView.editText!!)
      ViewCompat.postInvalidateOnAnimation(hintView)
    }
  }
}
