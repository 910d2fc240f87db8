/*
 * Lets the user switch feature flag overriding on and off and pick which flags are on while
 * overriding. onViewCreated takes the view model from the hosting SettingsActivity.
 * populateFeatureFlags then builds one switch per flag from a copy of the enabled set, and every
 * toggle writes the whole copy back through setFeatureFlagOverrides. The master switch either
 * seeds the overrides with the currently enabled flags or resets them, and the flag list is shown
 * only while overriding.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.solraren.android.R
import com.solraren.android.analytics.internal.features.clientmode.ui.settings.components.SolrarenSwitchPreference

/**
 * Page used in [SettingsActivity] to manage the feature flag overrides.
 */
internal class FeatureFlagsSettingsFragment : Fragment() {

    /**
     * Set in onViewCreated; populateFeatureFlags must not run before that assignment.
     */
    private lateinit var settingsViewModel: SettingsViewModel2

    private fun populateFeatureFlags(view: View) {
        val flagContainer = view.findViewById<LinearLayout>(R.id.solraren_override_feature_flags_list) ?: return

        // Removing old rows first keeps a second call, such as one after the master switch turns
        // on, from adding duplicate rows.
        flagContainer.removeAllViews()

        // A mutable copy shared by all row listeners, so each toggle sends the full current
        // selection, not just the single flag that changed.
        val tempSet = settingsViewModel.stateManager.enabledFeatureFlags.toMutableSet()

        settingsViewModel.featureFlags.forEach { flag ->
            val featureFlagView = SolrarenSwitchPreference(flagContainer.context).apply {
                setSwitchContentDescription("solraren_switch_${flag.key}")
                findViewById<TextView>(R.id.solraren_preference_title).text = flag.key
                setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.solraren_value_24dp))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
                isChecked = tempSet.contains(flag)
                setOnSwitchStateChangeListener { isChecked ->
                    if (isChecked) {
                        tempSet.add(flag)
                    } else {
                        tempSet.remove(flag)
                    }
                    // Example: with flags A and B enabled, turning A off sends the set containing
                    // only B.
                    settingsViewModel.stateManager.setFeatureFlagOverrides(tempSet)
                }
            }

            flagContainer.addView(featureFlagView)
        }

        if (settingsViewModel.stateManager.currentState().isOverridingFeatureFlags) {
            flagContainer.visibility = View.VISIBLE
        } else {
            flagContainer.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.solraren_feature_flags_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the fragment is hosted by any other activity.
        val settingsActivity = requireActivity() as SettingsActivity
        settingsViewModel = settingsActivity.settingsViewModel

        val overrideFlagsPreference = view.findViewById<SolrarenSwitchPreference>(R.id.solraren_override_feature_flags_preference)
        overrideFlagsPreference?.let {
            it.setSwitchContentDescription("solraren_switch_override_feature_flags")
            it.isChecked = settingsViewModel.stateManager.currentState().isOverridingFeatureFlags
            it.setOnSwitchStateChangeListener { isChecked ->
                val flagContainer : LinearLayout? = view.findViewById(R.id.solraren_override_feature_flags_list)
                if (isChecked) {
                    // Turning overriding on starts from the flags enabled now, then rebuilds the
                    // rows so their switches match that set.
                    settingsViewModel.stateManager.setFeatureFlagOverrides(settingsViewModel.stateManager.enabledFeatureFlags)
                    populateFeatureFlags(view)
                    flagContainer?.visibility = View.VISIBLE
                } else {
                    settingsViewModel.stateManager.resetFeatureFlagOverrides()
                    flagContainer?.visibility = View.GONE
                }
            }
        }

        populateFeatureFlags(view)
    }
}
