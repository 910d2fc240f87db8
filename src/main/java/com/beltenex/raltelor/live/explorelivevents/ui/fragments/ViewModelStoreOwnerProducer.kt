/*
 * Forwards each call to the wrapped owner producer and returns whatever owner it gives, without
 * caching it.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()

}
