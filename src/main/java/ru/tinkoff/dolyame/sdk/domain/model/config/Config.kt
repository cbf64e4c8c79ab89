/*
 * Describes the checkout's remote configuration as a sealed serializable class whose abstract
 * properties every concrete subclass must supply. These cover validation regexes, client and store
 * identifiers, payment and screen flags, URLs, rejection and limit texts, and logging and web view
 * settings. kotlinx.serialization picks a concrete subclass when decoding and checks that no
 * non-null property is missing.
 */
package ru.tinkoff.dolyame.sdk.domain.model.config

import kotlinx.serialization.Serializable
import ru.tinkoff.dolyame.sdk.domain.model.LimitFaq
import ru.tinkoff.dolyame.sdk.domain.model.PartnersFlow
import ru.tinkoff.dolyame.sdk.domain.model.PendingScreenInfo

@Serializable
internal sealed class Config {

    abstract val phoneNumberRegex: String

    abstract val nameRegex: String

    abstract val emailRegex: String

    abstract val clientId: String

    abstract val clientIdTest: String

    abstract val storeName: String

    abstract val storeIconUrl: String

    /**
     * Nullable, so "no colour" stays apart from every colour value, 0 included.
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

    /**
     * Non-null, so a subclass has to supply it even when isLimitFaqAvailable is false.
     */
    abstract val limitFaq: LimitFaq

    abstract val partnersFlow: PartnersFlow

    abstract val isLimitFaqAvailable: Boolean

    /**
     * Like limitFaq and partnersFlow, this object is required whatever isPendingScreenNeed says.
     */
    abstract val pendingScreenInfo: PendingScreenInfo

    /**
     * Nullable, unlike the other lists, so null and an empty list are separate states a subclass
     * can report.
     */
    abstract val advancedLoggingIds: List<String>?

    abstract val webViewUrlWhitelist: Set<String>
}
