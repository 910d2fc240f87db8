/*
 * Drives the list for a drug monograph's table of contents, turning each DrugMonographIndexElement
 * into one of eight row kinds picked from its ad flag or its title. Positions pass through
 * getItemViewType to a view-type number, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it and gives every row SuperSLM layout params. Ad rows come from the
 * AdListAdapterSupport and AdListAdapterDelegate machinery. An ad listener set up on attach drops
 * the scroll placeholder row once the resource box ad loads or fails. The adapter also hosts the
 * FFQ carousel as an EEDHostView, and a load flag refreshes the preamble row above the carousel
 * once the carousel reports it has loaded.
 */
package com.raltelor.android.drugs.adapters

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.raltelor.android.R
import com.raltelor.android.activity.AbstractIndexFragment
import com.raltelor.android.ads.AdListAdapterDelegate
import com.raltelor.android.ads.AdParamsBuilder
import com.raltelor.android.ads.DummyAdViewHolderForScroll
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.drugs.DrugMonographMainActivity
import com.raltelor.android.drugs.ffqCarousel.FFQCarouselColor
import com.raltelor.android.drugs.ffqCarousel.FFQCarouselPreambleViewHolder
import com.raltelor.android.drugs.model.DrugManufactureAd
import com.raltelor.android.drugs.model.DrugMonographIndexElement
import com.raltelor.android.drugs.viewholders.DrugManufacturerViewHolder
import com.raltelor.android.drugs.viewholders.DrugsDisclaimerViewHolder
import com.raltelor.android.fastFiveQuestion.FFQPrefs
import com.raltelor.android.fastFiveQuestion.FastFiveQuestionUtils
import com.raltelor.android.landingfeed.views.FFQCardListener
import com.raltelor.android.landingfeed.views.FeedItemFastFiveQuestionViewHolder
import com.raltelor.android.quizzes.QuizzesActivity
import com.raltelor.android.util.DependencyInjector
import com.raltelor.android.util.Util
import com.tonicartos.superslim.GridSLM
import com.tonicartos.superslim.LinearSLM
import com.welrafen.ads.BaseAdViewHolder
import com.welrafen.ads.IAdParams
import com.welrafen.ads.list.AdListAdapterProperties
import com.welrafen.ads.list.AdListAdapterSupport
import com.welrafen.ads.manager.IAdListener
import com.welrafen.ads.manager.InterScrollerAdManager
import com.welrafen.ads.model.AdContainer
import com.welrafen.environment.EnvironmentManager
import com.beltenex.raltelor.live.explorelivevents.ui.common.setFont

import kotlin.properties.Delegates

import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.CarouselActionOutput
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType
import wbmd.mobile.eed.hosts.EEDHostView
import wbmd.mobile.eed.hosts.EEDViewHolder
import wbmd.mobile.eed.models.FFQItem
import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.carousel.CarouselColor

class DrugSectionDataAdapter(
    mIndexElements: ArrayList<DrugMonographIndexElement>,
    private val listener: AbstractIndexFragment.OnListItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    AdListAdapterSupport<DrugMonographIndexElement>,
    AdListAdapterProperties by AdListAdapterDelegate(),
    EEDHostView<CarouselActionOutput, CarouselColor> {

    /**
     * Copying the constructor list means the clear, addAll and removeAt calls below change only
     * this adapter's own list, not the caller's.
     */
    private var mIndexElements: ArrayList<DrugMonographIndexElement> = ArrayList(mIndexElements)

    /**
     * Bound into the manufacturer row at position 0. That holder's onBind result decides whether
     * the row becomes the SLM section header.
     */
    var drugManufactureAd: DrugManufactureAd = DrugManufactureAd()
    /**
     * These two fields record the positions of the FORMULARY and PRICINGSAVINGS rows as they are
     * bound, and stay -1 until then. Both are passed with every title click.
     */
    var mFormularyViewID = -1
    var mRxDrugViewID = -1


    // Looked up from the dependency map on first use
    private val ffqPrefs: FFQPrefs by lazy {
        // This is resolved on first access, which happens when an FFQ card row is bound. It throws
        // if the map has no entry under this key or the entry is not an FFQPrefs.
        val name = "FFQPrefs"
        DependencyInjector.dependencyMap[name] as? FFQPrefs
            ?: throw IllegalStateException("No provider registered for type $name")
    }

    /**
     * The callback runs on every assignment. Each assignment of true notifies position size - 2,
     * so the preamble row is expected to sit second from the end. For example, with 10 elements,
     * row 8 is refreshed.
     */
    private var ffqCarouselDidLoad: Boolean? by Delegates.observable(false) { _, _, newValue ->
        if (newValue == true) {
            // Refresh the preamble shown above the carousel
            notifyItemChanged(this.mIndexElements.size - 2)
        }
    }

    /**
     * Shared by every FFQ card holder. Its onLoaded result feeds the same flag as the carousel, so
     * a card load can also refresh the preamble row.
     */
    private val ffqCardListener = object : FFQCardListener {
        override fun onFFQOpen(ffqItem: FFQItem) {
            FastFiveQuestionUtils.openFFQUrl(requireContext(), ffqItem, FastFiveQuestionUtils.ECDType.FFQ_CARD_TOC)
        }

        override fun onLoaded(didLoad: Boolean) {
            ffqCarouselDidLoad = didLoad
        }
    }


    /**
     * onCreateViewHolder dispatches on these values, so each one must stay distinct.
     */
    private var VIEW_AD_ITEM_TYPE = 0

    private val DISCLAIMER_ITEM_VIEW = 2
    private var VIEW_LINE_ITEM_TYPE = 1
    private var VIEW_RESOUCES_BOX_AD_ITEM_TYPE = 3
    private var VIEW_DUMMY_SCROLL_TYPE = 4

    private var VIEW_FFQ_CAROUSEL = 5
    private var VIEW_FFQ_CAROUSEL_PREAMBLE = 6
    private var VIEW_FFQ_CARD = 7


    /**
     * This stays null until the first holder is created. getADParams reads it to find the hosting
     * activity.
     */
    override var context: Context? = null


    override val accumulativeHeights: SparseArray<Int> = SparseArray()
    override val interScrollerAdManager: InterScrollerAdManager = InterScrollerAdManager()


    /**
     * The listener is installed after scroll injection is set up. It handles both ad outcomes the
     * same way.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        setupAdInjectionOnScroll(recyclerView)

        adListener = object : IAdListener {
            fun removeDummyPlaceHolderIfResourceBoxAd(adContainer: AdContainer) {
                // Reverse lookup from ad container to adapter position. If the container is not in
                // the map, firstOrNull gives null and nothing changes.
                val map = mAdPositionMap.filter { it.value == adContainer }

                val position = map.keys.firstOrNull() ?: return

                if (mIndexElements[position].title == "resource_box_ad") {
                    // Only the first placeholder row is removed. Later calls find none, get -1 and
                    // return.
                    val resourceBoxIndex = mIndexElements.indexOfFirst { it.title == "dummy_view_for_scroll" }
                    if (resourceBoxIndex == -1) { return }

                    try {
                        mIndexElements.removeAt(resourceBoxIndex)
                        notifyItemRemoved(resourceBoxIndex)
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onAdFailed(adContainer: AdContainer, errorCode: Int) {
                // Removing the placeholder on failure as well means it never lingers, whatever the
                // ad result.
                removeDummyPlaceHolderIfResourceBoxAd(adContainer)
            }

            override fun onAdLoaded(adContainer: AdContainer) {
                removeDummyPlaceHolderIfResourceBoxAd(adContainer)
            }
        }
    }

    /**
     * The checks run in order and the first match wins. The ad type applies only at position 0, so
     * an isAD element elsewhere falls through to the title checks. Titles must match exactly: an
     * element titled "ffq_card" at position 3 gives 7, and any unmatched title gives a plain line
     * item.
     */
    override fun getItemViewType(position: Int): Int {

        if (position == 0 && mIndexElements[position].isAD) {
            return VIEW_AD_ITEM_TYPE
        }

        if (mIndexElements[position].title == "disclaimer") {
            return DISCLAIMER_ITEM_VIEW
        }


        if (mIndexElements[position].title == "resource_box_ad") {
            return VIEW_RESOUCES_BOX_AD_ITEM_TYPE
        }

        if (mIndexElements[position].title == "dummy_view_for_scroll") {
            return VIEW_DUMMY_SCROLL_TYPE
        }


        if (mIndexElements[position].title == "ffq_carousel") {
            return VIEW_FFQ_CAROUSEL
        }

        if (mIndexElements[position].title == "ffq_carousel_preamble") {
            return VIEW_FFQ_CAROUSEL_PREAMBLE
        }

        if (mIndexElements[position].title == "ffq_card") {
            return VIEW_FFQ_CARD
        }

        return VIEW_LINE_ITEM_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        //Register the context
        context = parent.context
        return when (viewType) {
            VIEW_AD_ITEM_TYPE -> {
                DrugManufacturerViewHolder.create(inflater, parent)
            }
            DISCLAIMER_ITEM_VIEW -> {
                val view = inflater.inflate(R.layout.drug_monograph_disclaimer, parent, false)
                DrugsDisclaimerViewHolder(view)
            }
            // The resource box ad row uses the same BaseAdViewHolder as other ad rows, so
            // onBindViewHolder hands it to handleBindingIfAdViewHolder.
            VIEW_RESOUCES_BOX_AD_ITEM_TYPE -> getAdViewHolder(parent)

            VIEW_DUMMY_SCROLL_TYPE -> {
                val view = inflater.inflate(R.layout.dummy_ad_for_scroll_line_item, parent, false)
                DummyAdViewHolderForScroll(view)
            }

            VIEW_FFQ_CAROUSEL_PREAMBLE -> {
                FFQCarouselPreambleViewHolder.create(parent)
            }

            VIEW_FFQ_CAROUSEL -> {
                EEDViewHolder.create(parent, this)
            }

            VIEW_FFQ_CARD -> {
                FeedItemFastFiveQuestionViewHolder.create(parent, ffqCardListener)
            }

            else -> {
                val view = inflater.inflate(R.layout.text_line_item, parent, false)
                ViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only the manufacturer branch can set this to true, so every other row is laid out as a
        // non-header.
        var isSlmHeaderRequired = false
        when (holder) {
            is ViewHolder -> {
                holder.tvTitle.text = mIndexElements[position].title
                // The click listener in ViewHolder reads this tag, so a click reports the position
                // from the row's most recent bind.
                holder.tvTitle.tag = position
                holder.progressBar.visibility = if (mIndexElements[position].isProgressRequired) View.VISIBLE else View.GONE
                if (mIndexElements[position] == DrugMonographIndexElement.FORMULARY) {
                    mFormularyViewID = holder.tvTitle.tag as Int
                } else if (mIndexElements[position] == DrugMonographIndexElement.PRICINGSAVINGS) {
                    mRxDrugViewID = holder.tvTitle.tag as Int
                }

                // Font, size, colours and padding are reapplied on every bind. The padding is 16dp
                // on the sides and 12dp on top and bottom.
                holder.tvTitle.setFont(R.font.roboto_bold)
                holder.tvTitle.textSize = 14f
                holder.tvTitle.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.drug_section_title))
                holder.tvTitle.setPadding(
                    Util.dpToPixel(holder.itemView.context, 16)
                        .toInt(),
                    Util.dpToPixel(holder.itemView.context, 12)
                        .toInt(),
                    Util.dpToPixel(holder.itemView.context, 16)
                        .toInt(),
                    Util.dpToPixel(holder.itemView.context, 12)
                        .toInt()
                )
                holder.rightChevron.visibility = View.VISIBLE
                holder.divider.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.drug_section_divider))
                holder.rootView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.card_background))
            }
            is DrugManufacturerViewHolder -> {
                isSlmHeaderRequired = holder.onBind(holder.itemView.context, drugManufactureAd)
            }
            is BaseAdViewHolder -> handleBindingIfAdViewHolder(holder, position)

            is EEDViewHolder<*, *> -> {
                // The environment is read under the "module_service" key, with a default when it
                // is not set.
                holder.onBind(EnvironmentManager().getEnvironmentWithDefault(holder.itemView.context, "module_service"))
            }

            is FFQCarouselPreambleViewHolder -> {
                // Comparing with true turns a null flag into false.
                holder.onBind(ffqCarouselDidLoad == true)
            }

            is FeedItemFastFiveQuestionViewHolder -> {
                // This is the first use of ffqPrefs, so a missing provider throws here.
                holder.onBind(ffqPrefs.feedDataItem, true)
            }
        }

        // Every row joins one linear section that starts at position 0. Only a manufacturer row
        // that asked for it becomes that section's header.
        val lp = GridSLM.LayoutParams.from(holder.itemView.layoutParams)
        lp.setSlm(LinearSLM.ID)
        lp.setFirstPosition(0)
        lp.isHeader = isSlmHeaderRequired
        holder.itemView.layoutParams = lp


    }

    override fun getItemCount(): Int {
        return mIndexElements.size
    }


    /**
     * This replaces the whole list and redraws it with notifyDataSetChanged, so no per-item
     * animation runs.
     */
    fun setData(indexElements: ArrayList<DrugMonographIndexElement>) {
        mIndexElements.clear()
        mIndexElements.addAll(indexElements)
        notifyDataSetChanged()
    }

    /**
     * The position is ignored. If the context is not a DrugMonographMainActivity, or is still
     * null, an empty ad is returned.
     */
    override fun getADParams(position: Int): IAdParams {
        return (context as? DrugMonographMainActivity)?.drugAdParams ?: AdParamsBuilder.emptyAd()
    }

    override fun getAdViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BaseAdViewHolder.create(parent)
    }

    /**
     * Declared inner so the click handler can reach listener and the two recorded row positions.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.text)
        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        val rightChevron: ImageView = view.findViewById(R.id.right_chevron)
        val divider: View = view.findViewById(R.id.divider)
        val rootView: LinearLayout = view.findViewById(R.id.root_view)

        init {
            tvTitle.setOnClickListener {
                listener.onListItemClick(it.tag as Int, mFormularyViewID, mRxDrugViewID)
            }
        }
    }

    override val eedConfig: String
        get() {
        // The remote config value is read again on every access.
        return RemoteConfig().mFirebaseRemoteConfig.getString("eed_config")
    }

    override val eedPosition: EEDPosition
        get() {
        return EEDPosition.INLINE
    }

    override val eedScreenType: EEDScreenType
        get() {
        return EEDScreenType.DRUG_TOC
    }

    override val eedColorPallet: EEDColorPallet<CarouselColor>
        get() {
        // A new palette is built on every access.
        return FFQCarouselColor(requireContext())
    }

    override fun action(
        actionInput: ActionInput,
        actionOutput: CarouselActionOutput,
    ) {
        // LoadedView sets the load flag to true, which refreshes the preamble row through its
        // observer. The other two outputs open FFQ screens tagged as carousel-sourced.
        when (actionOutput) {
            is CarouselActionOutput.OpenFFQItem -> {
                FastFiveQuestionUtils.openFFQUrl(
                    requireContext(),
                    actionOutput.ffqItem,
                    FastFiveQuestionUtils.ECDType.FFQ_CAROUSEL_TOC
                )
            }
            CarouselActionOutput.ViewAll -> {
                QuizzesActivity.start(requireContext(), FastFiveQuestionUtils.ECDType.FFQ_CAROUSEL_TOC)
            }

            CarouselActionOutput.LoadedView -> {
                ffqCarouselDidLoad = true
            }
        }
    }
}
