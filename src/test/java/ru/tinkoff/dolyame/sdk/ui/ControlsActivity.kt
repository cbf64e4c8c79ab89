package ru.tinkoff.dolyame.sdk.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.tinkoff.dolyame.sdk.R

/** Shows the library's controls from an XML layout, under a Material theme. */
class ControlsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_controls)
    }
}
