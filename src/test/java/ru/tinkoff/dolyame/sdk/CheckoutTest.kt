/*
 * Runs the checkout end to end in Robolectric from a PartnerActivity: it captures the intent the
 * partner starts, launches DolyameActivity with it, then inspects the screen, the state held in
 * Koin and the device id. The tests cover the entry points, demo and regular starts, leaving with
 * back, and how the device id is picked: a stored id is kept, an invalid ANDROID_ID gives way to
 * the telephony id, and an empty one with no telephony id ends in a stored random UUID.
 */
package ru.tinkoff.dolyame.sdk

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.koin.core.component.get
import ru.tinkoff.dolyame.sdk.data.repository.PurchaseRepository
import ru.tinkoff.dolyame.sdk.di.DolyameKoinContext
import ru.tinkoff.dolyame.sdk.domain.model.DolyamePurchase
import ru.tinkoff.dolyame.sdk.domain.model.DolyamePurchaseConfiguration
import ru.tinkoff.dolyame.sdk.example.PartnerActivity
import ru.tinkoff.dolyame.sdk.ui.screen.cards.CardsFragment
import ru.tinkoff.dolyame.sdk.ui.screen.cards.CardsState
import ru.tinkoff.dolyame.sdk.ui.screen.main.DeviceIdProvider
import ru.tinkoff.dolyame.sdk.ui.screen.main.DolyameActivity

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh PartnerActivity.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val partner = Robolectric.buildActivity(PartnerActivity::class.java).setup().get()

    private fun purchase(demo: Boolean = false) = DolyamePurchase(
        DolyamePurchase.Partner("partner"),
        DolyamePurchase.Order("order", 3000.0, 0.0, listOf(DolyamePurchase.OrderItem("Book", 1, 3000.0)), 5942),
        DolyamePurchase.ClientInfo("client"),
        isDemoFlow = demo,
    )

    /**
     * nextStartedActivity takes the intent off the shadow's queue, so each call returns the next
     * activity started.
     */
    private fun startedIntent(): Intent = shadowOf(partner).nextStartedActivity

    private fun Intent.configuration(): DolyamePurchaseConfiguration? =
        extras?.getParcelable("KEY_PURCHASE")

    /**
     * Idling the main looper after setup lets work posted during startup finish, so the first
     * screen is in place before assertions.
     */
    private fun launch(intent: Intent): ActivityController<DolyameActivity> =
        Robolectric.buildActivity(DolyameActivity::class.java, intent).setup().also {
            ShadowLooper.idleMainLooper()
        }

    /**
     * Robolectric doesn't start the next activity by itself, so the intent the partner sends is
     * launched by hand.
     */
    private fun checkout(demo: Boolean = false): ActivityController<DolyameActivity> {
        partner.pay(purchase(demo))
        return launch(startedIntent())
    }

    /**
     * Stops the checkout's Koin so the next test's launch starts a new context instead of reusing
     * this one's state.
     */
    @After
    fun stopKoin() = DolyameKoinContext.koinContext.stopKoin()

    @Test
    fun `the checkout is available on this API level`() {
        assertTrue(DolyameSdk.isAvailable())
    }

    @Test
    fun `each way of opening reaches the checkout with the purchase`() {
        val purchase = purchase()
        val fragment = Fragment()
        partner.supportFragmentManager.beginTransaction().add(fragment, "partner").commitNow()

        partner.pay(purchase)
        val fromActivity = startedIntent()
        DolyameSdk.openDolyame(fragment, purchase, 7)
        val fromFragment = startedIntent()
        partner.payWithObserver(purchase)
        val fromObserver = startedIntent()

        // All three entry points must yield the same DolyameActivity component and an equal
        // configuration.
        for (intent in listOf(fromActivity, fromFragment, fromObserver)) {
            assertEquals(DolyameActivity::class.java.name, intent.component?.className)
            assertEquals(DolyamePurchaseConfiguration(purchase, false, true), intent.configuration())
        }
    }

    @Test
    fun `a demo purchase opens the card selection with nothing chosen`() {
        // For a demo purchase the CardsFragment shows, the repository keeps the demo flag, and
        // nothing is chosen.
        val activity = checkout(demo = true).get()
        val koin = DolyameKoinContext.koinContext.get()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is CardsFragment)
        assertTrue(koin.get<PurchaseRepository>().configuration!!.isDemoFlow)
        assertFalse(koin.get<CardsState>().isChosen)
    }

    @Test
    fun `a regular purchase chooses a new card and lists it on the card selection`() {
        // A regular start ends with isChosen true and a null card, which CardsFragment draws as a
        // selected new-card row found by its tag.
        val activity = checkout().get()
        val cardsState = DolyameKoinContext.koinContext.get().get<CardsState>()

        val screen = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(screen is CardsFragment)
        assertTrue(cardsState.isChosen)
        assertNull(cardsState.chosenCard)
        val newCard = screen!!.requireView().findViewWithTag<android.widget.TextView>("newCard")
        assertEquals(context.getString(R.string.dolyame_new_card), newCard.text)
        assertTrue(newCard.isSelected)
    }

    @Test
    fun `back from the checkout gives the partner a dismiss and stops the checkout's Koin`() {
        partner.payWithObserver(purchase())
        val intent = startedIntent()
        val controller = launch(intent)

        // Back finishes the activity; its result code is handed to the partner by hand, and the
        // partner should record Dismiss.
        controller.get().findViewById<android.view.View>(R.id.ivBack).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(controller.get().isFinishing)
        shadowOf(partner).receiveResult(intent, shadowOf(controller.get()).resultCode, null)
        assertEquals(DolyameResult.Dismiss, partner.result)

        // The test expects destroying the activity to stop the checkout's Koin.
        controller.pause().stop().destroy()
        assertNull(DolyameKoinContext.koinContext.getOrNull())
    }

    /**
     * The device id store the checkout uses; tests write to it and read from it.
     */
    private val preferences = context.getSharedPreferences("DeviceId", Context.MODE_PRIVATE)

    private fun setAndroidId(id: String) =
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, id)

    @Test
    fun `a stored device id is kept`() {
        // A stored id wins over a valid-looking ANDROID_ID.
        preferences.edit().putString("device_id", "stored-id").commit()
        setAndroidId("a1b2c3d4e5f60718")

        checkout()

        assertEquals("stored-id", DeviceIdProvider.deviceId)
    }

    @Test
    fun `an invalid android id is skipped for the telephony id`() {
        // An id from invalidAndroidIds is skipped; the shadow's telephony id is then used and also
        // stored.
        setAndroidId(DeviceIdProvider.invalidAndroidIds.first())
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setDeviceId("356938035643809")

        checkout()

        assertEquals("356938035643809", DeviceIdProvider.deviceId)
        assertEquals("356938035643809", preferences.getString("device_id", null))
    }

    @Test
    fun `a random uuid is the last resort and is stored`() {
        // With an empty ANDROID_ID and no telephony id a random UUID is made; parsing and printing
        // it back checks its format.
        setAndroidId("")

        checkout()

        val id = DeviceIdProvider.deviceId!!
        assertEquals(id, UUID.fromString(id).toString())
        assertEquals(id, preferences.getString("device_id", null))
    }
}
