// Stand-in for the analytics SDK's client-mode tutorial screen (absent): a plain screen that names the
// mode; a tap closes it.
package com.solraren.android.analytics.internal.features.clientmode.ui.tutorial

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

internal class ClientModeTutorialActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "Client mode is on"
            gravity = Gravity.CENTER
            setOnClickListener { finish() }
        })
    }
}
