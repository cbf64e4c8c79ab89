/*
 * Runs the checkout end to end under Robolectric. PartnerActivity starts it for a result, the
 * started intent is rebuilt here as a real activity, the visible texts are printed and the window
 * is saved as a PNG, which NATIVE graphics mode fills with real pixels. Back is then pressed, and
 * the checkout's result code and intent are handed back to the partner. Each step reads shadow
 * state that the step before it left, so the order has to stay as it is.
 */
package ru.tinkoff.dolyame.sdk.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import ru.tinkoff.dolyame.sdk.domain.model.DolyamePurchase

/**
 * Runs the partner app under Robolectric: opens the checkout with the purchase in the file that
 * -Dpurchase names, prints the checkout's texts, presses back and prints the result.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleCheckout {

    @Test
    fun run() {
        // Without -Dpurchase, the relative fallback path is resolved against the working directory
        // of the run.
        val file = File(System.getProperty("purchase") ?: "example/purchase.json")
        val purchase = Gson().fromJson(file.readText(), DolyamePurchase::class.java)
        val partner = Robolectric.buildActivity(PartnerActivity::class.java).setup().get()
        partner.pay(purchase)

        // Robolectric records startActivityForResult instead of launching anything, so the
        // recorded intent is taken from the partner's shadow and its activity is built by class
        // name.
        val started = shadowOf(partner).nextStartedActivityForResult
        val checkout = Robolectric.buildActivity(
            Class.forName(started.intent.component!!.className).asSubclass(AppCompatActivity::class.java),
            started.intent
        ).setup()
        // Drains pending main-thread work, such as posted fragment transactions, so the screen is
        // complete before its views are read.
        ShadowLooper.idleMainLooper()
        val root = checkout.get().window.decorView
        println("Checkout shows:")
        texts(root).forEach { println("  $it") }
        File("target").mkdirs()
        screenshot(root, File("target/checkout.png"))

        checkout.get().onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        // Robolectric does not route results on its own; giving the partner's shadow the original
        // intent with the checkout's code and data triggers the partner's onActivityResult.
        shadowOf(partner).receiveResult(
            started.intent, shadowOf(checkout.get()).resultCode, shadowOf(checkout.get()).resultIntent
        )
        // Prints only the result's class name, or null when no result reached the partner.
        println("Result: ${partner.result?.let { it::class.simpleName }}")
    }

    /**
     * Depth first in child order. A view that is not shown drops its whole subtree, and a
     * TextView, buttons included, contributes its text only when it is not blank.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(view: View, file: File) {
        // The view has to be laid out, because its current width and height size the bitmap, and a
        // zero size makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${file.path}")
    }
}
