/*
 * Inflates the environment picker's layout with no parent and keeps its root and RecyclerView for
 * the caller.
 */
package com.welrafen.environment.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.environment.R

/** Binding of layout/activity_environment (what the databinding compiler would generate). */
class ActivityEnvironmentBinding private constructor(
    val root: View,
    val recyclerView: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityEnvironmentBinding {
            // With no parent, the root's layout_ attributes take effect only once it is attached,
            // such as by setContentView.
            val root = inflater.inflate(R.layout.activity_environment, null, false)
            // The RecyclerView is looked up once here and kept.
            return ActivityEnvironmentBinding(root, root.findViewById(R.id.recycler_view))
        }
    }
}
