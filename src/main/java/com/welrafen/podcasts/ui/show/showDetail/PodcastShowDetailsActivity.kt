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
    override val viewModel: PodcastDetailsBaseViewModel by viewModels {
        PodcastDetailsBaseViewModel.PodcastDetailsBaseViewModelFactory(
            ShareType.Show,
            showRow.id
        )
    }

    companion object {
        private lateinit var showRow: PodcastShowRow

        fun start(context: Context, podcastShow: PodcastShowRow) {
            // Kept in a static so the lazy viewModels factory can read showRow.id; start must run
            // in this process before the view model is first used, or the lateinit read throws.
            showRow = podcastShow
            val intent = Intent(context, PodcastShowDetailsActivity::class.java)
            // The fragment hands this intent to its view model.
            intent.putExtra("podcastShow", podcastShow)
            context.startActivity(intent)
        }
    }
}
