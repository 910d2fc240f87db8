package com.raltelor.android.drugs.details.views

import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.raltelor.android.R
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.conversationalai.ConversationalAIHelper
import com.raltelor.android.conversationalai.buildDrugSmartPromptQuery
import com.raltelor.android.drugs.details.listeners.DrugSectionListeners
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollViewModel
import com.raltelor.android.drugs.model.DrugMonograph
import com.raltelor.android.drugs.model.DrugMonographIndexElement
import com.raltelor.android.drugs.model.DrugMonographSectionIndex
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsEvent
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.data.SmartPromptsConfig
import com.welrafen.conversationalai.viewmodel.SmartPromptsViewModel

/**
 * The drug's section pages as one infinite scroll ([DrugSectionListScreen]): started by the drug page
 * (DrugMonographMainActivity.openSection) with the extras the older section pages read ("contentId",
 * "drugName", "drug", "sectionIndex", "sectionElementIndex"). Its toolbar shows the drug's name; the arrow
 * opens the section list ([DrugSectionListFragment]), whose rows scroll to their section; a tapped smart prompt
 * opens AI search on it. Written from its callers.
 */
class DrugDetailsActivity : BaseActivity(), DrugSectionListeners {

    lateinit var toolbar: Toolbar
    private val viewModel: DrugDetailsInfiniteScrollViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drug_details_activity)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val drugName = intent.getStringExtra("drugName") ?: ""
        toolbar.findViewById<TextView>(R.id.drug_name_title).text = drugName
        toolbar.findViewById<android.view.View>(R.id.drug_search_bar).setOnClickListener { showSectionList() }

        if (savedInstanceState == null) {
            viewModel.setup(intent, this, drugName)
            viewModel.processEvents(DrugDetailsInfiniteScrollContract.Event.InitSections)
        }
        val smartPromptsViewModel = ViewModelProvider(
            this,
            SmartPromptsViewModel.Factory(
                SmartPromptsConfig(viewModel.getDrugArticleGuid(), viewModel.getDrugArticleTitle(), viewModel.getDrugContentTypeGuid())
            )
        )[SmartPromptsViewModel::class.java]
        findViewById<ComposeView>(R.id.drug_details_compose).setContent {
            DrugSectionListScreen(
                state = viewModel.uiState.collectAsState(),
                smartPromptsViewModel = smartPromptsViewModel,
                onEvent = viewModel,
                onSectionChange = { _, _ -> },
                title = drugName,
                // A tapped smart prompt asks AI search about the drug.
                onSmartPromptClick = { prompt, section, tab, number ->
                    ConversationalAIHelper.switchToDifyForSmartPrompts()
                    ConversationalAIHelper.openAiSearchInFullScreen(
                        this,
                        QuerySource.DrugMonographSmartPrompt(
                            buildDrugSmartPromptQuery(prompt, drugName, true), viewModel.getDrugArticleGuid(), drugName, section, tab
                        ),
                        viewModel.getDrugArticleGuid(), viewModel.getDrugArticleTitle(), viewModel.getDrugContentTypeGuid(),
                        ConversationalAIOmnitureAnalyticsEvent.DrugSmartPromptClicked(section, tab, number)
                    )
                }
            )
        }
    }

    /** The start padding of the toolbar's drug name (the section list moves it in). */
    fun setPaddingForSearchBar(paddingDp: Int) {
        val searchBar = toolbar.findViewById<android.view.View>(R.id.drug_search_bar)
        searchBar.setPaddingRelative((paddingDp * resources.displayMetrics.density).toInt(), 0, 0, 0)
    }

    /** Shows the list of the monograph's sections over the page (closed by Back or by picking one). */
    private fun showSectionList() {
        val drug = intent.getSerializableExtra("drug") as? DrugMonograph ?: return
        val index = intent.getParcelableExtra<DrugMonographSectionIndex>("sectionIndex") ?: return
        if (supportFragmentManager.findFragmentByTag(DrugSectionListFragment.TAG) != null) {
            supportFragmentManager.popBackStack()
            return
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.drug_section_list_container, DrugSectionListFragment.newInstance(drug, index.indexElements, this, viewModel.getContentId(), null), DrugSectionListFragment.TAG)
            .addToBackStack(DrugSectionListFragment.TAG)
            .commit()
    }

    /** Scrolls to the picked section (the rows of the section list are the index's rows). */
    override fun onSectionSelected(selId: Int) {
        val index = intent.getParcelableExtra<DrugMonographSectionIndex>("sectionIndex") ?: return
        val element = index.indexElements.getOrNull(selId) ?: return
        val sections = index.navMenuElements.filter { it != DrugMonographIndexElement.IMAGES }
        supportFragmentManager.popBackStack()
        val position = sections.indexOf(element)
        if (position >= 0) {
            viewModel.processEvents(DrugDetailsInfiniteScrollContract.Event.SelectCarouselItem(position, true))
        }
    }

    /** The first commit holds no formulary screen. */
    override fun onFormularySelected(id: Int) {
    }

    /** The first commit holds no pricing screen. */
    override fun onPricingSavingsSelected() {
    }
}
