package com.welrafen.ads.debug.sample

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrafen.ads.correlator.CorrelatorSession
import com.welrafen.ads.databinding.AdDebugListWithCorrelatorBinding
import com.welrafen.ads.debug.CorrelatorSettings
import com.welrafen.ads.debug.sample.AdDebugListActivityWithAds.Companion.AD
import com.welrafen.ads.debug.sample.appevent.AdDebugAppEventToaster
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.debug.sample.nativeevent.AdDebugNativeAdEvent
import com.welrafen.ads.extensions.showToastMessage
import com.welrafen.ads.manager.AdManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Debug screen showing a list of ads that can share the same correlator.
 *
 * A new [CorrelatorSession] is started each time the screen is resumed and handed
 * to the adapter when [CorrelatorSettings.isSameCorrelatorEnabled] is set; it is
 * detached from the adapter when the screen is stopped. A banner shows the active
 * correlator and its remaining lifetime.
 */
class AdDebugListWithCorrelatorActivity : AppCompatActivity() {

    private lateinit var binding: AdDebugListWithCorrelatorBinding
    private lateinit var adDebugStore: AdDebugStore
    /**
     * This stays null when onCreate returns early, so the lifecycle callbacks use safe calls.
     */
    private var adapter: AdDebugAdapterWithCorrelator? = null

    /**
     * Correlator session of the current screen visit; replaced on every [onResume].
     */
    private var correlatorSession = CorrelatorSession()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AdDebugListWithCorrelatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = "Multiple Ads – Same Correlator"

        adDebugStore = AdDebugStore(this)
        // Returning here also skips starting the banner, so no countdown runs without valid
        // params.
        val params = adDebugStore.getSavedParams() ?: run {
            showToastMessage("Invalid parameters")
            return
        }

        val adEventListener = AdDebugAppEventToaster()
        val nativeAdEventListener = AdDebugNativeAdEvent()
        val adManager = AdManager(adEventListener, nativeAdEventListener)

        val adListInterval = adDebugStore.adListItemInterval
        // The interval is read once, so a later change applies only when the Activity is
        // recreated. With an interval of 5, ads sit at 0, 5, 10, 15 and 20.
        val dataList = Array(21) { index ->
            if (index % adListInterval == 0) AD else "Sample Data $index"
        }

        adapter = AdDebugAdapterWithCorrelator(
            binding.sampleList,
            dataList,
            adManager,
            params
        )

        binding.sampleList.adapter = adapter
        binding.sampleList.layoutManager = LinearLayoutManager(this)

        // Pull-to-refresh reuses the same adapter and item list.
        val pullToRefresh = binding.swipeRefreshLayout
        pullToRefresh.setOnRefreshListener {
            adapter?.updateItems(dataList)
            pullToRefresh.isRefreshing = false
        }

        // ── Correlator countdown overlay ──────────────────────────────────────
        startCorrelatorBanner()
    }

    /**
     * Starts a new [CorrelatorSession] and hands it to the adapter when the
     * same-correlator setting is enabled.
     */
    override fun onResume() {
        super.onResume()
        // Each resume gets a fresh session, so the banner countdown restarts after returning to
        // the screen.
        correlatorSession = CorrelatorSession()
        // The setting is read only here. Toggling it while the screen is shown changes the banner
        // at once, but the adapter only on the next resume.
        adapter?.correlatorSession =
            if (CorrelatorSettings.isSameCorrelatorEnabled()) correlatorSession else null
    }

    override fun onStop() {
        super.onStop()
        // Detach the session once the screen is no longer visible.
        adapter?.correlatorSession = null
    }

    // ── Countdown banner ──────────────────────────────────────────────────────

    /**
     * Ticks every second while the Activity is [Lifecycle.State.RESUMED].
     * Uses [repeatOnLifecycle] so the loop automatically stops in background
     * and restarts when the user returns — no manual cancel needed.
     */
    private fun startCorrelatorBanner() {
        // Launched once from onCreate. repeatOnLifecycle restarts the block on every resume, so
        // one launch is enough.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (true) {
                    updateCorrelatorBanner()
                    delay(1_000L)
                }
            }
        }
    }

    private fun updateCorrelatorBanner() {
        val enabled = CorrelatorSettings.isSameCorrelatorEnabled()
        // This is read once per tick so the timer text and the badge colour use the same value.
        val remaining = correlatorSession.remainingSeconds

        binding.correlatorIdValue.text =
            if (enabled) correlatorSession.activeCorrelator ?: "—"
            else "— correlator disabled —"

        binding.correlatorTimer.text =
            when {
                !enabled         -> "DISABLED"
                remaining > 0    -> "Expires in ${remaining}s"
                else             -> "Expired"
            }

        // Colour the badge: green when fresh, amber when <= 15s, red when <= 5s or inactive,
        // grey when disabled.
        val badgeColor = when {
            // The order matters. An inactive session is red even with time left, and 10s remaining
            // gives amber. When disabled, this red is replaced with grey below, and a background
            // that is not a GradientDrawable is left uncoloured.
            !enabled || !correlatorSession.isActive() || remaining <= 5 -> Color.parseColor("#D32F2F")   // red
            remaining <= 15              -> Color.parseColor("#F57C00")   // amber
            else                         -> Color.parseColor("#388E3C")   // green
        }
        (binding.correlatorTimer.background as? GradientDrawable)
            ?.setColor(if (!enabled) Color.parseColor("#757575") else badgeColor)
    }
}
