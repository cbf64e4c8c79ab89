/*
 * Deserializes user info from JSON, where first_name may be null and personal_info_update is a
 * required boolean.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class UserInfoRemote(
    @SerialName("first_name")
    val firstName: String?,
    @SerialName("personal_info_update")
    val needPersonalInfoUpdate: Boolean
)
