/*
 * Lists the modules from EnvironmentManager in a RecyclerView and opens a picker dialog for a
 * module when its row reports a change. When the dialog reports an environment, the activity
 * refreshes the whole adapter so each row shows its active environment again. If the module list
 * is null, no adapter is attached and the list stays empty.
 */
package com.welrafen.environment.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welrafen.environment.EnvironmentManager
import com.welrafen.environment.data.Environment
import com.welrafen.environment.data.Module
import com.welrafen.environment.databinding.ActivityEnvironmentBinding
import com.welrafen.environment.interfaces.OnEnvironmentListener
import com.welrafen.environment.interfaces.OnModuleListener
import com.welrafen.environment.ui.adapters.ModuleAdapter
import com.welrafen.environment.ui.fragments.EnvironmentDialogFragment

class EnvironmentActivity : AppCompatActivity() {

    /**
     * Modules are fetched once, when the activity object is built before onCreate, and are not
     * reloaded afterwards.
     */
    private val items = EnvironmentManager().getModules()
    private lateinit var binding: ActivityEnvironmentBinding
    private var adapter: ModuleAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEnvironmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (items != null) {
            adapter = ModuleAdapter(items, object : OnModuleListener {
                override fun onChanged(module: Module) {
                    showEnvironmentPickerDialog(module)
                }
            })

            binding.recyclerView.adapter = adapter
        }
    }

    private fun showEnvironmentPickerDialog(module: Module) {
        val environmentDialogFragment =
            EnvironmentDialogFragment.newInstance(module.environments, module.id)
        environmentDialogFragment.setListener(object : OnEnvironmentListener {
            override fun onChanged(environment: Environment) {
                // Every row is refreshed, not just one, because the active-environment text is
                // looked up again on each bind.
                adapter?.notifyDataSetChanged()
            }
        })

        // The tag identifies this dialog inside the fragment manager.
        environmentDialogFragment.show(supportFragmentManager, "environment_dialog_fragment")
    }
}
