// Stand-in for the anti-fraud device service's screen reader: counts the touches it is handed.
package juicylab.juicyscore

import android.app.Activity
import android.view.MotionEvent

object UIManager {

    internal var reading = false
    private var touches = 0

    @Suppress("FunctionName")
    fun CreateMotionDetector(activity: Activity): IMotionEventDetector = object : IMotionEventDetector {
        override fun onDispatchTouchEvent(event: MotionEvent?) {
            if (event != null) touches++
        }
    }

    fun startReadContent() {
        reading = true
    }
}
