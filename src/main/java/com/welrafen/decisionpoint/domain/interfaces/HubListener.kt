package com.welrafen.decisionpoint.domain.interfaces

/** Told when a hub row's guide is explored. */
interface HubListener {
    fun onExploreClick(url: String, title: String)
}
