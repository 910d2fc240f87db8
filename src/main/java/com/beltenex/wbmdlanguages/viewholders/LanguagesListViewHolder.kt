/*
 * Holds one language list row and pushes its LanguageModel into the row's data-binding layout.
 */
package com.beltenex.wbmdlanguages.viewholders

import androidx.databinding.ViewDataBinding
import androidx.databinding.library.baseAdapters.BR
import androidx.recyclerview.widget.RecyclerView

import com.beltenex.wbmdlanguages.models.LanguageModel

class LanguagesListViewHolder(var binding : ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data:LanguageModel){
        binding.apply {
            // setVariable returns false and binds nothing if the layout declares no language_model
            // variable.
            setVariable(BR.language_model,data)
        }
    }
}
