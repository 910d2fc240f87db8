package com.raltelor.android.landingfeed.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.raltelor.android.landingfeed.model.FeedDataItem

/** The "Authors and Disclosures" sheet of a feed video ([AuthorsDisclosuresBottomSheetContent]). Written from its caller. */
class AuthorsDisclosuresBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The item lives in the arguments (as the feed's Gson JSON), so a recreated sheet still has it.
            val item = Gson().fromJson(arguments?.getString(ITEM), FeedDataItem::class.java)
            setContent { AuthorsDisclosuresBottomSheetContent(item) { dismiss() } }
        }

    companion object {
        private const val ITEM = "item"

        fun newInstance(item: FeedDataItem?) =
            AuthorsDisclosuresBottomSheetDialog().apply { arguments = Bundle().apply { putString(ITEM, Gson().toJson(item)) } }
    }
}
