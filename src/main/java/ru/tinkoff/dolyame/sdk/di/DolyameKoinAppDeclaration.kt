/*
 * Builds the declaration that starts the checkout's Koin. It gives the application context, taken
 * from the activity so that no activity is kept, and a single module with every dependency.
 * Singles are created once per started Koin and shared by all screens, while the two view models
 * follow their ViewModel owners.
 */
package ru.tinkoff.dolyame.sdk.di

import androidx.appcompat.app.AppCompatActivity
import com.github.terrakok.cicerone.Cicerone
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.module
import ru.tinkoff.dolyame.sdk.data.repository.PurchaseRepository
import ru.tinkoff.dolyame.sdk.domain.payment.AcquiringResult
import ru.tinkoff.dolyame.sdk.domain.payment.NewCardHandler
import ru.tinkoff.dolyame.sdk.domain.payment.PaymentInteractor
import ru.tinkoff.dolyame.sdk.domain.payment.PaymentRepository
import ru.tinkoff.dolyame.sdk.domain.payment.PaymentService
import ru.tinkoff.dolyame.sdk.ui.screen.cards.CardsState
import ru.tinkoff.dolyame.sdk.ui.screen.cards.CardsViewModel
import ru.tinkoff.dolyame.sdk.ui.screen.main.MainPresenter
import ru.tinkoff.dolyame.sdk.ui.screen.main.MainViewModel
import ru.tinkoff.dolyame.sdk.ui.screen.payment.PaymentViewModel
import ru.tinkoff.dolyame.sdk.utils.logger.LoggerConfig
import ru.tinkoff.dolyame.sdk.utils.logger.LoggerHolder

/**
 * Starts the SDK's Koin with the application context and everything that the checkout injects.
 */
@Suppress("FunctionName")
internal fun DolyameKoinAppDeclaration(activity: AppCompatActivity): KoinAppDeclaration = {
    androidContext(activity.applicationContext)
    modules(dolyameModule())
}

private fun dolyameModule() = module {
    // One Cicerone is created per module build, so the router and the navigator holder come from
    // the same instance, and router commands reach whichever navigator the holder has.
    val cicerone = Cicerone.create()
    single { cicerone.router }
    single { cicerone.getNavigatorHolder() }
    single { PurchaseRepository() }
    single { LoggerHolder(LoggerConfig(mapOf("sdk" to "checkout", "platform" to "android"))) }
    single { CardsState() }
    single { CardsViewModel() }
    // get() resolves the constructor argument by type from this module.
    single { MainPresenter(get()) }
    single { PaymentService() }
    single { PaymentRepository() }
    viewModel { MainViewModel(get(), get()) }
    // Each PaymentViewModel gets a fresh AcquiringResult, PaymentInteractor and NewCardHandler,
    // not shared singles.
    viewModel { PaymentViewModel(PaymentInteractor(AcquiringResult()), NewCardHandler()) }
}
