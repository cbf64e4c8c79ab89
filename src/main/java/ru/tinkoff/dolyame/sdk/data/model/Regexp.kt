/*
 * Wraps one regular-expression string, serialized as JSON under the key "regexp".
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class Regexp(
    @SerialName("regexp")
    val regexp: String
)
