/*
 * Supplies a comments bottom sheet's body: a preview-comments fragment for the inherited article
 * id, metadata and settings, ten per page, newest first.
 */
package wbmd.mobile.nativearticles.presentation.components.sheet.viafoura

import androidx.fragment.app.Fragment
import com.dorvolia.src.fragments.previewcomments.VFPreviewCommentsFragmentBuilder
import com.dorvolia.src.model.local.VFSortType

class CommentsBottomSheet : BaseViafouraBottomSheet() {

    override fun getContentFragment(): Fragment {
        val fragment = VFPreviewCommentsFragmentBuilder(
            articleId,
            metadata,
            settings,
        )
            .paginationSize(10)
            .sortType(VFSortType.newest)
            .build()

        // Registers this sheet as both the UI and the action callback on the built fragment before
        // returning it.
        fragment.setCustomUICallback(this)
        fragment.setActionCallback(this)

        return fragment
    }

    companion object {
        const val TAG = "CommentsBottomSheet"
    }
}
