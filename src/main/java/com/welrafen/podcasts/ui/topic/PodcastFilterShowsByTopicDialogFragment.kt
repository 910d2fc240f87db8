/*
 * Shows every topic as a Compose screen inside a bottom sheet, with a text search and a
 * single-choice selection. The view model comes from the host activity in onAttach. The
 * composition keeps the topic list in a remembered MutableState, which filter() replaces as the
 * search text changes. Picking a topic updates the view model and a shared selected speciality,
 * sends an analytics action and pops the back stack. onCreateDialog opens the sheet fully
 * expanded, and onResume sets the hub toolbar and logs a page view.
 */
package com.welrafen.podcasts.ui.topic

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welrafen.omniture.utils.PvidGenerator
import com.welrafen.podcasts.listeners.PodcastDatabaseProvider
import com.welrafen.podcasts.listeners.PodcastFilterTopicInterfaces
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic
import com.welrafen.podcasts.theme.PodcastTheme
import com.welrafen.podcasts.ui.hub.PodcastHubActivity
import com.welrafen.podcasts.util.PodcastOmnitureHelper

class PodcastFilterShowsByTopicDialogFragment : BottomSheetDialogFragment() {

    var viewModel: PodcastFilterShowsByTopicViewModel? = null
    var filteredList: MutableState<MutableList<PodcastFilterTopic>>? =
        null
    /**
     * Generated once per fragment instance, so every onResume of this instance reports the same
     * pvid.
     */
    internal val pvid: String = PvidGenerator.generatePVID()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is only available when the host activity implements
        // PodcastDatabaseProvider. With any other host it stays null.
        val dbProvider: PodcastDatabaseProvider? = dbProvider
        viewModel = dbProvider?.getPodcastFilterByTopicViewModel()
    }

    private val dbProvider: PodcastDatabaseProvider?
        private get() {
            return if (activity is PodcastDatabaseProvider) {
                activity as PodcastDatabaseProvider?
            } else {
                null
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PodcastTheme {
                    // remember keeps the same MutableState across recompositions, so a list that
                    // filter() assigns is not replaced by the full list again. filteredList must
                    // be set here before AllTopics reads it below.
                    viewModel?.getSortedFilterTopicsList()?.let { list ->
                        filteredList = remember { mutableStateOf(list.toMutableList()) }
                    }

                    AllTopics(topics = filteredList!!, onFilter = { filter(it) },
                        onClicked = object : PodcastFilterTopicInterfaces {
                        override fun onFilterTopicClicked(podcastFilterTopic: PodcastFilterTopic, isSelected: Boolean?) {
                            viewModel?.updateFilterTopic(podcastFilterTopic)
                            PodcastFilterShowsByTopicViewModel.setSelectedSpeciality(
                                Integer.parseInt(podcastFilterTopic.id))
                            val tealiumOmnitureHelper = PodcastOmnitureHelper()
                            tealiumOmnitureHelper.sendOmnitureActionCall(
                                "podalltopics",
                                "changetopic",
                                null,
                                viewModel?.getTopicsOmnitureData()
                            )
                            // Closes this screen as soon as a topic is chosen.
                            parentFragmentManager.popBackStack()
                        }
                    })
                }
            }
        }
    }

    /**
     * Rebuilds the list each time from the view model's full sorted list, so narrowing the search
     * and then widening it works without keeping earlier results. Matching is a case-insensitive
     * substring test of the trimmed text against the title, and topics with a null title never
     * match. For example, " cin " is trimmed to "cin" and keeps any title containing "Cin" or
     * "cin". A text with no match yields a one-item list holding the placeholder.
     */
    fun filter(text: String) {
        filteredList?.value?.clear()
        var localFilterList = ArrayList<PodcastFilterTopic>()
        viewModel?.getSortedFilterTopicsList()?.let {
            localFilterList = ArrayList(it)
        }
        filteredList?.let {
            // Blank text, including text of only spaces, restores the whole list.
            it.value = if(text.isBlank()) {
                localFilterList.toMutableList()
            } else {
                localFilterList.filter { podcastFilterTopic ->
                    podcastFilterTopic.title?.contains(text.trim(), true) == true
                }.let { filteredList ->
                    // A single placeholder entry stands for "no matching topics"
                    if (filteredList.isEmpty()) {
                        mutableListOf(PodcastFilterTopic("null", null, false))
                    } else {
                        filteredList.toMutableList()
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)

        // The cast relies on BottomSheetDialogFragment building a BottomSheetDialog.
        dialog.apply {
            this as BottomSheetDialog
            setOnShowListener { dialog ->
                val sheetDialog = dialog as BottomSheetDialog
                val sheet =
                    sheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                // The sheet container can only be found once the dialog is shown, which is why
                // this runs in the show listener.
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from<View>(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Setting the peek height to the sheet's full height means a collapse still leaves
                // the sheet fully visible.
                behavior.peekHeight = sheet.height
            }
        }

        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Only PodcastHubActivity gets the toolbar title and the hidden saved icon. Other hosts
        // still get the page-view call below.
        if (activity is PodcastHubActivity) {
            val myActivity = activity as PodcastHubActivity
            myActivity.setToolbarTitle(myActivity.getString(com.welrafen.podcasts.R.string.podcast_show_topics))
            myActivity.showHideSavedIcon(false)
        }
        val tealiumOmnitureHelper = PodcastOmnitureHelper()
        tealiumOmnitureHelper.sendOmniturePageViewCallWithDeferredAction(
            "podcast-filter/view-all-topics",
            null,
            null,
            null,
            this.pvid
        )
    }

    companion object {
        fun newInstance(): PodcastFilterShowsByTopicDialogFragment {
            return PodcastFilterShowsByTopicDialogFragment()
        }
    }
}
