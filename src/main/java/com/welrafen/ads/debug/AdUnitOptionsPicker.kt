/*
 * Click handler that opens a dismiss-on-click dialog listing three fixed ad unit IDs. When one is
 * picked, it replaces the text field's content with that ID as plain text, not as a JSON array.
 */
package com.welrafen.ads.debug

import android.view.View
import androidx.fragment.app.FragmentManager
import com.welrafen.ads.debug.sample.OptionsDialogFragment
import com.welrafen.ads.view.TextInput

internal class AdUnitOptionsPicker(private val fragmentManager: FragmentManager,
								   private val textInput: TextInput): View.OnClickListener {

	override fun onClick(v: View?) {
		showOptionsDialog()
	}

	private fun showOptionsDialog() {
		val options = listOf(
			"/00000000/ad_unit_placeholder",
			"/11111111/ad_unit_placeholder",
			"/11111111/ad_unit_placeholder/sub_unit_placeholder/sub_unit_placeholder.fr"
		)
		// Indices outside the list, such as -1, are ignored.
		OptionsDialogFragment.newInstance(
			"Select Ad Unit ID",
			options,
			-1, OptionsDialogFragment.Mode.DISMISS_ON_CLICK) { _, which ->
			if (which >= 0 && which < options.size) {
				updateValue(options[which])
			}
		}.show(fragmentManager, "AdUnitOptionsPicker")
	}

	private fun updateValue(adUnit: String) {
		textInput.text = adUnit
	}
}
