package ru.tinkoff.dolyame.sdk.ui.notsmartfields.util

import android.animation.TimeInterpolator
import kotlin.math.PI
import kotlin.math.sin

/**
 * Swings around 0 the given number of times, up to the amplitude, and ends at 0.
 */
internal class ShakeInterpolator(
    private val cycles: Int,
    private val amplitude: Float,
) : TimeInterpolator {

    override fun getInterpolation(input: Float): Float =
        (amplitude * sin(2 * PI * cycles * input)).toFloat()
}
