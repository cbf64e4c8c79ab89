/*
 * Holds one decoded SDK configuration: input-validation regexes, client and merchant identifiers,
 * store branding, feature flags, service URLs, rejection texts, limit-FAQ and pending-screen
 * content, logging ids and a web view URL whitelist, all exposed through the Config overrides.
 */
package ru.tinkoff.dolyame.sdk.domain.model.config

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable
import ru.tinkoff.dolyame.sdk.domain.model.LimitFaq
import ru.tinkoff.dolyame.sdk.domain.model.PartnersFlow
import ru.tinkoff.dolyame.sdk.domain.model.PendingScreenInfo

/**
 * The serializer is generated from the constructor, and no parameter has a default, so decoding
 * fails if any key is absent, even for nullable partnerColor or advancedLoggingIds.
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
    @ColorInt
    override val partnerColor: Int?,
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
    override val isExpDateValidationAvailable: Boolean,
    override val limitFaq: LimitFaq,
    override val partnersFlow: PartnersFlow,
    override val isLimitFaqAvailable: Boolean,
    override val pendingScreenInfo: PendingScreenInfo,
    override val advancedLoggingIds: List<String>?,
    override val webViewUrlWhitelist: Set<String>

) : Config()
