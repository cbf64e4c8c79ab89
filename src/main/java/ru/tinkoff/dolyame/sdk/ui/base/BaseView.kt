/*
 * Implementers supply their lifecycle coroutine scope and a way to collect a StateFlow into an
 * action.
 */
package ru.tinkoff.dolyame.sdk.ui.base

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal interface BaseView {

    fun scope(): LifecycleCoroutineScope

    fun <T> StateFlow<T>.collectFlow(action: (T) -> Unit)
}
