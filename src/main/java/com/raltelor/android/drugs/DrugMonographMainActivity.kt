/*
 * Shows one drug's monograph. onCreate reads the content id and name from the intent, falling back
 * to a serialized Drug, then sets up the action bar title and the section list. loadMonograph
 * parses the monograph and checks for interactions on a worker thread, then fills rows on the UI
 * thread. A row tap or a pick in the section-list fragment goes through openSection, which passes
 * the monograph, its index and the chosen position to DrugDetailsActivity. monograph and
 * sectionIndex stay null until loading finishes, so the section list and openSection do nothing
 * before then.
 */
package com.raltelor.android.drugs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.activity.AbstractBreadcrumbNavigableActivity
import com.raltelor.android.activity.AbstractIndexFragment
import com.raltelor.android.activity.interactions.InteractionsMainActivity
import com.raltelor.android.cache.CacheManager
import com.raltelor.android.cache.DrugCache
import com.raltelor.android.db.model.Drug
import com.raltelor.android.drugs.adapters.DrugAdParams
import com.raltelor.android.drugs.adapters.DrugSectionDataAdapter
import com.raltelor.android.drugs.details.listeners.DrugSectionListeners
import com.raltelor.android.drugs.details.views.DrugDetailsActivity
import com.raltelor.android.drugs.details.views.DrugSectionListFragment
import com.raltelor.android.drugs.floatingAction.DrugAction
import com.raltelor.android.drugs.floatingAction.DrugActionType
import com.raltelor.android.drugs.floatingAction.FloatingActionFragmentListener
import com.raltelor.android.drugs.floatingAction.FloatingActionObserver
import com.raltelor.android.drugs.model.DrugMonograph
import com.raltelor.android.drugs.model.DrugMonographIndexElement
import com.raltelor.android.drugs.model.DrugMonographSectionIndex
import com.raltelor.android.drugs.parser.jsonParser.DrugMonographJsonParser
import com.tonicartos.superslim.LayoutManager
import com.welrafen.ads.IAdParams
import com.welrafen.ads.model.PosBuilder

/**
 * A drug's page: its name and the sections of its installed monograph, each opening the section pages
 * ([DrugDetailsActivity]); the name's arrow opens the section list ([DrugSectionListFragment]); the
 * tools button shares or saves the page, or adds the drug to the interaction checker. Started with the drug's
 * monograph ("drugContentId") and name ("drugName"), or a [Drug] ("drug"). Written from its callers.
 */
class DrugMonographMainActivity : AbstractBreadcrumbNavigableActivity(), AbstractIndexFragment.OnListItemClickListener,
    DrugSectionListeners, FloatingActionFragmentListener {

    /** The ad targeting of the page's ad rows. */
    val drugAdParams: IAdParams by lazy { DrugAdParams(PosBuilder.resourceBox()) }

    /**
     * Stays -1 when neither the id extra nor a Drug extra is present.
     */
    private var contentId = -1
    private var drugName: String? = null
    private var monograph: DrugMonograph? = null
    /**
     * Assigned together with monograph after loading; openSection maps rows to positions in its
     * navMenuElements.
     */
    private var sectionIndex: DrugMonographSectionIndex? = null
    private var hasInteractions = false
    /**
     * The list handed to the adapter, changed only inside the UI-thread callback of loadMonograph.
     */
    private val rows = ArrayList<DrugMonographIndexElement>()
    private lateinit var adapter: DrugSectionDataAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drug_monograph_main)
        mMenuAction = 7
        val drug = intent.getSerializableExtra("drug") as? Drug
        // The explicit extra wins; a Drug extra supplies the fallback, and -1 is used when neither
        // exists.
        contentId = intent.getIntExtra("drugContentId", drug?.contentId ?: -1)
        drugName = intent.getStringExtra("drugName") ?: drug?.drugName
        // Runs after drugName is read so the bar shows it at once; a null name is filled from the
        // parsed header later.
        setupSearchBar()

        // The adapter must exist before loadMonograph, whose UI-thread callback calls setData on
        // it.
        adapter = DrugSectionDataAdapter(rows, this)
        findViewById<RecyclerView>(R.id.drug_sections_list).apply {
            layoutManager = LayoutManager(this@DrugMonographMainActivity)
            adapter = this@DrugMonographMainActivity.adapter
        }
        // Registers the three tool actions with a lifecycle observer, handing it this activity as
        // well.
        lifecycle.addObserver(FloatingActionObserver(this, toolItems()))
        loadMonograph()
    }

    /** The action bar's drug name, with the arrow that opens the section list. */
    private fun setupSearchBar() {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.drug_monograph_search_bar)
            customView.findViewById<TextView>(R.id.drug_name_title).text = drugName
            // A tap anywhere in the custom view toggles the section list.
            customView.setOnClickListener { showSectionList() }
        }
    }

    /** Reads the monograph and whether the drug has interactions off the main thread, then lists its sections. */
    private fun loadMonograph() {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
        val context: Context = applicationContext
        Thread {
            val drug = DrugMonographJsonParser.parse(contentId)
            val interactions = InteractionsDataUtil.hasInteractions(contentId, context)
            runOnUiThread {
                // Skips the update when the activity is finishing, since its views are going away.
                if (isFinishing) return@runOnUiThread
                findViewById<View>(R.id.progress).visibility = View.GONE
                monograph = drug
                hasInteractions = interactions
                // A missing or empty name from the intent is replaced with the monograph header's
                // gc.
                if (drugName.isNullOrEmpty()) drugName = drug.header.gc
                supportActionBar?.customView?.findViewById<TextView>(R.id.drug_name_title)?.text = drugName
                // The index depends on whether interactions exist, so it is built only after both
                // reads have finished.
                val index = DrugMonographSectionIndex.create(drug, interactions)
                sectionIndex = index
                rows.clear()
                rows.addAll(index.indexElements)
                // An empty index shows the empty text and adds no disclaimer; otherwise a
                // disclaimer row follows the sections, so 5 sections give 6 rows.
                if (rows.isEmpty()) {
                    findViewById<TextView>(android.R.id.empty).visibility = View.VISIBLE
                } else {
                    rows.add(DrugMonographIndexElement("disclaimer"))
                }
                adapter.setData(rows)
            }
        }.start()
    }

    /** The start margin of the action bar's drug name (the section list moves it in). */
    fun setMarginForSearchBar(marginDp: Int) {
        val customView = supportActionBar?.customView ?: return
        val params = customView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Converts dp to pixels: at density 2.0, 16 dp gives 32 px, and toInt drops any fraction.
        params.marginStart = (marginDp * resources.displayMetrics.density).toInt()
        // Assigning the params again makes the view lay itself out anew.
        customView.layoutParams = params
    }

    /** Shows the list of the monograph's sections over the page (closed by Back or by picking one). */
    private fun showSectionList() {
        // Does nothing until loadMonograph has finished.
        val drug = monograph ?: return
        val index = sectionIndex ?: return
        // When the list is already showing, the tap closes it by popping its back-stack entry
        // instead of adding a second copy.
        if (supportFragmentManager.findFragmentByTag(DrugSectionListFragment.TAG) != null) {
            supportFragmentManager.popBackStack()
            return
        }
        // The tag is what lets the check above find the fragment.
        supportFragmentManager.beginTransaction()
            .add(R.id.drug_section_list_container, DrugSectionListFragment.newInstance(drug, index.indexElements, this, contentId, null), DrugSectionListFragment.TAG)
            .addToBackStack(DrugSectionListFragment.TAG)
            .commit()
    }

    override fun onListItemClick(position: Int, formularyViewId: Int, rxDrugViewId: Int) {
        // A position out of range is ignored, and openSection ignores a row that is not in the
        // navigation menu.
        openSection(rows.getOrNull(position) ?: return)
    }

    override fun onSectionSelected(selId: Int) {
        // selId indexes indexElements, not rows, so the trailing disclaimer row never affects it.
        openSection(sectionIndex?.indexElements?.getOrNull(selId) ?: return)
    }

    /** The page's dialogs (its section fragments add theirs). */
    @Deprecated("Activity dialogs")
    public override fun onCreateDialog(id: Int): Dialog? = @Suppress("DEPRECATION") super.onCreateDialog(id)

    /** The first commit holds no formulary screen. */
    override fun onFormularySelected(id: Int) {
    }

    /** The first commit holds no pricing screen. */
    override fun onPricingSavingsSelected() {
    }

    /** Opens the section screens at [element]. */
    private fun openSection(element: DrugMonographIndexElement) {
        val index = sectionIndex ?: return
        // Positions in the detail screens follow navMenuElements, matched by equality; an element
        // that is not there opens nothing.
        val navIndex = index.navMenuElements.indexOf(element)
        if (navIndex < 0) return
        // monograph is set whenever sectionIndex is, because the same UI-thread callback assigns
        // both.
        startActivity(
            Intent(this, DrugDetailsActivity::class.java)
                .putExtra("contentId", contentId)
                .putExtra("drugName", drugName)
                .putExtra("drug", monograph)
                .putExtra("sectionIndex", index)
                .putExtra("sectionElementIndex", navIndex)
                .putExtra("isHasInteractions", hasInteractions)
                .putExtra("drugPclass", "content")
        )
    }

    /**
     * The three tools, each built with false as its first argument; their types pick the branch in
     * onDrugItemClicked.
     */
    private fun toolItems() = listOf(
        DrugAction(false, getString(R.string.drug_tools_share), R.drawable.ic_share, DrugActionType.SHARE),
        DrugAction(false, getString(R.string.drug_tools_save), R.drawable.ic_save_empty, DrugActionType.SAVE),
        DrugAction(false, getString(R.string.drug_tools_interaction_checker), R.drawable.ic_interaction_checker, DrugActionType.INTERACTION_CHECKER)
    )

    override fun onDrugItemClicked(drugActionItem: DrugAction) {
        when (drugActionItem.type) {
            // Offers the drug name as subject and a link built from contentId as text, through the
            // system chooser.
            DrugActionType.SHARE -> startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, drugName)
                        .putExtra(Intent.EXTRA_TEXT, "https://reference.raltelor.com/drug/$contentId"),
                    getString(R.string.drug_share_via)
                )
            )
            DrugActionType.SAVE -> {
                // Stores a cache entry with isSaved set, then confirms with a toast that begins
                // with the drug name.
                CacheManager(this).addCache(DrugCache().also {
                    it.contentId = contentId
                    it.drugName = drugName
                    it.isSaved = true
                })
                Toast.makeText(this, "$drugName ${getString(R.string.alert_dialog_save_drug)}", Toast.LENGTH_SHORT).show()
            }
            // Passes a Drug that holds only the content id and name; its other fields keep their
            // defaults, such as comboId 0.
            DrugActionType.INTERACTION_CHECKER -> startActivity(
                Intent(this, InteractionsMainActivity::class.java).putExtra("drug", Drug().also {
                    it.contentId = contentId
                    it.drugName = drugName
                })
            )
            // toolItems builds no tool of this type.
            DrugActionType.FIND_ON_PAGE -> {
            }
        }
    }
}
