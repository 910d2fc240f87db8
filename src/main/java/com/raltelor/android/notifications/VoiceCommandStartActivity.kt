package com.raltelor.android.notifications

import android.content.Intent
import android.os.Bundle

import com.raltelor.android.R
import com.raltelor.android.base.BaseActivity

/**
 * Handles Google Voice Commands (SEARCH_ACTION) and routes them through the authentication gate.
 *
 * Flow:
 * 1. Extracts and stores the voice search query
 * 2. Launches [NotificationAuthenticationGateActivity] with the voice query
 */
class VoiceCommandStartActivity : BaseActivity() {

    /**
     * Stays empty when no "query" extra arrives, so the gate always gets a non-null string.
     */
    private var voiceQuery: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loadin_layout)

        // Any other action leaves this activity open on the loading layout; only SEARCH_ACTION
        // forwards and finishes.
        if (intent != null && intent.action != null &&
            intent.action == "com.google.android.gms.actions.SEARCH_ACTION") {

            // Extract the Voice search query
            if (intent.getStringExtra("query") != null) {
                voiceQuery = intent.getStringExtra("query")!!
            }

            // Launch authentication gate
            val gateIntent = Intent(this, NotificationAuthenticationGateActivity::class.java)
            gateIntent.putExtra("voice_query", voiceQuery)
            startActivity(gateIntent)
            // Finishing keeps Back from returning to this loading screen.
            finish()
        }
    }
}
