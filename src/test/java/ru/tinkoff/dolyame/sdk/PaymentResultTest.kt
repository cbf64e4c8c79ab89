package ru.tinkoff.dolyame.sdk

import android.app.Activity
import android.content.Intent
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.tinkoff.acquiring.sdk.utils.GooglePayHelper
import ru.tinkoff.core.components.log.LogEntry
import ru.tinkoff.core.components.log.Logger
import ru.tinkoff.dolyame.sdk.di.DolyameKoinContext
import ru.tinkoff.dolyame.sdk.domain.model.DolyamePurchase
import ru.tinkoff.dolyame.sdk.domain.payment.AcquiringResult
import ru.tinkoff.dolyame.sdk.internal.di.api.DiEntryPoint
import ru.tinkoff.dolyame.sdk.internal.entrypoint.EntryPoint
import ru.tinkoff.dolyame.sdk.ui.screen.main.DolyameActivity
import ru.tinkoff.dolyame.sdk.ui.screen.newcard.NewCardEvent
import ru.tinkoff.dolyame.sdk.ui.screen.payment.PaymentViewModel

@RunWith(RobolectricTestRunner::class)
class PaymentResultTest {

    private val purchase = DolyamePurchase(
        DolyamePurchase.Partner("partner"),
        DolyamePurchase.Order("order", 3000.0, 0.0, emptyList(), 5942),
        DolyamePurchase.ClientInfo("client"),
    )
    private val activity: DolyameActivity = Robolectric.buildActivity(
        DolyameActivity::class.java,
        EntryPoint.createStartingIntent(
            org.robolectric.RuntimeEnvironment.getApplication(), purchase, DiEntryPoint.PUBLIC_APP
        )
    ).setup().get()
    /**
     * Taken from the activity's own view model scope, so the test reads and writes the same flows
     * the activity observes, as the last test relies on.
     */
    private val viewModel: PaymentViewModel = activity.getViewModel()

    @After
    fun stopKoin() = DolyameKoinContext.koinContext.stopKoin()

    /** Starts a payment screen for the request code and hands its result back to the checkout. */
    private fun result(requestCode: Int, resultCode: Int, data: Intent?) {
        // The action only names the request; receiveResult matches the result to this intent and
        // hands it to the activity with requestCode.
        val request = Intent("payment.$requestCode")
        activity.startActivityForResult(request, requestCode)
        shadowOf(activity).receiveResult(request, resultCode, data)
    }

    @Test
    fun `an acquiring payment reaches the payment flow`() {
        result(1943, Activity.RESULT_OK, Intent().putExtra("extra_payment_id", 77L).putExtra("extra_rebill_id", "rebill-1"))
        assertEquals(
            AcquiringResult.Payment(77L, "rebill-1"),
            viewModel.paymentInteractor.acquiringResult.payment.value
        )

        // Without a rebill id the next result still lands, holding null, and replaces the earlier
        // payment value.
        result(1943, Activity.RESULT_OK, Intent().putExtra("extra_payment_id", 78L))
        assertEquals(AcquiringResult.Payment(78L, null), viewModel.paymentInteractor.acquiringResult.payment.value)
    }

    @Test
    fun `an acquiring error is logged and handled`() {
        val logged = mutableListOf<LogEntry>()
        val capture = Logger.Delegate { logged += it }
        // The delegate is added just before and removed just after the result, so it holds only
        // the logs of this handling.
        Logger.addDelegate(capture)
        val error = IllegalArgumentException("card declined")
        // Loading is set first so the test can show that handling the error turns it off.
        viewModel.loadingFlow.value = true

        result(1943, Activity.RESULT_CANCELED, Intent().putExtra("extra_error", error))
        Logger.removeDelegate(capture)

        assertSame(error, viewModel.errorFlow.value)
        assertFalse(viewModel.loadingFlow.value)
        // single fails unless exactly one entry carries this very throwable.
        val entry = logged.single { it.throwable === error }
        assertEquals(viewModel.logTag, entry.tag)
    }

    @Test
    fun `an acquiring error without a throwable becomes a fallback error`() {
        // A cancelled result with no intent still yields an IllegalStateException with this fixed
        // message.
        result(1943, Activity.RESULT_CANCELED, null)

        val error = viewModel.errorFlow.value
        assertTrue(error is IllegalStateException)
        assertEquals("Couldn't get error from AcquiringSdk", error!!.message)
    }

    @Test
    fun `a google pay token reaches the new card handler, and no token does nothing`() {
        // An intent without payment data leaves lastEvent null, so the handler sees nothing.
        result(1944, Activity.RESULT_OK, Intent())
        assertNull(viewModel.newCardHandler.lastEvent.value)

        // The token is read from paymentMethodData.tokenizationData.token in this JSON.
        val paymentData = """{"paymentMethodData":{"tokenizationData":{"token":"gpay-token"}}}"""
        result(1944, Activity.RESULT_OK, Intent().putExtra(GooglePayHelper.EXTRA_PAYMENT_DATA, paymentData))
        assertEquals(NewCardEvent.GooglePay("gpay-token"), viewModel.newCardHandler.lastEvent.value)
    }

    @Test
    fun `disabled and loading states drive the back arrow and the header`() {
        viewModel.disabledFlow.value = true
        viewModel.loadingFlow.value = true
        // Idling lets pending main-looper work run before the views are checked.
        ShadowLooper.idleMainLooper()

        assertFalse(activity.findViewById<View>(R.id.ivBack).isEnabled)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutHeader).visibility)
    }
}
