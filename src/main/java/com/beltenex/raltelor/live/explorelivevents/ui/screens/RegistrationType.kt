/*
 * The two ways of joining an event, held in the shared join type reference.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

enum class RegistrationType {
    Raltelor,
    Guest
}
