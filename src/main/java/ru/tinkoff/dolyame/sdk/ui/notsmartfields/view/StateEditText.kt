/*
 * Extends AppCompatEditText with three drawable states of its own, for error, pseudo focus and
 * highlight. Each state has a setter that stores the flag and refreshes the drawable state, so
 * state-list backgrounds and tints can react to it. The view also draws an appendix string right
 * after the typed text with the same paint, and it tells a listener when the keyboard's back key
 * is released. When maxSymbols is positive, a length filter caps the input.
 */
package ru.tinkoff.dolyame.sdk.ui.notsmartfields.view

import android.content.Context
import android.graphics.Canvas
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged
import ru.tinkoff.dolyame.sdk.R

/**
 * An edit text with the field's own drawable states, an appendix drawn right after the text and
 * an optional limit of symbols.
 */
internal class StateEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var errorState = false
    private var pseudoFocusState = false
    private var highlightState = false
    private var onKeyboardBackPressedListener: (() -> Unit)? = null

    var appendix: String? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 0 or less: no limit.
     */
    var maxSymbols: Int = -1
        set(value) {
            field = value
            // Assigning filters replaces every input filter the field had. For example, maxSymbols
            // = 4 trims pasted "12345" to "1234", and 0 or less leaves no filters at all.
            filters = if (value > 0) arrayOf(InputFilter.LengthFilter(value)) else arrayOf()
        }

    fun setErrorState(error: Boolean) {
        errorState = error
        refreshDrawableState()
    }

    fun setPseudoFocusState(pseudoFocus: Boolean) {
        pseudoFocusState = pseudoFocus
        refreshDrawableState()
    }

    fun setHighlightState(highlight: Boolean) {
        highlightState = highlight
        refreshDrawableState()
    }

    fun setOnKeyboardBackPressedListener(listener: (() -> Unit)?) {
        onKeyboardBackPressedListener = listener
    }

    fun addTextListener(listener: (Editable?) -> Unit) {
        doAfterTextChanged(listener)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val states = listOfNotNull(
            R.attr.dolyame_sf_state_error.takeIf { errorState },
            R.attr.dolyame_sf_state_pseudo_focus.takeIf { pseudoFocusState },
            R.attr.dolyame_sf_state_highlight.takeIf { highlightState },
        )
        // Room for the custom states is reserved first, because mergeDrawableStates writes them
        // into the free end of the array, which would be too short otherwise.
        val drawableState = super.onCreateDrawableState(extraSpace + states.size)
        return mergeDrawableStates(drawableState, states.toIntArray())
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // Only key-up triggers the listener, so one press calls it once; the event still goes
            // on to the default handling.
            onKeyboardBackPressedListener?.invoke()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val appendix = appendix
        val text = text
        // Nothing is drawn when either string is empty, so the appendix never shows next to an
        // empty field.
        if (appendix.isNullOrEmpty() || text.isNullOrEmpty()) return
        // The appendix starts where the text ends: with 16 px left compound padding and text
        // measuring 30 px, it is drawn from x = 46 px on the text's baseline.
        val x = compoundPaddingLeft + paint.measureText(text, 0, text.length)
        canvas.drawText(appendix, x, baseline.toFloat(), paint)
    }
}
