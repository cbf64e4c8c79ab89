package ru.tinkoff.dolyame.sdk.ui.screen.main

internal object DeviceIdProvider {

    /**
     * ANDROID_ID values that many devices share, so they identify none.
     */
    val invalidAndroidIds = setOf(
        "9774d56d682e549c",
        "0000000000000000",
        "unknown",
        "android_id",
    )

    var deviceId: String? = null
}
