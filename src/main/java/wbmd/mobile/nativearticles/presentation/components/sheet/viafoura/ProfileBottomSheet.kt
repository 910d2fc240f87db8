/*
 * Builds a bottom sheet's profile fragment from a required user UUID argument and an optional
 * presentation type, then registers this sheet as the fragment's action and UI callback.
 */
package wbmd.mobile.nativearticles.presentation.components.sheet.viafoura

import androidx.fragment.app.Fragment
import com.dorvolia.src.fragments.profile.VFProfileFragmentBuilder
import com.dorvolia.src.model.local.VFProfilePresentationType
import java.util.UUID

class ProfileBottomSheet : BaseViafouraBottomSheet() {

    override fun getContentFragment(): Fragment {
        // The UUID key is mandatory: if it is missing, getString yields null and fromString fails,
        // so every caller must put it in the arguments.
        val profileUserUuid = UUID.fromString(
            requireArguments().getString(PROFILE_USER_UUID)
        )

        // A missing key defaults to profile, and an unknown name makes valueOf throw
        // IllegalArgumentException.
        val profilePresentationType = requireArguments().getString(PROFILE_PRESENTATION_TYPE)
            ?.let { VFProfilePresentationType.valueOf(it) }
            ?: VFProfilePresentationType.profile

        val fragment = VFProfileFragmentBuilder(profileUserUuid, profilePresentationType, settings)
            .build()

        fragment.setActionCallback(this)
        fragment.setCustomUICallback(this)

        return fragment
    }

    companion object {
        const val TAG = "ProfileBottomSheet"

        const val PROFILE_USER_UUID = "profile_user_uuid"
        const val PROFILE_PRESENTATION_TYPE = "profile_presentation_type"
    }
}
