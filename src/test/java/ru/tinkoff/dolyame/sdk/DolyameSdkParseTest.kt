/*
 * Checks how DolyameSdk.parse turns an activity result code and an intent carrying KEY_STATE and
 * KEY_ERROR into a DolyameResult.
 */
package ru.tinkoff.dolyame.sdk

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DolyameSdkParseTest {

    private fun state(state: Int) = Intent().putExtra("KEY_STATE", state)

    @Test
    fun `a cancelled result or one without data is a dismiss`() {
        // A cancelled code gives Dismiss even with state 1, and a null intent gives Dismiss even
        // under RESULT_OK.
        assertEquals(DolyameResult.Dismiss, DolyameSdk.parse(Activity.RESULT_CANCELED, state(1)))
        assertEquals(DolyameResult.Dismiss, DolyameSdk.parse(Activity.RESULT_OK, null))
    }

    @Test
    fun `each state gives its result`() {
        val error = IllegalStateException("declined")
        // Under RESULT_OK state 1 is Success, and state 3 is a Failure that carries KEY_ERROR's
        // throwable.
        assertEquals(DolyameResult.Success, DolyameSdk.parse(Activity.RESULT_OK, state(1)))
        assertEquals(
            DolyameResult.Failure(error),
            DolyameSdk.parse(Activity.RESULT_OK, state(3).putExtra("KEY_ERROR", error))
        )
        // State 3 without KEY_ERROR gives a failure holding null.
        assertEquals(DolyameResult.Failure(null), DolyameSdk.parse(Activity.RESULT_OK, state(3)))
        assertEquals(DolyameResult.Dismiss, DolyameSdk.parse(Activity.RESULT_OK, state(4)))
        // State 2 and an intent with no state at all both give Failure().
        assertEquals(DolyameResult.Failure(), DolyameSdk.parse(Activity.RESULT_OK, state(2)))
        assertEquals(DolyameResult.Failure(), DolyameSdk.parse(Activity.RESULT_OK, Intent()))
    }
}
