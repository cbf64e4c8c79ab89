// Stand-in for the anti-fraud device service: keeps its session state, sends nothing.
package juicylab.juicyscore

import android.app.Activity

object Juicyscore {

    private enum class State { STOPPED, RUNNING, PAUSED }

    private var state = State.STOPPED

    fun start(activity: Activity) {
        state = State.RUNNING
    }

    fun onPause() {
        if (state == State.RUNNING) state = State.PAUSED
    }

    fun freeResources() {
        state = State.STOPPED
        UIManager.reading = false
    }
}
