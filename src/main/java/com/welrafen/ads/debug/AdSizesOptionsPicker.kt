/*
 * Click handler that offers the ad sizes of the currently entered Pos and writes the chosen one
 * into a text field. It reads the Pos text from the provider and resolves it with toPos. When
 * nothing matches, it shows a toast; otherwise it opens a dismiss-on-click options dialog labelled
 * with toSizeString.
 */
package com.welrafen.ads.debug

import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.gms.ads.AdSize
import com.welrafen.ads.debug.sample.OptionsDialogFragment
import com.welrafen.ads.extensions.showToastMessage
import com.welrafen.ads.extensions.toSizeString
import com.welrafen.ads.model.Pos
import com.welrafen.ads.view.TextInput
import org.json.JSONArray

internal class AdSizesOptionsPicker(private val posProvider: PosValueProvider,
									private val fragmentManager: FragmentManager,
									private val textInput: TextInput): View.OnClickListener {

	override fun onClick(v: View?) {
		val pos = posProvider.posValue()?.toPos()
		if (pos == null) {
			val pos = posProvider.posValue()
			textInput.context.showToastMessage("No options for Pos: \"${pos ?: ""}\"")
		} else {
			showOptionsDialog(pos)
		}
	}

	private fun showOptionsDialog(pos: Pos?) {
		val options = pos?.adSizes ?: arrayOf()
		// Indices outside the options array, such as -1, are ignored, so only a listed size is
		// written.
		OptionsDialogFragment.newInstance(
			"${pos?.posValue ?: ""} - Select Ad Size",
			options.map { it.toSizeString() },
			-1, OptionsDialogFragment.Mode.DISMISS_ON_CLICK) { _, which ->
			if (which >= 0 && which < options.size) {
				updateValue(options[which])
			}
		}.show(fragmentManager, "AdSizesOptionsPicker")
	}

	private fun updateValue(value: AdSize) {
		val jsonArray = JSONArray()
		jsonArray.put(value.toSizeString())
		// Replaces the whole field with a one-element JSON array holding that size's string,
		// discarding any sizes typed before.
		textInput.text = jsonArray.toString()
	}
}
