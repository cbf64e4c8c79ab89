/*
 * Inflates the notification_banner merge layout into the parent and finds the clickable row, icon
 * and text in it, with the parent serving as root.
 */
package ru.tinkoff.dolyame.sdk.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.tinkoff.dolyame.sdk.R

/**
 * The views of the merge layout notification_banner.xml, inflated into the parent.
 */
internal class NotificationBannerBinding private constructor(
    val root: ViewGroup,
    val clickable: LinearLayout,
    val icon: ImageView,
    val text: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): NotificationBannerBinding {
            // Each call appends the children again; lookups return the first view with a matching
            // id.
            inflater.inflate(R.layout.notification_banner, parent)
            return NotificationBannerBinding(
                parent,
                parent.findViewById(R.id.clickable),
                parent.findViewById(R.id.icon),
                parent.findViewById(R.id.text),
            )
        }
    }
}
