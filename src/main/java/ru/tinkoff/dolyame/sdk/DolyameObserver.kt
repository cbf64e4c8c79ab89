/*
 * Registers an activity-result launcher when the owner's lifecycle is created, then launches
 * intents through it and passes each result, parsed into a DolyameResult, to the callback.
 * onCreate must run before startDolyame, because the launcher is lateinit.
 */
package ru.tinkoff.dolyame.sdk

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Объект, использующийся для запуска SDK.
 *
 * @param callback функция, получающая результат работы SDK.
 */
class DolyameObserver(
    private val registry: ActivityResultRegistry,
    private val observerKey: String,
    private val callback: (DolyameResult) -> Unit
) : DefaultLifecycleObserver {

    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(owner: LifecycleOwner) {
        // The key joins a fixed prefix with observerKey, so observers sharing one registry stay
        // distinct, e.g. "dolyameResult:main".
        activityLauncher = registry.register(
            "$KEY_RESULT_LAUNCHER:$observerKey",
            owner,
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            callback(DolyameSdk.parse(result.resultCode, result.data))
        }
    }

    internal fun startDolyame(intent: Intent) {
        activityLauncher.launch(intent)
    }

    private companion object {
        const val KEY_RESULT_LAUNCHER = "dolyameResult"
    }
}
