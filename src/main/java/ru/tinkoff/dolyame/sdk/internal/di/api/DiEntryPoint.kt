package ru.tinkoff.dolyame.sdk.internal.di.api

/**
 * Who starts the checkout; the public API is the partner app's.
 */
internal enum class DiEntryPoint {
    PUBLIC_APP
}
