// Stand-in for the anti-fraud device service's touch detector.
package juicylab.juicyscore

import android.view.MotionEvent

interface IMotionEventDetector {
    fun onDispatchTouchEvent(event: MotionEvent?)
}
