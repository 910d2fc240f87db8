package com.beltenex.raltelor.live.explorelivevents.ui.views

import android.view.LayoutInflater

/**
 * Interface to inherit while creating a custom view
 */
internal interface CustomView {
    /**
     * Read while implementations initialise their binding properties, so it should depend only on
     * the view's context.
     */
    val layoutInflater: LayoutInflater
}
