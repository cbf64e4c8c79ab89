/*
 * Starts an Intent for a result and hands the parsed outcome to a callback, tied to an owner's
 * lifecycle. onCreate registers the launcher, whose result goes through DolyameSdk.parse to the
 * callback, so startDolyame works only after onCreate has run.
 */
package ru.tinkoff.dolyame.sdk

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DolyameObserver(
    private val registry: ActivityResultRegistry,
    private val callback: (DolyameResult) -> Unit
) : DefaultLifecycleObserver {

    /**
     * Assigned only in onCreate; launching before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    // The same key on each registration, so that a recreated owner gets the result saved under it
    private val key: String
        get() {
            return KEY_RESULT_LAUNCHER
        }

    override fun onCreate(owner: LifecycleOwner) {
        // Registering with the owner lets the registry drop this launcher when the owner is
        // destroyed.
        activityLauncher = registry.register(
            key,
            owner,
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            callback(DolyameSdk.parse(result.resultCode, result.data))
        }
    }

    internal fun startDolyame(intent: Intent) = activityLauncher.launch(intent)

    companion object {
        private const val KEY_RESULT_LAUNCHER = "dolyameResult"
    }
}
