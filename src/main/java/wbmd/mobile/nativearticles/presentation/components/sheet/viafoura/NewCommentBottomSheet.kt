/*
 * Builds a bottom sheet's new-comment fragment from two optional argument strings, an action type
 * name and a comment UUID, which are combined into one action.
 */
package wbmd.mobile.nativearticles.presentation.components.sheet.viafoura

import androidx.fragment.app.Fragment
import com.dorvolia.src.fragments.newcomment.VFNewCommentFragmentBuilder
import com.dorvolia.src.model.local.VFNewCommentAction
import java.util.UUID

class NewCommentBottomSheet : BaseViafouraBottomSheet() {

    override fun getContentFragment(): Fragment {
        // A missing key falls back to create, while a present string must exactly match an enum
        // constant name or valueOf throws IllegalArgumentException.
        val newCommentActionType = requireArguments().getString(NEW_COMMENT_ACTION_TYPE)
            ?.let { VFNewCommentAction.VFNewCommentActionType.valueOf(it) }
            ?: VFNewCommentAction.VFNewCommentActionType.create

        // Stays null when the key is absent, so a plain create sends a null UUID; a malformed
        // string makes fromString throw.
        val newCommentContent = requireArguments().getString(NEW_COMMENT_CONTENT)
            ?.let { UUID.fromString(it) }

        val action = VFNewCommentAction(newCommentActionType, newCommentContent)

        val fragment = VFNewCommentFragmentBuilder(action, articleId, metadata, settings).build()
        fragment.setActionCallback(this)
        fragment.setCustomUICallback(this)

        return fragment
    }

    companion object {
        const val TAG = "NewCommentBottomSheet"

        const val NEW_COMMENT_ACTION_TYPE = "new_comment_action_type"
        const val NEW_COMMENT_CONTENT = "new_comment_content"
    }
}
