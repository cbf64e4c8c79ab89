/*
 * Inflates the dolyame_joiner merge layout directly into the parent and looks its views up there,
 * so the parent serves as root.
 */
package ru.tinkoff.dolyame.sdk.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.ui.notsmartfields.view.DolyameSmartInputLayout

/**
 * The views of the merge layout dolyame_joiner.xml, inflated into the parent.
 */
internal class DolyameJoinerBinding private constructor(
    val root: ViewGroup,
    val joinedValueText: DolyameSmartInputLayout,
    val fieldsContainer: LinearLayout,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): DolyameJoinerBinding {
            // A merge layout needs a parent to attach to, and its children become the parent's
            // own; calling this twice on one parent adds a second copy.
            inflater.inflate(R.layout.dolyame_joiner, parent)
            return DolyameJoinerBinding(
                parent,
                parent.findViewById(R.id.joinedValueText),
                parent.findViewById(R.id.fieldsContainer),
            )
        }
    }
}
