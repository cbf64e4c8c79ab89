package ru.tinkoff.dolyame.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ru.tinkoff.dolyame.sdk.domain.model.DolyamePurchase
import ru.tinkoff.dolyame.sdk.internal.di.api.DiEntryPoint
import ru.tinkoff.dolyame.sdk.internal.entrypoint.EntryPoint

object DolyameSdk {

    /**
     * Запуск SDK.
     *
     * @param fragment фрагмент-лаунчер.
     * @param purchase данные для подключения SDK.
     * @param requestCode тег для обработчика результата sdk.
     */
    fun openDolyame(fragment: Fragment, purchase: DolyamePurchase, requestCode: Int) {
        // The result comes back to the fragment's onActivityResult under requestCode; hand its
        // resultCode and data to parse.
        fragment.startActivityForResult(
            EntryPoint.createStartingIntent(
                fragment.requireContext(),
                purchase,
                DiEntryPoint.PUBLIC_APP
            ),
            requestCode
        )
    }

    /**
     * Запуск SDK.
     *
     * @param context контекст, необходимый для запуска активити
     * @param observer объект, созданный в активити или фрагменте
     * @param purchase данные для подключения SDK
     */
    fun openDolyame(context: Context, observer: DolyameObserver, purchase: DolyamePurchase) {
        // The observer must already have passed onCreate of its lifecycle owner, or the launch
        // throws.
        observer.startDolyame(
            EntryPoint.createStartingIntent(
                context,
                purchase,
                DiEntryPoint.PUBLIC_APP
            )
        )
    }

    /**
     * Запуск SDK
     *
     * @param activity активити партнёра
     * @param purchase данные для подключения SDK
     * @param requestCode один из requestCode, созданных в активити
     */
    fun openDolyame(
        activity: AppCompatActivity,
        purchase: DolyamePurchase,
        requestCode: Int
    ) {
        activity.startActivityForResult(
            EntryPoint.createStartingIntent(
                activity,
                purchase,
                DiEntryPoint.PUBLIC_APP
            ),
            requestCode
        )
    }

    /**
     * Парсинг результата работы Activity
     *
     * @param resultCode значение кода завершения Activity
     * @param data данные, возвращаемые Activity
     */
    fun parse(resultCode: Int, data: Intent?): DolyameResult {
        // Cancellation or a missing result Intent is treated as Dismiss before any extras are
        // read.
        return if (resultCode != Activity.RESULT_OK || data == null) DolyameResult.Dismiss
        else when (data.getIntExtra("KEY_STATE", -1)) {
            1 -> DolyameResult.Success
            // An absent KEY_ERROR extra gives a Failure with a null cause.
            3 -> DolyameResult.Failure(data.getSerializableExtra("KEY_ERROR") as Throwable?)
            4 -> DolyameResult.Dismiss
            else -> DolyameResult.Failure()
        }
    }

    /**
     * Доступен ли SDK на устройстве: требуется Android API 24 и выше.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
    fun isAvailable(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }
}
