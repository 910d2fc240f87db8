/*
 * Builds a single-choice AlertDialog from the environment list and module id that newInstance puts
 * in the arguments. The row checked at first is the environment EnvironmentManager resolves for
 * the module, either the saved one or the config's active one. Tapping a row saves it, calls the
 * listener and closes the dialog. The listener lives only in a field, not in the arguments, so
 * after recreation it is null until setListener is called again, and picks are still saved.
 */
package com.welrafen.environment.ui.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.welrafen.environment.EnvironmentManager
import com.welrafen.environment.data.Environment
import com.welrafen.environment.interfaces.OnEnvironmentListener

/**
 * Lists a module's environments with the saved one checked; picking one saves it for the module
 * and tells the listener.
 */
class EnvironmentDialogFragment : DialogFragment() {

    private var listener: OnEnvironmentListener? = null

    fun setListener(listener: OnEnvironmentListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A missing id becomes "", which matches no module, so nothing is checked.
        val moduleId = args.getString(ARG_MODULE_ID).orEmpty()
        // A missing list becomes empty, giving a dialog with no rows.
        val environments = BundleCompat.getParcelableArrayList(args, ARG_ENVIRONMENTS, Environment::class.java)
            ?: arrayListOf()
        val manager = EnvironmentManager()
        val saved = manager.getEnvironment(requireContext(), moduleId)
        // indexOfFirst gives -1 when no row matches, which starts the dialog with nothing checked.
        val checked = environments.indexOfFirst { it.id == saved?.id }
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(environments.map { it.name }.toTypedArray(), checked) { dialog, which ->
                val environment = environments[which]
                // Saving before notifying means a listener that reads EnvironmentManager already
                // sees the new choice.
                manager.saveEnvironment(requireContext(), moduleId, environment)
                listener?.onChanged(environment)
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        private const val ARG_ENVIRONMENTS = "environments"
        private const val ARG_MODULE_ID = "module_id"

        fun newInstance(environments: ArrayList<Environment>, moduleId: String) =
            EnvironmentDialogFragment().apply {
                // Arguments, unlike the listener field, survive the fragment being recreated.
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_ENVIRONMENTS, environments)
                    putString(ARG_MODULE_ID, moduleId)
                }
            }
    }
}
