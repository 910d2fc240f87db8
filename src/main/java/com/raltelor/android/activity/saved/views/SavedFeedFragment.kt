/*
 * Shows one tab's saved items, drawn from a view model shared with the host activity. When the
 * view model's updateFragment signal fires, onUpdated reads this fragment's tab argument and
 * rebuilds the adapter from that tab's items. The adapter reports taps and remove presses by
 * position, and both are resolved against the same items list. The fragment must be made through
 * newInstance, or onUpdated finds no tab and shows nothing.
 */
package com.raltelor.android.activity.saved.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.activity.calc.CalcArticleActivity
import com.raltelor.android.activity.calc.model.CalcArticle
import com.raltelor.android.activity.saved.adapters.SavedItemsAdapter
import com.raltelor.android.activity.saved.listeners.ISavedItemUpdateListener
import com.raltelor.android.activity.saved.model.TabLayoutElement
import com.raltelor.android.activity.saved.viewmodel.SavedFeedViewModel
import com.raltelor.android.article.ArticleLauncher
import com.raltelor.android.cache.Cache
import com.raltelor.android.cache.DrugCache
import com.raltelor.android.drugs.DrugMonographMainActivity
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.ui.episode.episodeDetails.PodcastEpisodeDetailsActivity

/**
 * One tab of SaveActivity: the saved items of its kind. A tap opens the item (an article or video in
 * the article screen, a drug in its page, an episode in its page); in edit mode a row's remove button removes it.
 */
class SavedFeedFragment : Fragment(), ISavedItemUpdateListener, SavedItemsAdapter.OnSavedItemClicked,
    SavedItemsAdapter.OnSavedItemDelete {

    private lateinit var saveViewModel: SavedFeedViewModel
    private var list: RecyclerView? = null
    private var items: List<Any> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to the activity, so every tab shares one view model and one update signal.
        saveViewModel = ViewModelProvider(requireActivity())[SavedFeedViewModel::class.java]
        val view = inflater.inflate(R.layout.fragment_saved_feed, container, false)
        list = view.findViewById<RecyclerView>(R.id.saved_list).apply { layoutManager = LinearLayoutManager(context) }
        // The list stays without an adapter until updateFragment delivers a value. The observer
        // ends with the view, not the fragment.
        saveViewModel.updateFragment.observe(viewLifecycleOwner) { onUpdated() }
        return view
    }

    override fun onUpdated() {
        // A missing or wrong-typed tab argument leaves the list as it is.
        val tab = arguments?.getSerializable(ARG_TAB) as? TabLayoutElement ?: return
        // Kept in a field so that positions from the adapter's callbacks index the list it is
        // showing.
        items = saveViewModel.itemsOf(tab.name)
        list?.adapter = SavedItemsAdapter(requireContext(), items, saveViewModel, this, this)
    }

    override fun onSavedItemClicked(position: Int) {
        // An out-of-range position gives null, and null or an item of none of these types does
        // nothing.
        when (val item = items.getOrNull(position)) {
            is PodcastEpisodeRow -> PodcastEpisodeDetailsActivity.start(requireContext(), item)
            is DrugCache -> startActivity(
                Intent(requireContext(), DrugMonographMainActivity::class.java)
                    .putExtra("drugContentId", item.contentId).putExtra("drugName", item.drugName)
            )
            is CalcArticle -> startActivity(Intent(requireContext(), CalcArticleActivity::class.java).putExtra("article", item))
            is Cache -> ArticleLauncher(
                requireContext(), item.url.orEmpty(), item.title, referringModule = "save",
                date = item.time, imageUrl = item.imageUrl, bylineTxt = item.byline, isThirdParty = item.isThirdParty
            )
        }
    }

    override fun onSavedItemDelete(view: View, position: Int) {
        // The host must be an AppCompatActivity, or this cast throws.
        items.getOrNull(position)?.let { saveViewModel.deleteSavedItem(requireActivity() as AppCompatActivity, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the destroyed view, so a later onUpdated sets no adapter.
        list = null
    }

    companion object {
        private const val ARG_TAB = "tab"

        /**
         * The tab travels in the arguments so that it survives the fragment being recreated.
         */
        fun newInstance(tab: TabLayoutElement) = SavedFeedFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_TAB, tab) }
        }
    }
}
