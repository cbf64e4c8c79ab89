/*
 * Binds the checkout activity's layout by hand. inflate builds the tree without a parent, and bind
 * finds the inset spacer, header, back arrow and content container by id. The root has to be a
 * LinearLayout, otherwise the cast in bind throws.
 */
package ru.tinkoff.dolyame.sdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import ru.tinkoff.dolyame.sdk.R

/**
 * The views of activity_dolyame.xml.
 */
internal class ActivityDolyameBinding private constructor(
    val root: LinearLayout,
    val spaceTopInset: Space,
    val layoutHeader: FrameLayout,
    val ivBack: ImageView,
    val container: FrameLayout,
) {
    companion object {
        /**
         * With no parent, the layout params declared on the root in XML are not applied until it
         * is attached.
         */
        fun inflate(inflater: LayoutInflater): ActivityDolyameBinding =
            bind(inflater.inflate(R.layout.activity_dolyame, null, false))

        fun bind(root: View) = ActivityDolyameBinding(
            root as LinearLayout,
            root.findViewById(R.id.spaceTopInset),
            root.findViewById(R.id.layoutHeader),
            root.findViewById(R.id.ivBack),
            root.findViewById(R.id.container),
        )
    }
}
