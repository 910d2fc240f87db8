package com.welrafen.ads.list

import android.view.View
import com.welrafen.ads.databinding.BaseAdContainerLayoutBinding
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.utils.AdContainerViewBinder

interface AdListViewHolderSupport {
    val parentView: View
    val binding: BaseAdContainerLayoutBinding
    var adPos: Int

    /**
     * The container is rendered into baseAdContainerLayout. A null container is passed to the
     * binder unchanged.
     */
    fun bindAd(
        adContainer: AdContainer?,
        enablePlaceHolder: Boolean = false,
        isFirstOrLastAdInTheList: Boolean = false, position: Int, // we are passing this arg from adapter level we are unable to fetch the position here
    ) {
        AdContainerViewBinder.bindAdContainerView(
            adContainer,
            adItemRootLayout = binding.baseAdContainerLayout,
            isFirstOrLastAdInTheList = isFirstOrLastAdInTheList,
            position = position
        )
    }
}
