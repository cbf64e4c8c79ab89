/*
 * Optional extra values serialized as a bid request's values field.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.Serializable

/**
 * demoFlow defaults to null, so only juicyScore must be passed.
 */
@Serializable
internal data class CreateBidValuesRemote(
    val juicyScore: JuicyScoreRemote?,
    val demoFlow: String? = null
)
