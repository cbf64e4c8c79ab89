/*
 * Display data for one payment option. Companion helpers classify any id, including null, against
 * the new-card and Google Pay constants.
 */
package ru.tinkoff.dolyame.sdk.ui.model

import ru.tinkoff.dolyame.sdk.domain.model.ID_GOOGLE_PAY

internal data class PaymentChoiceUiModel(
    val id: String,
    val title: String,
    val imageUrl: String,
    val iconRes: Int?,
    val fallbackImageUrl: String? = null
) {
    val isNewCard
        get() = isNewCard(id)

    companion object {
        fun isNewCard(id: String?): Boolean {
            return id == ID_NEW_CARD
        }

        fun isGooglePay(id: String?): Boolean {
            return id == ID_GOOGLE_PAY
        }

        // An id equal to this value marks the entry for adding a new card.
        const val ID_NEW_CARD = "newCard"
    }
}
