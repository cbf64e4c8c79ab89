/*
 * Gives the checkout a Koin context of its own, separate from the global one, that holds at most
 * one started application. startKoin fails while one is running, and stopKoin closes and clears it
 * so it can start again. get and every module load or unload throw until it has been started.
 */
package ru.tinkoff.dolyame.sdk.di

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.context.KoinContext
import org.koin.core.module.Module
import org.koin.dsl.KoinAppDeclaration

/**
 * The SDK's own Koin, apart from the global one that the partner app may use.
 */
internal object DolyameKoinContext {

    val koinContext: KoinContext = object : KoinContext {
        private var koinApplication: KoinApplication? = null

        override fun get(): Koin = getOrNull() ?: error("Checkout Koin has not been started")

        override fun getOrNull(): Koin? = koinApplication?.koin

        @Synchronized
        override fun startKoin(koinApplication: KoinApplication): KoinApplication {
            // A second start without a stop throws IllegalStateException, and the running
            // application stays as it is.
            check(this.koinApplication == null) { "Checkout Koin is already started" }
            this.koinApplication = koinApplication
            // Eager singles are created at start, as Koin's own startKoin does.
            koinApplication.createEagerInstances()
            return koinApplication
        }

        override fun startKoin(appDeclaration: KoinAppDeclaration): KoinApplication =
            startKoin(KoinApplication.init().apply(appDeclaration))

        @Synchronized
        override fun stopKoin() {
            // Closing releases the application's instances; stopping twice does nothing.
            koinApplication?.close()
            koinApplication = null
        }

        override fun loadKoinModules(module: Module) = loadKoinModules(listOf(module))

        // Delegates to the running Koin, so it throws through get when none has been started.
        override fun loadKoinModules(modules: List<Module>) = get().loadModules(modules)

        override fun unloadKoinModules(module: Module) = unloadKoinModules(listOf(module))

        override fun unloadKoinModules(modules: List<Module>) = get().unloadModules(modules)
    }
}
