/*
 * Common contract for consent categories: enable switches a category on or off.
 */
package com.raltelor.android.onetrust.sdkconfigurator

interface SDKConfigurator {
    fun enable(isEnabled: Boolean)
}
