// Stand-in for the ads module's generated DataBinderMapperImpl (which builds *BindingImpl classes
// the first commit lacks): maps the ads layouts to the stand-in bindings, so that
// DataBindingUtil.inflate works once the app-level androidx.databinding.DataBinderMapperImpl adds
// this mapper.
package com.welrafen.ads.databinding

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.welrafen.ads.R

/**
 * Maps ads layout ids to their binding classes so DataBindingUtil can build them; the binding
 * component argument is ignored throughout.
 */
class AdsBindingMapper : DataBinderMapper() {
    /**
     * Each layout resource id points at its binding's constructor, which finds the views in the
     * inflated root. A layout missing here, such as ad_debug_activity_with_banner_ad, yields no
     * binding from this mapper.
     */
    private val bindings: Map<Int, (View) -> ViewDataBinding> = mapOf(
        R.layout.activity_compose_debug to ::ActivityComposeDebugBinding,
        R.layout.activity_web_view to ::ActivityWebViewBinding,
        R.layout.ad_header_close_layout to ::AdHeaderCloseLayoutBinding,
        R.layout.base_ad_container_layout to ::BaseAdContainerLayoutBinding,
        R.layout.dialog_ad_debug to ::DialogAdDebugBinding,
        R.layout.json_ad_container_layout to ::JsonAdContainerLayoutBinding,
        R.layout.layout_ad_debug_ticker to ::LayoutAdDebugTickerBinding,
        R.layout.native_ad_composable_layout to ::NativeAdComposableLayoutBinding,
        R.layout.native_ad_funded_driver_layout to ::NativeAdFundedDriverLayoutBinding,
        R.layout.native_ad_graphic_driver_300x250 to ::NativeAdGraphicDriver300x250Binding,
        R.layout.native_ad_graphic_driver_320x50 to ::NativeAdGraphicDriver320x50Binding,
        R.layout.native_ad_interscroller_layout to ::NativeAdInterscrollerLayoutBinding,
        R.layout.native_ad_text_layout to ::NativeAdTextLayoutBinding,
        R.layout.native_custom_template_ad_in_stream_video to ::NativeCustomTemplateAdInStreamVideoBinding,
        R.layout.native_manufacturer_layout to ::NativeManufacturerLayoutBinding,
        R.layout.native_sponsored_episode_ad_layout to ::NativeSponsoredEpisodeAdLayoutBinding,
        R.layout.shimmer_container_ads_layout to ::ShimmerContainerAdsLayoutBinding,
    )

    /**
     * Looks the layout id up and builds the binding on the given view; an unknown id gives null.
     */
    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        bindings[layoutId]?.invoke(view)

    /**
     * For a layout inflated with several roots, only the first view is bound; an empty array gives
     * null.
     */
    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: Array<out View>, layoutId: Int): ViewDataBinding? =
        view.firstOrNull()?.let { getDataBinder(bindingComponent, it, layoutId) }

    /**
     * Every tag maps to 0, so tag-based lookups find no layout.
     */
    override fun getLayoutId(tag: String?): Int = 0

    /**
     * No binding variable names are known here, so every id gives null.
     */
    override fun convertBrIdToString(localId: Int): String? = null
}
