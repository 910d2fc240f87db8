/*
 * Callback that receives the LiveEvent a join action is made for.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks

import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent

interface OnConnectEventJoinListener {
    fun onConnectEventJoin(event: LiveEvent)
}
