/*
 * Carries the error view's visibility, optional logo URL and optional close and button callbacks.
 */
package ru.tinkoff.dolyame.sdk.ui.screen.error

internal data class ErrorViewData(
    val logoImageUrl: String? = null,
    val show: Boolean,
    val closeCallback: (() -> Unit)? = null,
    val primaryButtonCallback: (() -> Unit)? = null,
    val secondaryButtonCallback: (() -> Unit)? = null,
)
