package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import com.solraren.android.core.communication.analytics.model.UiNode

// Orders nodes by z position, then by their index in the parent
internal val instance: (UiNode, UiNode) -> Int = { a, b ->
    val depthCompare = a.posZ.compareTo(b.posZ)
    if (depthCompare == 0) {
        a.indexInParent.compareTo(b.indexInParent)
    } else {
        depthCompare
    }
}
