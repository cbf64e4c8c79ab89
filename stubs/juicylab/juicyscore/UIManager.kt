// Stand-in for the anti-fraud device service's screen reader: counts the touches it is handed.
package juicylab.juicyscore

import android.app.Activity
import android.view.MotionEvent

object UIManager {

    var reading = false
        internal set
    var touches = 0
        private set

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
