// Stand-in for the anti-fraud device service: keeps its session state, sends nothing.
package juicylab.juicyscore

import android.app.Activity

object Juicyscore {

    enum class State { STOPPED, RUNNING, PAUSED }

    var state = State.STOPPED
        private set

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
