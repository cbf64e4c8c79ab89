package ru.tinkoff.dolyame.sdk.analytics

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.tinkoff.core.components.log.Logger

/**
 * Hands the top system bar inset to the action each time the insets change.
 */
internal fun View.applyWindowInsets(action: (topInset: Int) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        action(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

internal fun <T> LifecycleOwner.launchCollect(flow: Flow<T>, action: (T) -> Unit) {
    lifecycleScope.launch { flow.collect { action(it) } }
}

/**
 * Collects while the owner is at least started.
 */
internal fun <T> LifecycleOwner.observeFlow(flow: Flow<T>, action: (T) -> Unit) {
    lifecycleScope.launchWhenStarted { flow.collect { action(it) } }
}

internal fun logException(message: String, tag: String, throwable: Throwable) {
    Logger.e(tag, message, throwable)
}
