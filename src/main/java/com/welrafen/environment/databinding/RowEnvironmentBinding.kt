package com.welrafen.environment.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrafen.environment.R
import com.welrafen.environment.data.Module
import com.welrafen.environment.interfaces.OnModuleListener
import com.welrafen.environment.ui.adapters.setActiveEnvironment

/**
 * Binding of layout/row_environment (what the databinding compiler would generate): the module's
 * name, its active environment (binding adapter "activeEnvironment") and a click reporting the
 * module to the listener.
 */
class RowEnvironmentBinding private constructor(
    val root: View,
    val textModule: TextView,
    val textEnvironment: TextView
) {
    var module: Module? = null
        set(value) {
            field = value
            textModule.text = value?.name
            setActiveEnvironment(textEnvironment, value)
        }

    var listener: OnModuleListener? = null

    init {
        root.setOnClickListener { module?.let { listener?.onChanged(it) } }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RowEnvironmentBinding {
            val root = inflater.inflate(R.layout.row_environment, parent, attachToParent)
            return RowEnvironmentBinding(root, root.findViewById(R.id.text_module), root.findViewById(R.id.text_environment))
        }
    }
}
