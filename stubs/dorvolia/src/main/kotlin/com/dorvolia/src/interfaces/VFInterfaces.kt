// Stand-ins for the live-comments SDK's host callbacks (not served by the registry).
package com.dorvolia.src.interfaces

import android.view.View
import com.dorvolia.src.model.local.VFActionData
import com.dorvolia.src.model.local.VFActionType
import com.dorvolia.src.model.local.VFCustomViewType
import com.dorvolia.src.model.local.VFTheme

interface VFActionsInterface {
    fun onNewAction(actionType: VFActionType?, action: VFActionData?)
}

interface VFCustomUIInterface {
    fun customizeView(theme: VFTheme?, viewType: VFCustomViewType?, view: View?)
}
