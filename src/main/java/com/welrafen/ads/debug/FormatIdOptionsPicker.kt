/*
 * Click handler that lists the custom format IDs of the currently entered Pos and writes the
 * chosen one into a text field as a one-element JSON array. The Pos text is resolved with toPos;
 * when nothing matches, a toast names it. Otherwise each format type of that Pos adds two dialog
 * rows: its production ID and its test Ad Manager ID.
 */
package com.welrafen.ads.debug

import android.view.View
import androidx.fragment.app.FragmentManager
import com.welrafen.ads.debug.sample.OptionsDialogFragment
import com.welrafen.ads.extensions.showToastMessage
import com.welrafen.ads.extensions.toTitleCase
import com.welrafen.ads.model.Pos
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType
import com.welrafen.ads.view.TextInput
import org.json.JSONArray

internal class FormatIdOptionsPicker(private val posProvider: PosValueProvider,
									 private val fragmentManager: FragmentManager,
									 private val textInput: TextInput) : View.OnClickListener {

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
		val options: List<NativeCustomFormatAdType> = pos?.nativeCustomFormatAdTypes?.toList() ?: listOf()

		// titleList and valueList grow in lockstep, so the dialog index picks the matching ID;
		// with two format types, index 3 is the second type's test ID.
		val titleList = mutableListOf<String>()
		val valueList = mutableListOf<String>()

		for (option in options) {
			titleList.add("${option.getFormatId()} - Prod ${option.name.toTitleCase()}")
			valueList.add(option.getFormatId())
			titleList.add("${option.getTestAdManagerFormatId()} - Stg ${option.name.toTitleCase()}")
			valueList.add(option.getTestAdManagerFormatId())
		}

		OptionsDialogFragment.newInstance(
			"${pos?.posValue ?: ""} - Select Custom Format ID",
			titleList,
			-1, OptionsDialogFragment.Mode.DISMISS_ON_CLICK) { _, which ->
			updateValue(valueList[which])
		}.show(fragmentManager, "FormatIdOptionsPicker")
	}

	private fun updateValue(value: String) {
		val jsonArray = JSONArray()
		jsonArray.put(value)
		textInput.text = jsonArray.toString()
	}
}
