// Stand-in for the live-comments SDK's new-comment screen (not served by the registry): a text
// field and "Post", which stores the comment for the article and reports commentPosted.
package com.dorvolia.src.fragments.newcomment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dorvolia.src.DorvoLia
import com.dorvolia.src.fragments.VFFragment
import com.dorvolia.src.model.local.VFActionType
import com.dorvolia.src.model.local.VFArticleMetadata
import com.dorvolia.src.model.local.VFCustomViewType
import com.dorvolia.src.model.local.VFNewCommentAction
import com.dorvolia.src.model.local.VFSettings

class VFNewCommentFragmentBuilder(
    private val action: VFNewCommentAction,
    private val containerId: String,
    private val metadata: VFArticleMetadata,
    private val settings: VFSettings,
) {
    fun build(): VFNewCommentFragment = VFNewCommentFragment(action, containerId, settings)
}

class VFNewCommentFragment(
    private val newCommentAction: VFNewCommentAction,
    private val containerId: String,
    settings: VFSettings,
) : VFFragment(settings) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        column().customized(VFCustomViewType.postBackgroundView).apply {
            val input = EditText(requireContext()).apply { hint = "Write a comment" }
            addView(input)
            addView(button("Post") {
                val text = input.text?.toString().orEmpty().trim()
                if (text.isNotEmpty()) {
                    DorvoLia.addComment(containerId, text)
                    val posted = if (newCommentAction.type == VFNewCommentAction.VFNewCommentActionType.reply) {
                        VFActionType.replyPosted
                    } else {
                        VFActionType.commentPosted
                    }
                    action(posted)
                    action(VFActionType.closeNewCommentPressed)
                }
            }.customized(VFCustomViewType.postButton))
        }
}
