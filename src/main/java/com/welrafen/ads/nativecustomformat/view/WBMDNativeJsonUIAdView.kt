/*
 * Hosts a server-driven JSON UI native ad, shown either through a supplied Flutter view or by
 * rendering parsed JSON with Compose. toFlutterView chooses the path: with a Flutter view it shows
 * the container root and moves the view into it, otherwise it calls setAdAppearance. That method
 * parses and validates the view model's JSON and renders it with SDJsonUI; on any exception it
 * renders the fallback asset file instead. At construction the view registers itself as the view
 * model's close listener, which lets onCloseButtonClicked clear the container.
 */
package com.welrafen.ads.nativecustomformat.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.welrafen.ads.R
import com.welrafen.ads.databinding.JsonAdContainerLayoutBinding
import com.welrafen.ads.extensions.logError
import com.welrafen.ads.flutter.OnCloseButtonClickListener
import com.welrafen.ads.nativecustomformat.WBMDCustomNativeAdFormatSupport
import com.welrafen.ads.nativecustomformat.viewmodel.FlutterViewModel
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeJsonUIAdViewModel
import com.welrafen.ads.serverdrivenui.JsonUIHelper
import com.welrafen.ads.serverdrivenui.JsonUIValidator
import com.welrafen.ads.serverdrivenui.components.SDJsonUI
import com.welrafen.ads.serverdrivenui.models.JsonUIAd
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent

/**
 * Largest chunk of responsibility in this component was delegated to [WBMDNativeJsonUIAdViewModel]
 * this class provides view implementation
 *
 * @property[context] default Native View context
 * @property[flutterView] platform library view for flutter implementation
 */
internal class WBMDNativeJsonUIAdView(
    val context: Context,
    private val flutterView: View? = null,
    viewModel: WBMDNativeJsonUIAdViewModel)
    : WBMDNativeConnectBaseView<WBMDNativeJsonUIAdViewModel, JsonAdContainerLayoutBinding>(viewModel)
    , WBMDCustomNativeAdFormatSupport by viewModel
    , KoinComponent
    , OnCloseButtonClickListener {

    init {
        initBinding(context)
        // Set in init, so the view model can reach onCloseButtonClicked from the first render
        // onward.
        viewModel.onCloseButtonClickListener = this
    }

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.json_ad_container_layout

    /**
     * Listen to the [StateFlow] from [flutterView] on [FlutterViewModel] to determine
     * what size the ad needs to be
     */
    fun getAdFlutterHeightFlow(): StateFlow<Int>? {
        // Returns null when the view model is not a FlutterViewModel, so callers get no height
        // updates on the Compose path.
        return (viewModel as? FlutterViewModel)?.adFlutterHeightFlow
    }

    fun toFlutterView(): View {
        flutterView?.apply {
            binding.jsonAdItemCompose.visibility = View.GONE
            binding.jsonAdContainerAdRootView.visibility = View.VISIBLE

            // An Android view can have only one parent, so the Flutter view is detached from any
            // earlier parent before it is added. If it is already in the container, nothing moves.
            if(parent != binding.jsonAdContainerAdRootView) {
                (parent as? ViewGroup)?.removeView(this)
                binding.jsonAdContainerAdRootView.addView(this)
            }
        } ?: run {
            setAdAppearance(context)
        }

        return binding.root
    }

    override fun setAdAppearance(context: Context) {
        // if the flutterView is not null, then we use the flutterView instead
        if( flutterView != null ) {
            // The Flutter path renders nothing here; toFlutterView shows that view instead.
            return
        }

        try {
            val jsonUI = JsonUIHelper.fromString(viewModel.jsonUI)

            // Any exception from parsing, validating or setting the content leads to the fallback
            // file below.
            JsonUIValidator.validate(jsonUI, false)

            setJsonUIContent(jsonUIAd = jsonUI)
        } catch (ex: Exception) {
            logError("Error rendering JSON_UI from server. Falling back to ${viewModel.fallbackAssetFilename}", ex)

            setFallbackAdView()
        }
    }

    private fun setJsonUIContent(jsonUIAd: JsonUIAd) {
        binding.jsonAdItemCompose.apply {
            visibility = View.VISIBLE
            binding.jsonAdContainerAdRootView.visibility = View.GONE

            setContent {
                // The third argument clears every child view of the Compose host whenever SDJsonUI
                // invokes it.
                SDJsonUI(jsonUIAd, viewModel, {
                    binding.jsonAdItemCompose.removeAllViews()
                })
                    .Content()
            }
        }
    }

    /**
     * Renders the JSON UI bundled in the fallback asset file when the server JSON UI can't be used.
     */
    private fun setFallbackAdView() {
        try {
            val jsonUI = JsonUIHelper.fromString(JsonUIHelper.loadFromAssets(fileName = viewModel.fallbackAssetFilename))

            setJsonUIContent(jsonUIAd = jsonUI)
        } catch (ex: Exception) {
            // If the fallback also fails, only a log entry results and the view keeps whatever it
            // showed before.
            logError("Error using fallback JSON_UI file ${viewModel.fallbackAssetFilename} for native ad ${viewModel.nativeCustomFormatAd.customFormatId}", ex)
        }
    }

    override fun onCloseButtonClicked() {
        // The Flutter cleanup runs before the container's child views are removed.
        viewModel.cleanupFlutterView()
        binding.jsonAdContainerLayout.removeAllViews()
    }
}
