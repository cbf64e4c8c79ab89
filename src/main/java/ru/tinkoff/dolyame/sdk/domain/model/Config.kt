/*
 * Declares a sealed, serializable set of configuration values that each subclass must supply:
 * validation patterns, store branding, payment-method flags, screen switches, links and rejection
 * texts. Because it is sealed and marked @Serializable, kotlinx.serialization can encode it
 * polymorphically and pick the concrete subclass by its type.
 */
package ru.tinkoff.dolyame.sdk.domain.model

import kotlinx.serialization.Serializable

@Serializable
internal sealed class Config {
    /**
     * The regex fields hold pattern text as plain strings, not compiled Regex objects.
     */
    abstract val phoneNumberRegex: String
    abstract val nameRegex: String
    abstract val emailRegex: String
    abstract val clientId: String
    abstract val clientIdTest: String
    abstract val storeName: String
    abstract val storeIconUrl: String
    /**
     * This is nullable, so a subclass may supply no partner color.
     */
    abstract val partnerColor: Int?
    abstract val isApplePayAvailable: Boolean
    abstract val isGooglePayAvailable: Boolean
    abstract val isSdkAvailable: Boolean
    abstract val isNeedSuccessScreen: Boolean
    abstract val isPendingScreenNeed: Boolean
    abstract val contractUrl: String
    abstract val supportChatUrl: String
    abstract val iconsUrl: String
    abstract val cardIconsUrl: String
    abstract val installDolyameMainButton: Boolean
    abstract val merchantId: String
    abstract val dolyameUrl: String
    abstract val rejectionTexts: List<RejectionInfo>
    abstract val isExpDateValidationAvailable: Boolean
}
