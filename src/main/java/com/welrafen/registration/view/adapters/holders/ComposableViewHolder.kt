/*
 * Hosts Compose content inside a RecyclerView row. create inflates item_composable_host and casts
 * its root to ComposeView, and onBind replaces the composition on every bind with the given
 * content wrapped in RegistrationTheme.
 */
package com.welrafen.registration.view.adapters.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.registration.R
import com.welrafen.registration.view.theme.RegistrationTheme

class ComposableViewHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    fun onBind(content: (@Composable () -> Unit)?) {
        composeView.setContent {
            // A null content still replaces the previous composition, leaving the row empty.
            content?.let{
                RegistrationTheme {
                    it()
                }
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): ComposableViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // The cast throws ClassCastException if the layout's root view is not a ComposeView.
            return ComposableViewHolder(
                inflater.inflate(
                    R.layout.item_composable_host,
                    parent,
                    false
                ) as ComposeView
            )
        }
    }
}
