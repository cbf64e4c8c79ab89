package ru.tinkoff.dolyame.sdk.ui.notsmartfields.util

import android.graphics.Matrix
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup

internal object DescendantMatrixUtils {

    /**
     * Shared scratch objects, for the main thread only.
     */
    val tempMatrix = Matrix()
    val tempRect = RectF()

    /**
     * Adds to the matrix the transform that maps the descendant's coordinates into the ancestor's.
     */
    fun transformMatrix(ancestor: ViewGroup, descendant: View, matrix: Matrix) {
        val parent = descendant.parent
        if (parent is View && parent !== ancestor) {
            transformMatrix(ancestor, parent, matrix)
            matrix.preTranslate(-parent.scrollX.toFloat(), -parent.scrollY.toFloat())
        }
        matrix.preTranslate(descendant.left.toFloat(), descendant.top.toFloat())
        if (!descendant.matrix.isIdentity) {
            matrix.preConcat(descendant.matrix)
        }
    }
}
