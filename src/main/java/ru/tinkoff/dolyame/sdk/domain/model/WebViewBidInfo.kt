/*
 * Module-internal immutable wrapper around a single BidStage, compared by value as a data class.
 */
package ru.tinkoff.dolyame.sdk.domain.model

internal data class WebViewBidInfo (val stage: BidStage)
