/*
 * Checks model rules away from the screens: how button actions and partner flows parse, what
 * BuiltInConfig answers, how pay buttons and payment choices follow the config and ids, how bid
 * responses and dates decode with kotlinx.serialization, and that a purchase configuration
 * survives a Parcel round trip.
 */
package ru.tinkoff.dolyame.sdk.domain

import android.os.Parcel
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.data.model.BidResponse
import ru.tinkoff.dolyame.sdk.data.model.BidStageRemote
import ru.tinkoff.dolyame.sdk.data.model.PaymentRemote
import ru.tinkoff.dolyame.sdk.domain.model.Card
import ru.tinkoff.dolyame.sdk.domain.model.DolyamePurchase
import ru.tinkoff.dolyame.sdk.domain.model.DolyamePurchaseConfiguration
import ru.tinkoff.dolyame.sdk.domain.model.GooglePay
import ru.tinkoff.dolyame.sdk.domain.model.PartnersFlow
import ru.tinkoff.dolyame.sdk.domain.model.config.BuiltInConfig
import ru.tinkoff.dolyame.sdk.domain.model.config.RejectionInfo.ButtonInfo.Action
import ru.tinkoff.dolyame.sdk.ui.model.PayButtonState
import ru.tinkoff.dolyame.sdk.ui.model.PaymentChoiceUiModel

@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {

    /**
     * Only fields BuiltInConfig keeps itself are set; iconsUrl ends in a slash, yet the expected
     * pay button URL below has one slash before the file name.
     */
    private val config = BuiltInConfig(
        phoneNumberRegex = "^\\+7\\d{10}$",
        nameRegex = "^[А-Яа-я-]+$",
        emailRegex = "^.+@.+$",
        contractUrl = "https://checkout.example/contract",
        supportChatUrl = "https://checkout.example/chat",
        iconsUrl = "https://cdn.checkout.example/icons/",
        cardIconsUrl = "https://cdn.checkout.example/cards/",
        webViewUrlWhitelist = setOf("checkout.example"),
    )

    /**
     * Builds the expected Date values from yyyy-MM-dd text, the pattern the decoder is expected to
     * accept.
     */
    private fun date(text: String) = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text)

    @Test
    fun `a button action is parsed by its exact name`() {
        // Names match by case: openWEB gives OpenWeb, while openWeb, like the unknown openChat,
        // falls back to CloseSdk.
        assertEquals(Action.CloseSdk, Action.parse("closeSdk"))
        assertEquals(Action.OpenWeb("https://checkout.example"), Action.parse("openWEB(https://checkout.example)"))
        assertEquals(Action.OpenDeeplink("bank://limits"), Action.parse("openDeeplink(bank://limits)"))
        assertEquals(Action.CloseSdk, Action.parse("openChat(support)"))
        assertEquals(Action.CloseSdk, Action.parse("openWeb(https://checkout.example)"))
    }

    @Test
    fun `a partners flow maps exact values and falls back to pay`() {
        assertEquals(PartnersFlow.Pay, PartnersFlow.valueBy("pay"))
        assertEquals(PartnersFlow.Attach, PartnersFlow.valueBy("attach"))
        // A case mismatch doesn't match either, so a capitalised Attach falls back to Pay.
        assertEquals(PartnersFlow.Pay, PartnersFlow.valueBy("Attach"))
    }

    @Test
    fun `the built-in config reads back its own fields and throws for the others`() {
        // Fields it holds read back, advancedLoggingIds defaults to empty, and clientId and
        // partnersFlow throw IllegalStateException.
        assertEquals("^.+@.+$", config.emailRegex)
        assertEquals("https://cdn.checkout.example/icons/", config.iconsUrl)
        assertEquals(setOf("checkout.example"), config.webViewUrlWhitelist)
        assertEquals(emptyList<String>(), config.advancedLoggingIds)
        assertThrows(IllegalStateException::class.java) { config.clientId }
        assertThrows(IllegalStateException::class.java) { config.partnersFlow }
    }

    @Test
    fun `pay buttons and payment choices follow the config and the ids`() {
        // The GooglePay button gets dolyame_pay_gp and an icon URL built from iconsUrl; the card
        // button gets dolyame_pay and no icon.
        assertEquals(
            PayButtonState(R.string.dolyame_pay_gp, "https://cdn.checkout.example/icons/GooglePayButton.png"),
            PayButtonState.createGPay(config)
        )
        assertEquals(PayButtonState(R.string.dolyame_pay, null), PayButtonState.createCard())

        // A GooglePay choice counts as GooglePay and a Card does not; a null id is not the new
        // card, and the id googlePay is GooglePay.
        assertTrue(GooglePay().isGooglePay)
        assertFalse(Card("card-1", "visa.png", "rebill", "4111 **** 1111", "visa").isGooglePay)
        assertTrue(PaymentChoiceUiModel(PaymentChoiceUiModel.ID_NEW_CARD, "New card", "", null).isNewCard)
        assertFalse(PaymentChoiceUiModel.isNewCard(null))
        assertTrue(PaymentChoiceUiModel.isGooglePay("googlePay"))
        assertFalse(PaymentChoiceUiModel.isGooglePay(PaymentChoiceUiModel.ID_NEW_CARD))
    }

    @Test
    fun `a bid response decodes as the server sends it`() {
        // The JSON omits stage and scoring and names the bid app_id, so decoding must map app_id
        // to bidId, default stage to UNKNOWN and leave scoring null.
        val response = Json.decodeFromString(
            BidResponse.serializer(),
            """
            {
              "app_id": "bid-1",
              "publicKey": "key",
              "terminal": "terminal-1",
              "autofill": { "contact": { "birthDate": "1990-05-17", "email": "anna@example.com" } },
              "paymentInfo": [
                { "no": 1, "date": "2026-12-17", "amount": 3000.0 },
                { "no": 2, "date": "2026-12-31", "amount": 3000.0 }
              ]
            }
            """
        )

        assertEquals("bid-1", response.bidId)
        assertEquals(BidStageRemote.UNKNOWN, response.stage)
        assertNull(response.scoring)
        // birthDate and each payment date decode to the same Date that date() parses from their
        // text.
        assertEquals(date("1990-05-17"), response.autofill!!.contact.birthDate)
        assertEquals(
            listOf(PaymentRemote(1, date("2026-12-17")!!, 3000.0), PaymentRemote(2, date("2026-12-31")!!, 3000.0)),
            response.paymentInfo
        )
    }

    @Test
    fun `a date that is not yyyy-MM-dd fails to decode`() {
        // dd.MM.yyyy text makes decoding throw SerializationException instead of giving a date.
        assertThrows(SerializationException::class.java) {
            Json.decodeFromString(PaymentRemote.serializer(), """{"no": 1, "date": "17.12.2026", "amount": 1.0}""")
        }
    }

    @Test
    fun `a purchase configuration comes back equal through a parcel`() {
        val configuration = DolyamePurchaseConfiguration(
            DolyamePurchase(
                DolyamePurchase.Partner("partner"),
                DolyamePurchase.Order("order", 3000.0, 0.0, listOf(DolyamePurchase.OrderItem("Book", 1, 3000.0)), 5942),
                DolyamePurchase.ClientInfo("client"),
            )
        )
        // Writing and then rewinding with setDataPosition(0) lets the read start at what was just
        // written.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(configuration, 0)
        parcel.setDataPosition(0)

        val restored = parcel.readParcelable<DolyamePurchaseConfiguration>(javaClass.classLoader)

        assertEquals(configuration, restored)
        // Defaults survive as well: every demo and production GooglePay flag stays false and
        // pointId stays null.
        assertFalse(restored!!.isDemoFlow || restored.withProductionGooglePay || restored.purchase.isDemoFlow)
        assertNull(restored.purchase.partner.pointId)
        parcel.recycle()
    }
}
