/*
 * Inflates the general_error_view merge layout into the parent and finds its close button and
 * InfoView there, with the parent serving as root.
 */
package ru.tinkoff.dolyame.sdk.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.ui.common.views.InfoView

/**
 * The views of the merge layout general_error_view.xml, inflated into the parent.
 */
internal class GeneralErrorViewBinding private constructor(
    val root: ViewGroup,
    val closeButton: ImageView,
    val infoView: InfoView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): GeneralErrorViewBinding {
            // Each call appends another copy of the children to the parent.
            inflater.inflate(R.layout.general_error_view, parent)
            return GeneralErrorViewBinding(
                parent,
                parent.findViewById(R.id.closeButton),
                parent.findViewById(R.id.infoView),
            )
        }
    }
}
