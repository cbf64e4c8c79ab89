/*
 * Holds the SDK's configuration as an immutable data class implementing Config: input-validation
 * regex patterns, client and merchant identifiers, store branding, URLs, feature flags and
 * rejection texts. kotlinx.serialization generates its serializer, so instances can be decoded
 * from or encoded to serialized data.
 */
package ru.tinkoff.dolyame.sdk.domain.model

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

/**
 * No constructor property has a default, so under default decoding settings every field, including
 * the nullable partnerColor, must appear in the input.
 */
@Serializable
internal data class ConfigImpl(
    override val phoneNumberRegex: String,
    override val nameRegex: String,
    override val emailRegex: String,
    override val clientId: String,
    override val clientIdTest: String,
    override val storeName: String,
    override val storeIconUrl: String,
    @ColorInt override val partnerColor: Int?,
    override val isApplePayAvailable: Boolean,
    override val isGooglePayAvailable: Boolean,
    override val isSdkAvailable: Boolean,
    override val isNeedSuccessScreen: Boolean,
    override val isPendingScreenNeed: Boolean,
    override val contractUrl: String,
    override val supportChatUrl: String,
    override val iconsUrl: String,
    override val cardIconsUrl: String,
    override val installDolyameMainButton: Boolean,
    override val merchantId: String,
    override val dolyameUrl: String,
    override val rejectionTexts: List<RejectionInfo>,
    override val isExpDateValidationAvailable: Boolean
) : Config()
