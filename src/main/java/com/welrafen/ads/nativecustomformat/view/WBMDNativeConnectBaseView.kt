/*
 * Base class for native connect ad views. Subclasses call initBinding from their own init, which
 * inflates the layout without attaching it to a parent, stores the view model and then calls
 * setAdAppearance. toView returns the inflated root. Reading binding or calling toView before
 * initBinding throws, because both properties are lateinit.
 */
package com.welrafen.ads.nativecustomformat.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeAdBaseViewModel

internal abstract class WBMDNativeConnectBaseView<DataType : WBMDNativeAdBaseViewModel, Binding : ViewDataBinding>(
    private val clazz: DataType
) {
    @LayoutRes
    protected abstract fun getLayoutId(): Int
    abstract fun setAdAppearance(context: Context)

    protected lateinit var binding: Binding
    protected lateinit var viewModel: DataType

    protected fun initBinding(context: Context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), null, false)
        viewModel = clazz
        setAdAppearance(context)
    }

    fun toView(): View {
        return binding.root
    }
}
