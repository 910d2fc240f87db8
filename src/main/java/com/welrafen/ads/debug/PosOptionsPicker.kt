/*
 * Shows a dialog listing the posValue of each entry in posValues when the attached view is
 * clicked. Picking an entry merges its pos into the JSON object held in textInput. It also
 * overwrites adSizeInput and formatIdInput with JSON arrays built from that Pos.
 */
package com.welrafen.ads.debug

import android.view.View
import androidx.fragment.app.FragmentManager
import com.welrafen.ads.debug.sample.OptionsDialogFragment
import com.welrafen.ads.extensions.toSizeString
import com.welrafen.ads.model.Pos
import com.welrafen.ads.view.TextInput
import org.json.JSONArray
import org.json.JSONObject

class PosOptionsPicker(private val fragmentManager: FragmentManager, private val textInput: TextInput, private val adSizeInput: TextInput, private val formatIdInput: TextInput) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        showOptionsDialog()
    }

    private fun showOptionsDialog()
    {
        // Read posValues once so the index passed back by the dialog points into the same list
        // that was displayed.
        val posList = posValues
        OptionsDialogFragment.newInstance("Select Pos", posList.map { it.posValue.toString() }, -1, OptionsDialogFragment.Mode.DISMISS_ON_CLICK) { _, which ->
            if (which in posList.indices) {
                updateValue(posList[which])
            }
        }.show(fragmentManager, "PosOptionsPicker")
    }

    private fun updateValue(pos: Pos) {
        // Empty input starts a fresh object; otherwise existing keys are kept, and text that is
        // not valid JSON makes the JSONObject constructor throw.
        val obj = if (textInput.text.isNullOrEmpty()) JSONObject() else JSONObject(textInput.text)
        obj.remove("pos")
        // Stored as a string, so posValue 3 produces "pos":"3" next to any other keys.
        obj.put("pos", pos.posValue.toString())
        textInput.text = obj.toString()
        // One size string per ad size, serialized as a JSON array.
        adSizeInput.text = JSONArray(pos.adSizes.map { it.toSizeString() }).toString()
        formatIdInput.text = JSONArray(pos.nativeCustomFormatAdTypes.map { it.getFormatId() }).toString()
    }
}
