/*
 * Drives a drug monograph screen that shows every section in one scrolling list. It loads each
 * section in turn through DrugSectionContent, sets divider flags on each returned list of line
 * items, and publishes the sections and carousel entries through a StateFlow. setup must run
 * before any event, because the repository and the analytics helper are lateinit. InitSections
 * starts a chain at section (0,0), and one shared observer asks for the next section each time a
 * list arrives. Later ChangeTab events reuse that observer to replace one section's sub-sections,
 * and Dispose detaches it.
 */
package com.raltelor.android.drugs.details.viewmodels

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.raltelor.android.R
import com.raltelor.android.db.model.Drug
import com.raltelor.android.drugs.details.datamodels.InlineAdLineItem
import com.raltelor.android.drugs.details.datamodels.LineItem
import com.raltelor.android.drugs.details.repositories.DrugSectionContent
import com.raltelor.android.drugs.details.util.DrugDetailsOmnitureHelper
import com.raltelor.android.drugs.helper.DrugMonographViewHelper
import com.raltelor.android.drugs.model.DrugMonographIndexElement
import com.raltelor.android.drugs.model.DrugMonographSectionIndex
import com.welrafen.ads.manager.ComposePiPManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Also acts as a function from Event to Unit, so the instance itself can be passed where an
 * event-handler lambda is expected; every such call goes through processEvents.
 */
class DrugDetailsInfiniteScrollViewModel : ViewModel(), (DrugDetailsInfiniteScrollContract.Event) -> Unit {

    private lateinit var drugSectionContentRepo: DrugSectionContent
    private lateinit var sectionObserver: Observer<List<LineItem>>
    private lateinit var omnitureHelper: DrugDetailsOmnitureHelper
    private val items = MediatorLiveData<List<LineItem>>()
    /**
     * Read from the intent in setup and pushed as the first selected carousel index when sections
     * start loading.
     */
    private var selectedDrugMonographIndex: Int = 0
    /**
     * Sections to load, in order; its size is the target count that decides when loading is
     * finished.
     */
    private lateinit var drugMonographElements: MutableList<DrugMonographIndexElement>
    /**
     * first is the position in drugMonographElements, second is the tab inside that section; the
     * observer assumes each list it receives belongs to this pair, so it must be set before each
     * getItems call.
     */
    private var currentIndex = Pair(0, 0)
    private var assetId: String? = null
    private var detailsOpenFromSearch: Boolean = false
    private var smartPromptsSuppressed: Boolean = false

    private val _uiState =
        MutableStateFlow(DrugDetailsInfiniteScrollContract.State(isLoading = true))
    val uiState: StateFlow<DrugDetailsInfiniteScrollContract.State> = _uiState

    /**
     * Filled in load order, so position i holds section i; once complete, entries are only
     * replaced in place.
     */
    private val sectionsList = mutableListOf<DrugDetailsInfiniteScrollContract.DrugSectionData>()

    private val carouselItemList =
        mutableListOf<DrugDetailsInfiniteScrollContract.DrugSectionCarouselItem>()

    /**
     * Resource string that replaces the pregnancy element's title in section headers.
     */
    private var pregnancySectionTitle: String = ""

    /**
     * The observer is built here so it already exists when InitSections or Dispose refer to it.
     */
    init {
        initObserver()
    }

    /**
     * Reads the section index, start position and search flag from the intent, then builds the
     * repository and sets the formulary and pricing flags in the state.
     */
    fun setup(intent: Intent, mContext: Context, assetId: String?) {
        drugMonographElements = mutableListOf()
        pregnancySectionTitle =
            mContext.getString(R.string.drug_monograph_sections_pregnancy)
        // With no "sectionIndex" extra the element list stays empty, so loading stops after the
        // first section arrives.
        val sectionIndex = intent.getParcelableExtra<DrugMonographSectionIndex>("sectionIndex")
        sectionIndex?.let {
            drugMonographElements = it.navMenuElements
        }
        selectedDrugMonographIndex =
            intent.getIntExtra("sectionElementIndex", 0)

        detailsOpenFromSearch =
            intent.getBooleanExtra("extraDetailsOpenFrom", false)

        // Skip over the Images section
        drugMonographElements.removeAll { it.title == SECTION_IMAGES }

        drugSectionContentRepo = DrugSectionContent(intent, mContext)

        // Any exception from isHerbalSupplement leaves smart prompts enabled (false).
        smartPromptsSuppressed = runCatching {
            drugSectionContentRepo.isHerbalSupplement()
        }.getOrDefault(false)

        this.assetId = assetId
        omnitureHelper = DrugDetailsOmnitureHelper()


        // The flags come from indexElements, not the navigation elements loaded above; a missing
        // index gives an empty list and both flags false.
        val sectionTitles = sectionIndex?.indexElements?.map { it.title } ?: emptyList()
        val (hasFormulary, hasPricing) = resolveFormularyPricingFlags(sectionTitles)
        setState {
            copy(
                showFormulary = hasFormulary,
                showPricing = hasPricing,
            )
        }
    }

    /**
     * Needs setup first, because omnitureHelper is lateinit and reading it earlier throws.
     */
    fun setOmnitureContentData(data: HashMap<String, Any>?) {
        omnitureHelper.mOmnitureContentData = data
    }

    /** The screen is handed this view model as its event callback. */
    override fun invoke(event: DrugDetailsInfiniteScrollContract.Event) = processEvents(event)

    fun processEvents(event: DrugDetailsInfiniteScrollContract.Event) {
        when (event) {
            is DrugDetailsInfiniteScrollContract.Event.InitSections -> initSections()
            is DrugDetailsInfiniteScrollContract.Event.Dispose -> dispose(event.isConfigChangeRecreate)
            is DrugDetailsInfiniteScrollContract.Event.ChangeTab -> changeTab(event.currentIndex)
            is DrugDetailsInfiniteScrollContract.Event.SelectCarouselItem -> selectCarouselItem(event.index, event.isSectionScrollStarted)
            is DrugDetailsInfiniteScrollContract.Event.SectionScrollCompleted -> onSectionScrollCompleted()
        }
    }

    /**
     * Resets to the first tab of the first section and requests it; observeForever keeps the
     * observer active regardless of lifecycle until dispose removes it.
     */
    private fun initSections() {
        setLoadingState()
        currentIndex = Pair(0, 0)
        setState {
            copy(selectedCarouselIndex = selectedDrugMonographIndex)
        }
        drugSectionContentRepo.getItems(currentIndex)
        drugSectionContentRepo.list.observeForever(sectionObserver)
    }

    private fun initObserver() {
        // Handles every list the repository emits: while sections are still missing it appends a
        // new section, otherwise it refreshes the one at currentIndex.first.
        sectionObserver = Observer { subSectionList ->
            val isEveryDrugMonographSectionFetched =
                sectionsList.size == drugMonographElements.size
            val items = getItemsWithDivider(subSectionList)
            if (!isEveryDrugMonographSectionFetched) {
                // The interactions section always gets the same two tabs, severity and name.
                val indexList = if (drugSectionContentRepo.isInteractionSection(currentIndex)) {
                    arrayListOf(
                        R.string.drug_monograph_sections_interactions_tab_severity,
                        R.string.drug_monograph_sections_interactions_tab_name
                    )
                } else {
                    // mapIndexedNotNull keeps each entry's original position for the
                    // isSectionEmpty check. For example, indexes [a, b, c] with b empty yield two
                    // tab resources.
                    drugSectionContentRepo.getIndexes(currentIndex)
                        ?.mapIndexedNotNull { index, resourceIndex ->
                            if (drugSectionContentRepo.isSectionEmpty(index, currentIndex)) {
                                null
                            } else {
                                DrugMonographViewHelper.getSectionIndexResource(
                                    (resourceIndex as Int),
                                    false
                                )
                            }
                        }
                        ?.toCollection(ArrayList())
                }

                // A tab row is created only when more than one tab remains; one tab or none gives
                // a null tab.
                val drugSectionData = DrugDetailsInfiniteScrollContract.DrugSectionData(
                    id = currentIndex.first,
                    title = if (drugMonographElements[currentIndex.first].title == DrugMonographIndexElement.PREGNANCY.title)
                        pregnancySectionTitle
                    else
                        drugMonographElements[currentIndex.first].title,
                    tab = indexList
                        ?.takeIf { it.size > 1 }
                        ?.let {
                            DrugDetailsInfiniteScrollContract.DrugSectionTab(
                                list = it
                            )
                        },
                    subSections = items
                )

                // The carousel keeps the element's own title, even for the pregnancy section whose
                // header title is replaced.
                carouselItemList.add(
                    DrugDetailsInfiniteScrollContract.DrugSectionCarouselItem(
                        index = currentIndex.first,
                        title = drugMonographElements[currentIndex.first].title
                    )
                )
                sectionsList.add(drugSectionData)
            } else {
                // A refresh keeps the section's tabs but records currentIndex.second as the
                // selected tab; a section without tabs stays without them.
                sectionsList[currentIndex.first] = sectionsList[currentIndex.first].copy(
                    tab = sectionsList[currentIndex.first].tab?.copy(
                        selectedIndex = currentIndex.second
                    ),
                    subSections = items
                )
            }

            // After appending section n, the size is n+1, so the next request is (n+1, 0). With 5
            // elements, loading stops once the fifth arrives. After a tab refresh the sizes are
            // already equal, so the state is published at once.
            if (sectionsList.size < drugMonographElements.size) {
                currentIndex = Pair(first = currentIndex.first + 1, second = 0)
                drugSectionContentRepo.getItems(currentIndex)
            } else {
                // Loading is cleared only here, so a ChangeTab's loading state lasts until its
                // list comes back.
                setState {
                    copy(
                        sections = sectionsList.toMutableStateList(),
                        carouselList = carouselItemList,
                        isLoading = false,
                        isError = false,
                    )
                }
            }
        }
    }

    /**
     * Sets currentIndex before requesting, because the observer reads it when the list arrives.
     */
    private fun changeTab(currentIndex: Pair<Int, Int>) {
        setLoadingState()
        this.currentIndex = currentIndex
        drugSectionContentRepo.getItems(currentIndex)
    }

    /**
     * The auto-scroll target changes only when a section scroll has started; otherwise the
     * previous target is kept.
     */
    private fun selectCarouselItem(index: Int, isSectionScrollStarted: Boolean = false) {
        val sectionAutoScrollIndex = if (isSectionScrollStarted) index else _uiState.value.sectionAutoScrollIndex
        setState {
            this.copy(
                selectedCarouselIndex = index,
                sectionAutoScrollIndex = sectionAutoScrollIndex
            )
        }
    }

    /**
     * Puts sectionAutoScrollIndex back to AUTO_SCROLL_FLAG once the screen reports the scroll has
     * finished.
     */
    private fun onSectionScrollCompleted() {
        setState {
            this.copy(sectionAutoScrollIndex = AUTO_SCROLL_FLAG)
        }
    }

    /**
     * Walks the items once and sets divider flags on the line items themselves, mostly on the row
     * before the current one. toMutableList copies the list but not the items. A null input gives
     * an empty list.
     */
    private fun getItemsWithDivider(items: List<LineItem>?): List<LineItem> {
        val itemsList = items?.toMutableList()
        // currentH holds the previous row's sectionHeaderPosition; headerN counts headers seen;
        // subHeaderN counts subheaders since the last header change; contentN counts consecutive
        // content rows.
        var currentH = -1
        var contentN = 0
        var headerN = 0
        var subHeaderN = 0
        itemsList?.forEachIndexed { index, it ->
            if (it.isHeader) headerN++
            if (currentH != it.sectionHeaderPosition && headerN > 1 && it !is InlineAdLineItem && index > 0) {
                itemsList[index - 1].headerDivider = true
                subHeaderN = 0
            }
            if (it.isNextSection && index > 0) {
                it.headerDivider = true
            }
            // A subheader gets a subheader divider above it when an earlier subheader exists, or
            // when a header and some content came before it.
            if ((subHeaderN >= 1 || (headerN >= 1 && contentN >= 1)) && it.isSubheader) {
                itemsList[index - 1].subHeaderDivider = true

            }
            if (it.isSubheader) subHeaderN++
            if (contentN >= 1 && !it.isHeader && !it.isSubheader && it !is InlineAdLineItem && index > 0) {
                // Example: header, A, B with no subheaders and B not expandable: at B contentN is
                // 1 and subHeaderN is 0, so A gets a subheader divider.
                if (subHeaderN == 0 && !it.isExpandable) {
                    itemsList[index - 1].subHeaderDivider = true
                } else {
                    itemsList[index - 1].contentDivider = true
                }
            } else {
                // Any header, subheader, ad or first row breaks a content run, so counting starts
                // again.
                contentN = 0
            }
            currentH = it.sectionHeaderPosition
            if (!it.isHeader && !it.isSubheader && it !is InlineAdLineItem) {
                contentN++
            }
            // Each header after the first row puts a header divider on the row above it.
            if (it.isHeader && index > 0) {
                itemsList[index - 1].headerDivider = true
            }
        }
        return itemsList ?: mutableListOf()
    }

    /**
     * Builds the next state from the current value with the given copy lambda and replaces it.
     */
    private fun setState(update: DrugDetailsInfiniteScrollContract.State.() -> DrugDetailsInfiniteScrollContract.State) {
        _uiState.value = _uiState.value.update()
    }

    private fun setLoadingState() {
        setState {
            copy(
                isLoading = true,
                isError = false
            )
        }
    }

    /**
     * The observer is always removed; ComposePiPManager is reset only when the screen is not being
     * recreated for a configuration change.
     */
    private fun dispose(isConfigChangeRecreate: Boolean) {
        drugSectionContentRepo.list.removeObserver(sectionObserver)
        if (!isConfigChangeRecreate) {
            ComposePiPManager.reset()
        }
    }

    fun getContentId() = drugSectionContentRepo.contentId

    /**
     * Returns whether the section titles contain the Formulary and the Pricing & Savings sections.
     */
    internal fun resolveFormularyPricingFlags(sectionTitles: List<String>): Pair<Boolean, Boolean> =
        Pair(
            sectionTitles.contains(SECTION_FORMULARY),
            sectionTitles.contains(SECTION_PRICING),
        )

    /**
     * Returns a new Drug carrying only the repository's content id and drug name.
     */
    fun getDrugForInteraction(): Drug {
        return Drug().apply {
            this.contentId = drugSectionContentRepo.contentId
            this.drugName = drugSectionContentRepo.drugName
        }
    }

    fun getDrugArticleGuid(): String {
        return drugSectionContentRepo.contentId.toString()
    }

    fun getDrugArticleTitle(): String {
        return drugSectionContentRepo.drugName
    }

    fun getDrugContentTypeGuid(): String {
        return DRUG_MONOGRAPH_CONTENT_TYPE_GUID
    }

    /** When true, smart prompts are suppressed (set for herbal supplements). */
    fun isSmartPromptsSuppressed(): Boolean = smartPromptsSuppressed

    /**
     * Sends a page view for a section, adding the resolved tab name as a suffix. Example: tab
     * "Severity" gives "-Severity"; with no indexes, or no resolved name, the suffix is empty.
     */
    fun onSectionViewed(
        context: Activity,
        sectionTitle: String?,
        currentIndex: Pair<Int, Int>,
        markDeferred: Boolean = false,
        isSelectedFromTab: Boolean = false,
        pvid: String? = null,
    ) {
        val indexes = drugSectionContentRepo.getIndexes(currentIndex)
        val tab = if (!indexes.isNullOrEmpty())
            // The predicate counts an index as present when the section is the interactions
            // section or the index is not empty.
            omnitureHelper.resolveOmnitureSectionName(indexes, currentIndex.second) { index ->
                drugSectionContentRepo.isInteractionSection(currentIndex) ||
                        !drugSectionContentRepo.isSectionEmpty(index, currentIndex)
            }
        else null
        val formattedTab = if (tab == null) "" else "-$tab"
        omnitureHelper.sendPageViewCall(
            context = context,
            articleTitle = assetId,
            articleGuid = drugSectionContentRepo.contentId.toString(),
            trackingCommand = sectionTitle,
            tabSection = formattedTab,
            markDeferred = markDeferred,
            detailsOpenFromSearch = detailsOpenFromSearch,
            isSelectedFromTab = isSelectedFromTab,
            pvid = pvid,
        )
    }

    /**
     * The section titles are matched by exact string equality against the titles in the intent's
     * section index.
     */
    companion object {
        const val ANNOTATED_URL_TAG = "AnnotatedURL"
        const val DRUG_MONOGRAPH_CONTENT_TYPE_GUID = "501"
        /**
         * Value of sectionAutoScrollIndex after onSectionScrollCompleted.
         */
        const val AUTO_SCROLL_FLAG: Int = -1

        const val SECTION_FORMULARY = "Formulary"
        const val SECTION_PRICING = "Pricing \u0026 Savings"
        const val SECTION_IMAGES = "Images"
        const val SECTION_INTERACTION = "Interactions"

    }
}
