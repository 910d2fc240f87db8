// Stand-in for the live-comments SDK's comment list screen (not served by the registry): lists
// the comments posted in this process for the article, newest first, and offers "Write a comment".
package com.dorvolia.src.fragments.previewcomments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvolia.src.DorvoLia
import com.dorvolia.src.fragments.VFFragment
import com.dorvolia.src.model.local.VFActionData
import com.dorvolia.src.model.local.VFActionType
import com.dorvolia.src.model.local.VFArticleMetadata
import com.dorvolia.src.model.local.VFCustomViewType
import com.dorvolia.src.model.local.VFNewCommentAction
import com.dorvolia.src.model.local.VFSettings
import com.dorvolia.src.model.local.VFSortType

class VFPreviewCommentsFragmentBuilder(
    private val containerId: String,
    private val metadata: VFArticleMetadata,
    private val settings: VFSettings,
) {
    private var pageSize = 10
    private var sortType = VFSortType.newest

    fun paginationSize(size: Int) = apply { pageSize = size }

    fun sortType(type: VFSortType) = apply { sortType = type }

    fun build(): VFPreviewCommentsFragment = VFPreviewCommentsFragment(containerId, metadata, settings, pageSize, sortType)
}

class VFPreviewCommentsFragment(
    private val containerId: String,
    private val metadata: VFArticleMetadata,
    settings: VFSettings,
    private val pageSize: Int,
    private val sortType: VFSortType,
) : VFFragment(settings) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        column().customized(VFCustomViewType.previewBackgroundView).apply {
            addView(text(metadata.title).customized(VFCustomViewType.previewAllComments))
            val posted = DorvoLia.commentsFor(containerId)
            val shown = if (sortType == VFSortType.newest) posted.asReversed() else posted
            if (shown.isEmpty()) {
                addView(text("No comments yet").customized(VFCustomViewType.previewEmptyCommentsView))
            }
            shown.take(pageSize).forEach { addView(text(it).customized(VFCustomViewType.commentCellDateText)) }
            addView(button("Write a comment") {
                action(
                    VFActionType.writeNewCommentPressed,
                    VFActionData(newCommentAction = VFNewCommentAction(VFNewCommentAction.VFNewCommentActionType.create, null)),
                )
            }.customized(VFCustomViewType.postButton))
        }
}
