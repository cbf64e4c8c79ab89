package ru.tinkoff.dolyame.sdk.di

import androidx.appcompat.app.AppCompatActivity
import org.koin.dsl.ModuleDeclaration

/**
 * Provides the activity that is running now; loading it again for a new activity overrides the
 * old one.
 */
@Suppress("FunctionName")
internal fun ActivityModuleDeclaration(activity: AppCompatActivity): ModuleDeclaration = {
    single<AppCompatActivity> { activity }
}
