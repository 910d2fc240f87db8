/*
 * Attaches the delegate observer to an Activity or Fragment lifecycle. The observer receives
 * events up to the owner's current state, so onCreate runs even if it is added late.
 */
package wbmd.mobile.eed.hosts

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun AppCompatActivity.subscribeLifecycleObserver(
    observer: EEDHostComponentDelegateObserver<*, *>,
) {
    this.lifecycle.addObserver(observer)
}

fun Fragment.subscribeLifecycleObserver(
    observer: EEDHostComponentDelegateObserver<*, *>,
) {
    this.lifecycle.addObserver(observer)
}
