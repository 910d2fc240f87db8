package com.raltelor.android.homescreen.home_nav_tray.models

/** Which way the home's feed moves: the tray collapses going down and expands going up or at the top. */
enum class HomeScrollingState { UP, DOWN, TOP }
