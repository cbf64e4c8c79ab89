/*
 * Holds the configuration values that are compiled in: input-validation regexes, contract,
 * support-chat and icon URLs, and the set of allowed web-view URLs. Every other Config property
 * throws IllegalStateException when read, except advancedLoggingIds, so callers may read only the
 * constructor fields safely.
 */
package ru.tinkoff.dolyame.sdk.domain.model.config

import kotlinx.serialization.Serializable
import ru.tinkoff.dolyame.sdk.domain.model.LimitFaq
import ru.tinkoff.dolyame.sdk.domain.model.PartnersFlow
import ru.tinkoff.dolyame.sdk.domain.model.PendingScreenInfo

/**
 * Only constructor properties are serialized; the getter-only overrides have no backing field, so
 * they are never encoded or decoded.
 */
@Serializable
internal data class BuiltInConfig(
    override val phoneNumberRegex: String,
    override val nameRegex: String,
    override val emailRegex: String,
    override val contractUrl: String,
    override val supportChatUrl: String,
    override val iconsUrl: String,
    override val cardIconsUrl: String,
    override val webViewUrlWhitelist: Set<String>,
) : Config() {
    /**
     * Each getter fails on every read instead of returning a default, so any access shows up at
     * once.
     */
    override val clientId: String get() = doesntExistField()
    override val clientIdTest: String get() = doesntExistField()
    override val storeName: String get() = doesntExistField()
    override val storeIconUrl: String get() = doesntExistField()
    override val partnerColor: Int get() = doesntExistField()
    override val isApplePayAvailable: Boolean get() = doesntExistField()
    override val isGooglePayAvailable: Boolean get() = doesntExistField()
    override val isSdkAvailable: Boolean get() = doesntExistField()
    override val isNeedSuccessScreen: Boolean get() = doesntExistField()
    override val isPendingScreenNeed: Boolean get() = doesntExistField()
    override val installDolyameMainButton: Boolean get() = doesntExistField()
    override val merchantId: String get() = doesntExistField()
    override val dolyameUrl: String get() = doesntExistField()
    override val rejectionTexts: List<RejectionInfo> get() = doesntExistField()
    override val isExpDateValidationAvailable: Boolean get() = doesntExistField()
    override val limitFaq: LimitFaq get() = doesntExistField()
    override val partnersFlow: PartnersFlow get() = doesntExistField()
    override val isLimitFaqAvailable: Boolean get() = doesntExistField()
    override val pendingScreenInfo: PendingScreenInfo get() = doesntExistField()
    /**
     * The one exception: returns an empty list and never throws.
     */
    override val advancedLoggingIds: List<String> get() = listOf()

    /**
     * Returning Nothing lets this one helper serve every property type above.
     */
    private fun doesntExistField(): Nothing {
        error("This field is not existing")
    }
}
