/*
 * Serializable model that reads the sub field into ssoId.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IdToken(@SerialName("sub") val ssoId: String)
