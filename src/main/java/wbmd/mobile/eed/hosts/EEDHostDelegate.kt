/*
 * Lifecycle observer contract that also lets a host show or hide its EED view.
 */
package wbmd.mobile.eed.hosts

import androidx.lifecycle.DefaultLifecycleObserver

interface EEDHostDelegate : DefaultLifecycleObserver {
    fun setVisibility(isVisible: Boolean)
}
