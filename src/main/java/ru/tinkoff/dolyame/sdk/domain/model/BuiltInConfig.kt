/*
 * A serializable Config variant that holds only input-validation regex patterns and the contract,
 * support chat and icon URLs. Every other Config property is overridden by a getter that calls
 * error(), which throws IllegalStateException, so callers may read only the seven constructor
 * fields.
 */
package ru.tinkoff.dolyame.sdk.domain.model

import kotlinx.serialization.Serializable

/**
 * The kotlinx serializer is built from the constructor properties; getter-only overrides have no
 * backing field, so serialization never calls the throwing getters.
 */
@Serializable
internal data class BuiltInConfig(
    override val phoneNumberRegex: String,
    override val nameRegex: String,
    override val emailRegex: String,
    override val contractUrl: String,
    override val supportChatUrl: String,
    override val iconsUrl: String,
    override val cardIconsUrl: String
) : Config() {
    // The built-in config carries only the fields above; all other fields throw on access
    override val clientId: String
        get() = error("This field is not existing")
    override val clientIdTest: String
        get() = error("This field is not existing")
    override val storeName: String
        get() = error("This field is not existing")
    override val storeIconUrl: String
        get() = error("This field is not existing")
    override val partnerColor: Int
        get() = error("This field is not existing")
    override val isApplePayAvailable: Boolean
        get() = error("This field is not existing")
    override val isGooglePayAvailable: Boolean
        get() = error("This field is not existing")
    override val isSdkAvailable: Boolean
        get() = error("This field is not existing")
    override val isNeedSuccessScreen: Boolean
        get() = error("This field is not existing")
    override val isPendingScreenNeed: Boolean
        get() = error("This field is not existing")
    override val installDolyameMainButton: Boolean
        get() = error("This field is not existing")
    override val merchantId: String
        get() = error("This field is not existing")
    override val dolyameUrl: String
        get() = error("This field is not existing")
    override val rejectionTexts: List<RejectionInfo>
        get() = error("This field is not existing")
    /**
     * Boolean flags throw too instead of defaulting to false, so a missing value cannot pass for a
     * disabled feature.
     */
    override val isExpDateValidationAvailable: Boolean
        get() = error("This field is not existing")
}
