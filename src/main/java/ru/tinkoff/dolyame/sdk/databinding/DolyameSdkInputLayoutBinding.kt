/*
 * Binds the field layout by inflating the dolyame_sdk_input_layout merge layout into the parent.
 * It then finds the input layout, the edit text, the left and right bauble containers and the
 * overlay inside that parent, which serves as root.
 */
package ru.tinkoff.dolyame.sdk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.ui.notsmartfields.view.DolyameXTextInputLayout
import ru.tinkoff.dolyame.sdk.ui.notsmartfields.view.StateEditText

/**
 * The views of the merge layout dolyame_sdk_input_layout.xml, inflated into the parent.
 */
internal class DolyameSdkInputLayoutBinding private constructor(
    val root: ViewGroup,
    val textInputLayout: DolyameXTextInputLayout,
    val leftBaublesContainer: LinearLayout,
    val editText: StateEditText,
    val rightBaublesContainer: LinearLayout,
    val overlay: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): DolyameSdkInputLayoutBinding {
            // The children are attached straight to the parent; findViewById returns the first
            // match by id, so a parent that already holds these ids can bind to the earlier views.
            inflater.inflate(R.layout.dolyame_sdk_input_layout, parent)
            return DolyameSdkInputLayoutBinding(
                parent,
                parent.findViewById(R.id.textInputLayout),
                parent.findViewById(R.id.leftBaublesContainer),
                parent.findViewById(R.id.editText),
                parent.findViewById(R.id.rightBaublesContainer),
                parent.findViewById(R.id.overlay),
            )
        }
    }
}
