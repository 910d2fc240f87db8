/*
 * Binds each Module to a data-bound row and passes the row both the module and the shared
 * listener, so the layout can call back. A separate binding adapter fills a TextView with the name
 * of the module's active environment. It asks EnvironmentManager by module id at bind time, so
 * that text comes from the lookup and not from the Module's own list.
 */
package com.welrafen.environment.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.environment.EnvironmentManager
import com.welrafen.environment.data.Module
import com.welrafen.environment.databinding.RowEnvironmentBinding
import com.welrafen.environment.interfaces.OnModuleListener

class ModuleAdapter(private var items: ArrayList<Module>, private var listener: OnModuleListener) :
    RecyclerView.Adapter<ModuleAdapter.ModuleHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleHolder {
        val binding = RowEnvironmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ModuleHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ModuleHolder, position: Int) {
        holder.bindData(items[position])
    }

    /**
     * The holder is inner so it can reach the adapter's listener.
     */
    inner class ModuleHolder(var binding: RowEnvironmentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindData(module: Module) {
            binding.module = module
            binding.listener = listener
        }
    }
}

/**
 * Runs when a layout binds activeEnvironment. A null module leaves the text untouched, and a
 * module with no environment found sets the text to null.
 */
@BindingAdapter("activeEnvironment")
fun setActiveEnvironment(view: TextView, module: Module?) {
    if (module != null) {
        val environmentManager = EnvironmentManager()
        val environment = environmentManager.getEnvironment(view.context, module.id)
        view.text = environment?.name
    }
}
