/*
 * Exercises the library's custom views inside ControlsActivity's XML layout under Robolectric: the
 * loading button, the notification banner, the general error view, the text input layout, the
 * smart input and the joiner layout. Tests act through touches, clicks, focus and text changes,
 * then advance the main looper so animations and posted work run. RecordingCanvas stands in for
 * pixel checks: drawing a view into it keeps the colors of arcs and the strings of text calls, so
 * a test can tell a loader from a label.
 */
package ru.tinkoff.dolyame.sdk.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.InputType
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.ui.common.DolyameLoadingButton
import ru.tinkoff.dolyame.sdk.ui.common.views.InfoView
import ru.tinkoff.dolyame.sdk.ui.common.views.NotificationBanner
import ru.tinkoff.dolyame.sdk.ui.notsmartfields.view.DolyameJoinerLayout
import ru.tinkoff.dolyame.sdk.ui.notsmartfields.view.DolyameSmartInputLayout
import ru.tinkoff.dolyame.sdk.ui.notsmartfields.view.DolyameXTextInputLayout
import ru.tinkoff.dolyame.sdk.ui.notsmartfields.view.StateEditText
import ru.tinkoff.dolyame.sdk.ui.screen.error.ErrorViewData
import ru.tinkoff.dolyame.sdk.ui.screen.error.GeneralErrorView

@RunWith(RobolectricTestRunner::class)
class ControlsTest {

    /**
     * The controller is kept so a test can recreate the activity; activity calls controller.get()
     * on each read, so after recreate it returns the new instance.
     */
    private val controller = Robolectric.buildActivity(ControlsActivity::class.java).setup()
    private val activity get() = controller.get()

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /**
     * Runs main-looper tasks due within the given time, 600 ms by default, so animations and
     * delayed posts finish.
     */
    private fun idle(millis: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Records the arcs and texts that a view draws. */
    private class RecordingCanvas : Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888)) {
        // Paint colors of each drawArc call in call order; the loading button is expected to draw
        // a single arc.
        val arcColors = mutableListOf<Int>()
        val texts = mutableListOf<String>()

        // Overrides only record and skip the real drawing, so the bitmap just gives the canvas a
        // size.
        override fun drawArc(oval: RectF, start: Float, sweep: Float, useCenter: Boolean, paint: Paint) {
            arcColors += paint.color
        }

        // Every text overload, text runs included, is captured, so text is recorded whichever of
        // them a view draws through.
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts += text
        }

        override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) {
            texts += String(text, index, count)
        }

        override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
            texts += text.substring(start, end)
        }

        override fun drawTextRun(
            text: CharArray, index: Int, count: Int, contextIndex: Int, contextCount: Int,
            x: Float, y: Float, isRtl: Boolean, paint: Paint
        ) {
            texts += String(text, index, count)
        }

        override fun drawTextRun(
            text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int,
            x: Float, y: Float, isRtl: Boolean, paint: Paint
        ) {
            texts += text.substring(start, end)
        }
    }

    /**
     * Draws the view once, at once, into a new canvas and returns what it recorded.
     */
    private fun View.recordDrawing() = RecordingCanvas().also { draw(it) }

    /**
     * A down at time 0 and an up at 50 ms on the same point form a tap; the idle lets the posted
     * click run.
     */
    private fun tap(view: View) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle()
    }

    // Loading button

    @Test
    fun `the loading button draws its loader from XML instead of its text`() {
        val button = view<DolyameLoadingButton>(R.id.button)

        val loading = button.recordDrawing()
        // From XML the button starts with progress shown in green, drawing one arc and no text.
        assertEquals(listOf(Color.GREEN), loading.arcColors)
        assertTrue(loading.texts.isEmpty())

        // setProgressColor changes the arc paint at once, as the next drawing shows.
        button.setProgressColor(Color.RED)
        assertEquals(listOf(Color.RED), button.recordDrawing().arcColors)

        // Hiding progress swaps the arc for the label; uppercase makes the check ignore the
        // label's case.
        button.setProgressShown(false, true)
        val plain = button.recordDrawing()
        assertTrue(plain.arcColors.isEmpty())
        assertEquals("PAY", plain.texts.joinToString("").uppercase())
    }

    @Test
    fun `progress blocks the button's clicks`() {
        // Idles first so startup work is done before the test acts.
        idle()
        val button = view<DolyameLoadingButton>(R.id.button)
        var clicks = 0
        button.setProgressShown(false, true)
        button.setOnClickListener { clicks++ }

        // With progress shown a full tap adds no click, and after hiding it the next tap gets
        // through.
        button.setProgressShown(true, true)
        tap(button)
        assertEquals(0, clicks)

        button.setProgressShown(false, true)
        tap(button)
        assertEquals(1, clicks)
    }

    // Notification banner

    @Test
    fun `the banner shows the message with the action on its own line`() {
        val banner = view<NotificationBanner>(R.id.banner)
        var clicks = 0

        // Message and action are joined by a newline, and only the action text carries the action
        // color span.
        banner.showMessage("Limit is 10 000", "Learn more") { clicks++ }

        val text = banner.findViewById<TextView>(R.id.text).text as Spanned
        assertEquals("Limit is 10 000\nLearn more", text.toString())
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(ContextCompat.getColor(activity, R.color.dolyame_text_action), span.foregroundColor)
        assertEquals("Learn more", text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
        // The callback fires from the clickable view, not from the text view.
        banner.findViewById<View>(R.id.clickable).performClick()
        assertEquals(1, clicks)

        // setIcon places this very drawable object in the icon view.
        val icon = ColorDrawable(Color.BLUE)
        banner.setIcon(icon)
        assertSame(icon, banner.findViewById<ImageView>(R.id.icon).drawable)
    }

    @Test
    fun `a banner click without action text does not call back`() {
        val banner = view<NotificationBanner>(R.id.banner)
        var clicks = 0

        // An empty action gives the message alone, with no newline, and a click doesn't reach the
        // callback.
        banner.showMessage("Done", "") { clicks++ }
        banner.findViewById<View>(R.id.clickable).performClick()

        assertEquals("Done", banner.findViewById<TextView>(R.id.text).text.toString())
        assertEquals(0, clicks)
    }

    // General error view

    @Test
    fun `the error view shows its texts and wires the model's callbacks`() {
        val error = view<GeneralErrorView>(R.id.error)
        val info = error.findViewById<InfoView>(R.id.infoView)
        // Before any model is set the view already shows its title, text and button labels from
        // resources.
        assertEquals(activity.getString(R.string.dolyame_error_title), info.title.text)
        assertEquals(activity.getString(R.string.dolyame_error_text), info.description.text)
        assertEquals(activity.getString(R.string.dolyame_error_try_again), info.primaryButton.text)
        assertEquals(activity.getString(R.string.dolyame_error_call_support), info.secondaryButton.text)
        val calls = mutableListOf<String>()

        // show = true makes the view visible, and each callback is bound to its own control, fired
        // here in order.
        error.setErrorModel(
            ErrorViewData(
                show = true,
                closeCallback = { calls += "close" },
                primaryButtonCallback = { calls += "primary" },
                secondaryButtonCallback = { calls += "secondary" },
            )
        )
        assertEquals(View.VISIBLE, error.visibility)
        error.findViewById<View>(R.id.closeButton).performClick()
        info.primaryButton.performClick()
        info.secondaryButton.performClick()
        assertEquals(listOf("close", "primary", "secondary"), calls)
    }

    @Test
    fun `an error model with null callbacks hides the view and its clicks do nothing`() {
        val error = view<GeneralErrorView>(R.id.error)
        val info = error.findViewById<InfoView>(R.id.infoView)
        var calls = 0
        // The second model replaces the first: its null callbacks unbind the earlier primary one,
        // and show = false hides the view as GONE.
        error.setErrorModel(ErrorViewData(show = true, primaryButtonCallback = { calls++ }))

        error.setErrorModel(ErrorViewData(show = false))
        error.findViewById<View>(R.id.closeButton).performClick()
        info.primaryButton.performClick()
        info.secondaryButton.performClick()

        assertEquals(View.GONE, error.visibility)
        assertEquals(0, calls)
    }

    @Test
    fun `the error view loads its logo from a URL`() {
        // A real PNG in a temp file gives a file URI the loader can read.
        val file = File.createTempFile("logo", ".png").apply { deleteOnExit() }
        file.outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val error = view<GeneralErrorView>(R.id.error)
        val logo = error.findViewById<InfoView>(R.id.infoView).logo

        error.setLogoFromImageUrl(file.toURI().toString())
        // Polls up to 100 rounds of a 20 ms sleep plus 20 ms of looper time, about two seconds of
        // real waiting, skipping the waits once the logo has a drawable.
        repeat(100) {
            if (logo.drawable == null) {
                Thread.sleep(20)
                idle(20)
            }
        }

        assertNotNull(logo.drawable)
    }

    // Text input layout

    @Test
    fun `the hint sits over empty unfocused text and collapses on text or focus`() {
        val field = view<DolyameXTextInputLayout>(R.id.plainField)
        val edit = view<StateEditText>(R.id.plainEditText)
        // mCurrentFraction 1 here is the hint sitting over the empty unfocused field, and 0 below
        // is the hint collapsed.
        assertEquals("Comment", field.hint)
        assertEquals(0xFF888888.toInt(), field.getHintTextColor()!!.defaultColor)
        assertEquals(1f, field.mCurrentFraction)

        // Text collapses the hint and clearing it brings it back; each idle lets the hint
        // animation finish.
        edit.setText("hello")
        idle()
        assertEquals(0f, field.mCurrentFraction)

        edit.setText("")
        idle()
        assertEquals(1f, field.mCurrentFraction)

        // Focus alone, on empty text, collapses the hint too.
        edit.requestFocus()
        idle()
        assertEquals(0f, field.mCurrentFraction)

        // Disabling the layout disables its edit text and nested children as well.
        field.isEnabled = false
        assertFalse(edit.isEnabled)
        assertFalse(view<View>(R.id.nested).isEnabled)
    }

    @Test
    fun `the symbol counter shows the remaining count while focused`() {
        val field = view<DolyameXTextInputLayout>(R.id.plainField)
        val edit = view<StateEditText>(R.id.plainEditText)
        // With maxSymbols 20 and focus the empty counter shows 20; after typing abc it shows 17
        // remaining, 20 minus 3.
        field.maxSymbols = 20

        edit.requestFocus()
        idle()
        assertTrue(activity.getString(R.string.dolyame_sf_max_symbol_counter_empty, 20) in field.recordDrawing().texts)

        edit.setText("abc")
        idle()
        assertTrue(activity.getString(R.string.dolyame_sf_max_symbol_counter_remaining, 17) in field.recordDrawing().texts)

        // Losing focus removes the remaining counter from the drawn text.
        edit.clearFocus()
        idle()
        val texts = field.recordDrawing().texts
        assertFalse(texts.any { it == activity.getString(R.string.dolyame_sf_max_symbol_counter_remaining, 17) })
    }

    // Smart input layout

    @Test
    fun `the smart input takes its attributes, placeholder and appendix`() {
        // The XML sets the hint, the text and an email input type, checked as the combined class
        // and variation flags.
        val email = view<DolyameSmartInputLayout>(R.id.email)
        assertEquals("Email", email.getTextInputLayout().hint)
        assertEquals("anna@example.com", email.text)
        assertEquals(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            email.getEditText().inputType
        )

        // The placeholder goes to the edit text's own hint, and the appendix to the edit text as
        // given.
        email.setPlaceholder("name@domain")
        email.setAppendix(" ✓")

        assertEquals("name@domain", email.getEditText().hint)
        assertEquals(" ✓", email.getEditText().appendix)
    }

    @Test
    fun `a read-only smart input hands its taps to the view click listener`() {
        val phone = view<DolyameSmartInputLayout>(R.id.phone)
        var clicked: DolyameSmartInputLayout? = null
        // When text is not editable an overlay covers the field and its click passes the layout
        // itself to the listener; editable again hides the overlay as GONE.
        phone.setViewClickListener { clicked = it }

        phone.textEditable = false
        assertEquals(View.VISIBLE, phone.binding.overlay.visibility)
        phone.binding.overlay.performClick()
        assertSame(phone, clicked)

        phone.textEditable = true
        assertEquals(View.GONE, phone.binding.overlay.visibility)
    }

    @Test
    fun `showError sets the error state and shakes the field back into place`() {
        idle()
        val email = view<DolyameSmartInputLayout>(R.id.email)

        // showError adds the error state to the edit text's drawable state and starts a shake: 80
        // ms later the field is off its place, and after 600 ms more translationX is back at 0
        // within 0.01.
        email.showError()

        assertTrue(R.attr.dolyame_sf_state_error in email.getEditText().drawableState)
        idle(80)
        assertNotEquals(0f, email.translationX)
        idle()
        assertEquals(0f, email.translationX, 0.01f)
    }

    @Test
    fun `two smart inputs keep their own texts through save and restore`() {
        // Two smart inputs in one layout must each keep their own saved text through recreation.
        view<DolyameSmartInputLayout>(R.id.email).applyText("other@example.com")
        view<DolyameSmartInputLayout>(R.id.phone).applyText("+79990000000")

        // recreate rebuilds the activity from saved state, so view() then finds the views of the
        // new instance.
        controller.recreate()

        assertEquals("other@example.com", view<DolyameSmartInputLayout>(R.id.email).text)
        assertEquals("+79990000000", view<DolyameSmartInputLayout>(R.id.phone).text)
    }

    // Joiner layout

    @Test
    fun `the joiner collects its fields and shows their non-blank texts joined`() {
        val fio = view<DolyameJoinerLayout>(R.id.fio)
        // The joiner gathers its child smart inputs in this order, and its joined field has hint
        // Full name.
        assertEquals(listOf(R.id.lastName, R.id.middleName, R.id.firstName), fio.fields.map { it.id }.toList())
        assertEquals("Full name", fio.joinedValueText.getTextInputLayout().hint)

        // Blank texts are skipped and the others are joined by single spaces, so two names around
        // a blank field give the two names with one space.
        view<DolyameSmartInputLayout>(R.id.lastName).applyText("Ivanova")
        view<DolyameSmartInputLayout>(R.id.middleName).applyText("  ")
        view<DolyameSmartInputLayout>(R.id.firstName).applyText("Anna")

        assertEquals("Ivanova Anna", fio.joinedValueText.text)

        // setEnabledState(false) on the joiner disables the joined field.
        fio.setEnabledState(false)
        assertFalse(fio.joinedValueText.isEnabled)
    }

    @Test
    fun `tapping the joined field shows the fields, and they hide when none has focus`() {
        idle()
        val fio = view<DolyameJoinerLayout>(R.id.fio)
        val container = fio.findViewById<View>(R.id.fieldsContainer)
        // lastName is disabled so focus has to skip it; the fields stay hidden until the joined
        // field is tapped.
        view<DolyameSmartInputLayout>(R.id.lastName).setEnabledState(false)
        assertEquals(View.GONE, container.visibility)

        // Tapping the joined field's overlay focuses the first enabled field, here middleName,
        // shows the fields and hides the joined field.
        fio.joinedValueText.binding.overlay.performClick()
        idle()

        assertTrue(view<DolyameSmartInputLayout>(R.id.middleName).getEditText().isFocused)
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(View.GONE, fio.joinedValueText.visibility)

        // Once no field has focus the fields hide and the joined field shows again.
        view<DolyameSmartInputLayout>(R.id.middleName).getEditText().clearFocus()
        idle()
        assertEquals(View.GONE, container.visibility)
        assertEquals(View.VISIBLE, fio.joinedValueText.visibility)
    }
}
