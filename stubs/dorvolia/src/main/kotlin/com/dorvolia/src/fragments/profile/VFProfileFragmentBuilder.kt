// Stand-in for the live-comments SDK's profile screen (not served by the registry).
package com.dorvolia.src.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvolia.src.fragments.VFFragment
import com.dorvolia.src.model.local.VFActionType
import com.dorvolia.src.model.local.VFCustomViewType
import com.dorvolia.src.model.local.VFProfilePresentationType
import com.dorvolia.src.model.local.VFSettings
import java.util.UUID

class VFProfileFragmentBuilder(
    private val userUuid: UUID,
    private val presentationType: VFProfilePresentationType,
    private val settings: VFSettings,
) {
    fun build(): VFProfileFragment = VFProfileFragment(userUuid, settings)
}

class VFProfileFragment(private val userUuid: UUID, settings: VFSettings) : VFFragment(settings) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        column().customized(VFCustomViewType.profileBackgroundView).apply {
            addView(text("User $userUuid"))
            addView(button("Close") { action(VFActionType.closeProfilePressed) })
        }
}
