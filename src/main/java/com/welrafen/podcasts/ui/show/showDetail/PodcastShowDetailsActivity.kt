/*
 * Hosts the show-details fragment for one podcast show, supplying the layout, the fragment
 * container and a shared details view model built for the show. `start` is the entry point: it
 * puts the show row into the intent under "podcastShow". The view model factory reads that extra
 * back when the view model is first used, so the activity must always be launched with that extra
 * present.
 */
package com.welrafen.podcasts.ui.show.showDetail

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import com.welrafen.podcasts.R
import com.welrafen.podcasts.database.PodcastShowRow
import com.welrafen.podcasts.databinding.ActivityShowDetailsBinding
import com.welrafen.podcasts.ui.base.PodcastDetailsBaseActivity
import com.welrafen.podcasts.ui.base.PodcastDetailsBaseViewModel
import com.welrafen.podcasts.util.ShareType

class PodcastShowDetailsActivity :
    PodcastDetailsBaseActivity<PodcastDetailsBaseViewModel, ActivityShowDetailsBinding, PodcastShowDetailsFragment>(
        PodcastShowDetailsFragment.newInstance()
    ) {

    override val layoutId: Int
        get() = R.layout.activity_show_details
    override val fragmentId: Int
        get() = R.id.show_container
    /**
     * Lazy, so the factory runs on first access, after the intent is available; it casts the extra
     * without a null check.
     */
    override val viewModel: PodcastDetailsBaseViewModel by viewModels {
        PodcastDetailsBaseViewModel.PodcastDetailsBaseViewModelFactory(
            ShareType.Show,
            (intent.extras?.get("podcastShow") as PodcastShowRow).id
        )
    }

    companion object {
        private lateinit var showRow: PodcastShowRow

        fun start(context: Context, podcastShow: PodcastShowRow) {
            // Kept in a static for this process; the lazy viewModels factory reads the show
            // from the intent extra, which survives the activity being restored.
            showRow = podcastShow
            val intent = Intent(context, PodcastShowDetailsActivity::class.java)
            intent.putExtra("podcastShow", podcastShow)
            context.startActivity(intent)
        }
    }
}
