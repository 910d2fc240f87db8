package com.welrafen.wbmdcommons.receivers

import java.util.Observable

/** Tells the observers which app the user shared to (the package name from [ShareReceiver]). */
object ShareDataObservable : Observable() {
    fun updateData(data: Any?) {
        setChanged()
        notifyObservers(data)
    }
}
