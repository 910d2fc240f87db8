/*
 * Declares the navigation calls screens use: moving between routes, back-stack control, leaving
 * the flow, and passing values between back-stack entries by key.
 */
package wbmd.mobile.docscribe.navigation

import android.os.Parcelable

import androidx.navigation.NavController

/**
 * Key used when saveData or restoreData gets no key, so unkeyed calls share one slot.
 */
private const val DefaultKey = "nav_data"

interface Navigator {
    fun navigate(navRoute: NavigationRoute, removeCurrent: Boolean = false)
    fun navigateToRoot()
    fun navigateOut()
    fun navigateOutToScribe()
    fun clear()
    fun setController(navController: NavController, onBack: () -> Unit)
    fun popBackStack()
    fun <T : Parcelable> saveData(data: T, key: String = DefaultKey)
    fun <T> saveData(data: T, key: String = DefaultKey)
    fun <T : Parcelable> restoreData(key: String = DefaultKey): T?
    fun <T> restoreData(key: String = DefaultKey, isPrimitive: Boolean = true): T?
}
