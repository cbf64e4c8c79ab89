/*
 * Each selectCard call returns a screen that creates a new CardsFragment when the navigator shows
 * it.
 */
package ru.tinkoff.dolyame.sdk.ui

import com.github.terrakok.cicerone.androidx.FragmentScreen
import ru.tinkoff.dolyame.sdk.ui.screen.cards.CardsFragment

internal object CardsScreens {

    fun selectCard() = FragmentScreen { CardsFragment() }
}
