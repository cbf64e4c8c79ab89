package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Клиентская информация
 * */
@Serializable
internal sealed class BidValuesRemote {
    /**
     * Информация о клиенте
     * */
    @Serializable
    data class BidClientInfoValuesRemote(
        @SerialName("contact") val contact: BidContactRemote?,
        @SerialName("juicyScore") val juicyScore: JuicyScoreRemote?
    ): BidValuesRemote()

    /**
     * информация о платеже
     * */
    @Serializable
    data class BidPaymentValuesRemote(@SerialName("payment") val payment: BidPaymentInfoValuesRemote): BidValuesRemote()

    /**
     * Демо режим
     * */
    @Serializable
    data class BidDemoFlowValuesRemote(@SerialName("demoFlow") val demoFlow: String?): BidValuesRemote()
}
