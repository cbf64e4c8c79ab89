package ru.tinkoff.dolyame.sdk.ui.navigation

import androidx.fragment.app.FragmentActivity
import com.github.terrakok.cicerone.androidx.AppNavigator

/**
 * Shows the checkout's screens in the container of the activity.
 */
internal class Navigator(activity: FragmentActivity, containerId: Int) :
    AppNavigator(activity, containerId)
