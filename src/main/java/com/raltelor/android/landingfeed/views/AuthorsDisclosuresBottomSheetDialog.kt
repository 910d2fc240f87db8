package com.raltelor.android.landingfeed.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.raltelor.android.landingfeed.model.FeedDataItem

/** The "Authors and Disclosures" sheet of a feed video ([AuthorsDisclosuresBottomSheetContent]). Written from its caller. */
class AuthorsDisclosuresBottomSheetDialog : BottomSheetDialogFragment() {

    private var item: FeedDataItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { AuthorsDisclosuresBottomSheetContent(item) { dismiss() } }
        }

    companion object {
        fun newInstance(item: FeedDataItem?) = AuthorsDisclosuresBottomSheetDialog().apply { this.item = item }
    }
}
