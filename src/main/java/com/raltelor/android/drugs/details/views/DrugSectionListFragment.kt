/*
 * Shows a drug monograph's section index as a scrolling Compose list inside a fragment and hands
 * the chosen section to a listener. newInstance packs the monograph, section elements, drug id and
 * section name into the arguments and assigns the listener; onCreate unpacks those arguments into
 * the public fields that onCreateView's list reads. Each row click pops the back stack before the
 * listener is called, so the list closes whichever row is picked. onViewCreated puts a close icon
 * and a 16 offset on the host toolbar, and onStop restores the down arrow and a zero offset, so
 * the two calls stay paired.
 */
package com.raltelor.android.drugs.details.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.drugs.DrugMonographMainActivity
import com.raltelor.android.drugs.details.listeners.DrugSectionListeners
import com.raltelor.android.drugs.model.DrugMonograph
import com.raltelor.android.drugs.model.DrugMonographIndexElement
import com.raltelor.android.theme.RaltelorTheme
import com.raltelor.android.util.RaltelorException

/**
 * Fields are filled once in onCreate from the arguments and then read by the list, the row titles
 * and the Omniture call; the listener is the one field set from outside the bundle.
 */
class DrugSectionListFragment : Fragment() {
    /**
     * List of section name elements
     */
    val list: MutableList<DrugMonographIndexElement> = ArrayList()

    /**
     * DrugID Passed in to the fragment
     */
    var drugId: Int = -1

    /**
     * Drug Monograph object
     */
    var drugMonograph: DrugMonograph? = null

    /**
     * Section name
     */
    var sectionName: String? = null

    /**
     * Network Error
     */
    private var mInternetRequiredException: RaltelorException? = null

    /**
     * Listener that handles all the clicks
     */
    lateinit var listener: DrugSectionListeners

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment has no listener; the host activity that set it is taken instead.
        if (!::listener.isInitialized) (activity as? DrugSectionListeners)?.let { listener = it }
        // Without this call the fragment's onPrepareOptionsMenu is not called, and the home item
        // would stay visible while the list is shown.
        setHasOptionsMenu(true)
        getArguments()?.let {

            val arrayList = it.getParcelableArrayList<DrugMonographIndexElement>(
                KEY_PARAM_SECTION_ELEMENTS)

            arrayList?.let {
                // Elements keep the order they had in the arguments, and a row's position here is
                // the index later passed to the listener.
                list.addAll(arrayList)
            }

            val sr = it.getSerializable(KEY_PARAM_DRUG)

            sr?.let {
                drugMonograph = sr as DrugMonograph
            }

            // getInt yields 0 when the key is missing, so drugId keeps -1 only when there are no
            // arguments at all.
            drugId = it.getInt(KEY_PARAM_DRUG_ID)
            sectionName = it.getString(KEY_PARAM_SECTION_NAME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val composeView = ComposeView(context)
        composeView.setContent {
            RaltelorTheme {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = RaltelorTheme.colors.drug.sectionBgColor,
                ) {
                    LazyColumn(modifier = Modifier.fillMaxHeight()) {
                        // One slot is emitted per element, including skipped ones, so a shown
                        // row's index stays its position in list; with [disclaimer, Uses, Side
                        // effects], the Uses row passes index 1.
                        items(list.size) { index ->
                            val name = list[index]
                            // name holds the whole element, compared by equality with the
                            // FORMULARY and PRICINGSAVINGS constants, while title alone decides
                            // whether a row is drawn.
                            val title = list[index].title

                            // Placeholder and ad entries are not shown as rows
                            if (
                                !title.isBlank() && list[index].title != "disclaimer"
                                && list[index].title != "resource_box_ad" && list[index].title != "dummy_view_for_scroll"
                            ) {
                                    // The subtitle falls back to an empty string when the
                                    // monograph or its header is null, so the row still renders.
                                    SectionRow(
                                        title = list[index].title,
                                        drugName = drugMonograph?.header?.gc ?: "",
                                        callback = {
                                            // Handle the row click
                                            activity?.supportFragmentManager?.popBackStack()
                                            if (!::listener.isInitialized) {
                                                // No listener after recreation; the list only closes
                                            } else if (name == DrugMonographIndexElement.FORMULARY) {
                                                // Formulary and ordinary sections receive the list
                                                // index, while pricing and savings is signalled with
                                                // no index.
                                                listener.onFormularySelected(index)
                                            } else if (name == DrugMonographIndexElement.PRICINGSAVINGS) {
                                                listener.onPricingSavingsSelected()
                                            } else {
                                                listener.onSectionSelected(index)
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**
         * initialize values
         */
        mInternetRequiredException = RaltelorException(
            resources.getString(
                R.string.internet_required
            )
        )

        // The two host activities expose their toolbars differently, so each is handled in its own
        // branch, and any other host is left untouched.
        activity?.let {
            if (it is DrugMonographMainActivity) {
                val actionBar = it.supportActionBar
                var downArrow: ImageView? = null;
                actionBar?.customView?.let {
                    // If the action bar has no custom view or no iv_end child, downArrow stays
                    // null and the icon change below is skipped.
                    downArrow = it.findViewById<ImageView>(R.id.iv_end)
                }
                // 16 is applied while the list is open; onStop passes 0 to undo it.
                it.setMarginForSearchBar(16)
                downArrow?.setImageResource(R.drawable.ic_close_drug_monograph)
            }
            else if(it is DrugDetailsActivity){
                // The safe call below covers a toolbar that has no iv_end view.
                val downArrowHidden = it.toolbar.findViewById<ImageView>(R.id.iv_end)
                it.setPaddingForSearchBar(16)
                downArrowHidden?.setImageResource(R.drawable.ic_close_drug_monograph)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        /**
         * Omniture
         */
        if (sectionName == null) sectionName = ""
        val omnitureHelper = RaltelorOmnitureHelper()
        omnitureHelper.sendPageViewCall("reference and tools", "drug", "view",
            "" + drugId, "" + sectionName + "_drugsections", null, "")
    }

    /**
     * Draws one index row: title over subtitle on the left, a right arrow at the end, and an inset
     * divider below; the defaults apply only when a caller omits an argument.
     */
    @Composable
    fun SectionRow(
        title: String = "Title",
        drugName: String = "Drug Name",
        callback: (() -> Unit)? = null
    ) {
        // The clickable modifier sits on the outer column, so the divider area responds too; a
        // null callback makes the click do nothing.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { callback?.invoke() } // Row Click Listener
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 16.dp, top = 9.dp, end = 0.dp, bottom = 7.dp)
            ) {
                Column() {
                    Text(
                        text = title,
                        style = TextStyle(
                            color = RaltelorTheme.colors.drug.sectionTitleColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400
                        )
                    )
                    Text(
                        text = drugName,
                        style = TextStyle(
                            color = RaltelorTheme.colors.drug.sectionSubtitleColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400
                        )
                    )
                }

                // The box takes the width left after the text column, which lets CenterEnd push
                // the arrow to the row's right edge.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically)
                ) {
                    Image(
                        painterResource(id = R.drawable.drug_right_icon),
                        contentDescription = "Right Arrow",
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 0.dp,
                                end = 16.dp,
                                bottom = 0.dp
                            )
                            .align(Alignment.CenterEnd)
                    )
                }
            }

            // The 16dp start inset matches the row's text padding, so the divider lines up under
            // the title.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    ),
                color = RaltelorTheme.colors.drug.sectionDividerColor,
                thickness = 0.5.dp
            )
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val searchItem = menu.findItem(R.id.action_home)
        // findItem is called on whatever menu the host built; the item is hidden on each menu
        // preparation while this fragment is shown.
        searchItem.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * The argument keys are private, so newInstance is the only place in this file that writes the
     * bundle onCreate reads.
     */
    companion object {
        const val TAG: String = "DrugSectionListFragment"
        /**
         * Drug Monograph - Serializable Param
         */
        private const val KEY_PARAM_DRUG: String = "drug"

        /**
         * Section elements - Parcelable list Param
         */
        private const val KEY_PARAM_SECTION_ELEMENTS = "sectionElements"

        /**
         * Drug Id for Omniture
         */
        private const val KEY_PARAM_DRUG_ID = "extraDrugId"

        /**
         * Section Name for Omniture
         */
        private const val KEY_PARAM_SECTION_NAME = "extraDrugSectionName"

        /**
         * Creates a new instance of the fragment
         */
        @JvmStatic
        fun newInstance(
            drugMonograph: DrugMonograph,
            mSectionElements: ArrayList<DrugMonographIndexElement>,
            listener: DrugSectionListeners,
            drugId: Int,
            sectionName: String?
        ): DrugSectionListFragment {
            // The listener is assigned directly and is not stored in the bundle. A fragment
            // recreated from its arguments alone takes its host activity as listener when the host
            // is one; otherwise a row click only closes the list.
            val fragment = DrugSectionListFragment()
            fragment.listener = listener
            val bundle = Bundle()
            // The monograph goes in as Serializable and onCreate casts it back to DrugMonograph;
            // the section list goes in as Parcelable.
            bundle.putSerializable(KEY_PARAM_DRUG, drugMonograph)
            bundle.putParcelableArrayList(KEY_PARAM_SECTION_ELEMENTS, mSectionElements)
            bundle.putInt(KEY_PARAM_DRUG_ID, drugId)
            // sectionName may be null here; onCreate then reads null, and onResume turns it into
            // an empty string.
            bundle.putString(KEY_PARAM_SECTION_NAME, sectionName)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Reverses onViewCreated for the same two host types: the zero offset and the down-arrow icon
     * replace the 16 offset and the close icon.
     */
    override fun onStop() {
        super.onStop()
        activity?.let {
            if (it is DrugMonographMainActivity) {
                val actionBar = it.supportActionBar
                var downArrow: ImageView? = null;
                actionBar?.customView?.let {
                    downArrow = it.findViewById<ImageView>(R.id.iv_end)
                }
                // 0 matches the offset value this fragment passes while it is not in its shown
                // state.
                it.setMarginForSearchBar(0)
                downArrow?.setImageResource(R.drawable.ic_down_arrow_drug_monograph)
            }
            else if(it is DrugDetailsActivity){
                val downArrow = it.toolbar.findViewById<ImageView>(R.id.iv_end)
                it.setPaddingForSearchBar(0)
                downArrow?.setImageResource(R.drawable.ic_down_arrow_drug_monograph)
            }
        }
    }
}
