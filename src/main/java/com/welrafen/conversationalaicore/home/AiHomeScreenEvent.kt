/*
 * Defines the home screen's events; LoadCategories is currently the only one.
 */
package com.welrafen.conversationalaicore.home

sealed class AiHomeScreenEvent {
    data object LoadCategories : AiHomeScreenEvent()
}
