// Stand-in for the acquiring (card payment) SDK, a payment service that is not served here: only
// the logging switches that the checkout sets.
package ru.tinkoff.acquiring.sdk

class AcquiringSdk {

    object AsdkLogger {
        private var isDebug = false
        private var isDeveloperMode = false

        fun setDebug(debug: Boolean) {
            isDebug = debug
        }

        fun setDeveloperMode(developerMode: Boolean) {
            isDeveloperMode = developerMode
        }
    }
}
