/*
 * Shows a list of string options in an AlertDialog, built from a title, items and a selected
 * position that newInstance stores in the fragment arguments. The mode and the click and dismiss
 * listeners are held only in fields set by newInstance. onCreateDialog uses the selection and mode
 * to choose between a plain list and a single-choice list, and to decide whether to add OK and
 * Cancel buttons. show does nothing when a fragment with the same tag already exists.
 */
package com.welrafen.ads.debug.sample

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class OptionsDialogFragment : DialogFragment() {
    private var onClickListener: DialogInterface.OnClickListener? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * newInstance always overwrites this default, so calling it without a mode leaves the field
     * null.
     */
    private var mode: Mode? = Mode.DISMISS_ON_CLICK

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(requireActivity())
        // Without arguments, an empty dialog with no title or items is returned.
        val preferenceItem = arguments ?: return alertDialogBuilder.create()

        val title = preferenceItem.getString("title")
        if (title != null) {
            alertDialogBuilder.setTitle(title)
        }

        val selectedItemPos = preferenceItem.getInt("selectedItemPos")
        val items = preferenceItem.getCharSequenceArray("items")

        // With selection -1 and mode null, DISMISS_ON_CLICK or MULTIPLE_CHOICE, the dialog shows a
        // plain list. With selection 2, radio items appear with item 2 checked. With SINGLE_CHOICE
        // and -1, radio items appear with none checked.
        if (selectedItemPos < 0 && mode != Mode.SINGLE_CHOICE) {
            alertDialogBuilder.setItems(items, onClickListener)
        } else {
            alertDialogBuilder.setSingleChoiceItems(items, selectedItemPos, onClickListener)
        }

        // Both buttons share onClickListener, which receives BUTTON_POSITIVE or BUTTON_NEGATIVE as
        // which, while list taps pass the item index.
        if (selectedItemPos >= 0 || mode == Mode.SINGLE_CHOICE || mode == Mode.MULTIPLE_CHOICE) {
            alertDialogBuilder.setPositiveButton(android.R.string.ok, onClickListener)
            alertDialogBuilder.setNegativeButton(android.R.string.cancel, onClickListener)
        }

        return alertDialogBuilder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag)
        }
    }

    enum class Mode {
        SINGLE_CHOICE, MULTIPLE_CHOICE, DISMISS_ON_CLICK
    }

    companion object {

        fun newInstance(
            title: String? = null,
            items: List<String>,
            selection: Int = -1,
            mode: Mode? = null,
            onDismissListener: DialogInterface.OnDismissListener? = null,
            onClickListener: DialogInterface.OnClickListener?
        ): OptionsDialogFragment {
            val optionsFragment = OptionsDialogFragment()
            optionsFragment.mode = mode
            optionsFragment.onDismissListener = onDismissListener
            optionsFragment.onClickListener = onClickListener
            val args = Bundle()
            args.putString("title", title)
            args.putInt("selectedItemPos", selection)
            // Items are stored as a CharSequence array because the AlertDialog item setters read
            // CharSequence[].
            args.putCharSequenceArray("items", items.toTypedArray<CharSequence>())
            optionsFragment.arguments = args
            return optionsFragment
        }
    }
}
