package com.welrafen.decisionpoint.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welrafen.decisionpoint.R
import com.welrafen.decisionpoint.domain.interfaces.HubListener
import com.welrafen.decisionpoint.ui.fragments.HubFragment

/**
 * Hosts the decision guide hub ([HubFragment]) and the screens it opens in R.id.frame_container.
 * The app's subclass opens an explored guide in its own web screen by overriding [onExploreClick].
 */
open class HubActivity : AppCompatActivity(), HubListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hub)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_container, HubFragment())
                .commit()
        }
    }

    /** Opens the guide at [url]; here in the device's browser. */
    override fun onExploreClick(url: String, title: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
