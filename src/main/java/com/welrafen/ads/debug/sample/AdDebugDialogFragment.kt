/*
 * Shows ad debug details in an AlertDialog with two switchable views: the raw description text,
 * and an HTML list built by flattening that description's JSON into key/value lines. newInstance
 * stores the debug info and listeners in fields, and onCreateDialog fills the views from them. The
 * toggle decides which view is shown and which one the copy button copies. Button clicks and
 * dismissal are forwarded to the listeners given to newInstance, and show does nothing when a
 * fragment with the same tag is already present.
 */
package com.welrafen.ads.debug.sample

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.welrafen.ads.R
import com.welrafen.ads.databinding.DialogAdDebugBinding
import com.welrafen.ads.debug.AdDebugInfoApp
import com.welrafen.ads.extensions.copyToClipboard
import com.welrafen.ads.extensions.showToastMessage
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent

class AdDebugDialogFragment : DialogFragment(), KoinComponent {

    private lateinit var binding: DialogAdDebugBinding
    /**
     * When null, createContentView leaves the views unfilled and their click listeners unset.
     */
    private var adDebugInfoApp: AdDebugInfoApp? = null
    private var onClickViewJsonUIListener: DialogInterface.OnClickListener? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    /**
     * binding must be inflated before createContentView, which reads every view through it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogAdDebugBinding.inflate(LayoutInflater.from(context))

        createContentView()
        return AlertDialog.Builder(requireContext())
            .setCancelable(true)
            .setView(binding.root)
            .setTitle(getString(R.string.ad_debug_dialog_title))
            .create()
    }

    private fun createContentView() {
        adDebugInfoApp?.let {
            binding.textRaw.text = it.description()
            binding.textRaw.movementMethod = ScrollingMovementMethod()
            // Set before the change listener is attached below, so this initial value fires no
            // callback; unchecked means the prettified view is shown.
            binding.buttonToggle.isChecked = false

            binding.buttonCopy.setOnClickListener { copyToClipboard() }

            // Visible only for a non-null, non-empty jsonUI.
            binding.buttonViewJsonUI.isVisible = adDebugInfoApp?.nativeInfo?.jsonUI?.isNotEmpty() == true
            binding.buttonViewJsonUI.setOnClickListener {
                onClickViewJsonUIListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            }

            setupPrettified()
            updateView(false)

            binding.buttonToggle.setOnCheckedChangeListener { buttonView, isChecked ->
                updateView(isChecked)
            }
        }
    }

    private fun updateView(show: Boolean) {
        binding.textRaw.isVisible = show
        binding.textPrettified.isVisible = !show
    }

    /**
     * Parses description() as a JSON object, and the JSONObject constructor throws on text that is
     * not one. With null info it parses "{}" and the text ends up empty. Each flattened entry is
     * rendered as a bold key, its value and a blank line, in insertion order.
     */
    private fun setupPrettified() {
        val mapToSort = linkedMapOf<String, String>()
        val json = JSONObject(adDebugInfoApp?.description() ?: "{}")
        collectValues(0, null, mapToSort, json)
        val stringBuilder = StringBuilder()

        for ((sKey, sValue) in mapToSort.toList()) {
            stringBuilder.append("<strong>$sKey:</strong> $sValue<br><br>")
        }
        binding.textPrettified.apply {
            movementMethod = ScrollingMovementMethod()
            text = Html.fromHtml(stringBuilder.toString())
        }
    }

    private fun copyToClipboard() {
        // Copies whichever view is visible; checked means the raw text is shown.
        val text = if (binding.buttonToggle.isChecked) {
            binding.textRaw
        } else {
            binding.textPrettified
        }.text

        binding.buttonToggle.context.copyToClipboard(text.toString(), "Ad debug info")
        binding.buttonToggle.context.showToastMessage(binding.buttonToggle.context.getString(R.string.ad_debug_dialog_copied_to_clipboard))
    }

    /**
     * Nested objects recurse one level deeper with their key as the parent, arrays become their
     * elements joined by commas (for example, [1,2] gives "1,2"), and other values go through
     * optString. A repeated flattened key overwrites the earlier value.
     */
    private fun collectValues(depth: Int, key: String?, map: HashMap<String, String>, jsonObject: JSONObject) {
        for (k in jsonObject.keys()) {
            val jsonArray: JSONArray? = jsonObject.optJSONArray(k)
            val jsonObj: JSONObject? = jsonObject.optJSONObject(k)
            val jsonValue = jsonObject.optString(k) ?: ""
            if (jsonObj != null) {
                collectValues(depth + 1, k, map, jsonObj)
            } else if (jsonArray != null) {
                map[makeKey(depth, key, k)] = jsonArray.join(",")
            } else {
                map[makeKey(depth, key, k)] = jsonValue
            }
        }
    }

    /**
     * Only the immediate parent is prefixed, and only from depth 2: {"a":{"b":{"c":1}}} gives the
     * key "b.c", while {"a":{"x":"y"}} gives just "x".
     */
    private fun makeKey(depth: Int, parentKey: String?, currentKey: String): String {
        parentKey?.let {
            val localParentKey = if (depth > 1) parentKey else null
            val finalValue = localParentKey?.run { "$localParentKey.$currentKey" }
            return finalValue ?: currentKey
        } ?: return currentKey
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Stops a second copy of the dialog from being added under the same tag.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    companion object {
        /**
         * arguments gets an empty Bundle, so the passed values live only in this instance's
         * fields. onClickSeeAllListener becomes the JSON UI button's listener.
         */
        internal fun newInstance(
            adDebugInfoApp: AdDebugInfoApp? = null,
            onDismissListener: DialogInterface.OnDismissListener? = null,
            onClickSeeAllListener: DialogInterface.OnClickListener,
        ) = AdDebugDialogFragment().apply {
            this.adDebugInfoApp = adDebugInfoApp
            this.onDismissListener = onDismissListener
            this.onClickViewJsonUIListener = onClickSeeAllListener
            arguments = Bundle()
        }
    }
}
