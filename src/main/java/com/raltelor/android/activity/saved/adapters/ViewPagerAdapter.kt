package com.raltelor.android.activity.saved.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.raltelor.android.activity.saved.model.TabLayoutElement
import com.raltelor.android.activity.saved.views.SavedFeedFragment

/**
 * The saved items' pages: one [SavedFeedFragment] a tab. Written from SaveActivity: a new list of
 * [tabElements] and notifyDataSetChanged rebuild the pages.
 */
class ViewPagerAdapter(fragmentManager: FragmentManager, var tabElements: List<TabLayoutElement>) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** The pages made so far, by position; each is told when the saved items change. */
    val updateListenersMap = HashMap<Int, Fragment>()

    override fun getItem(position: Int): Fragment =
        SavedFeedFragment.newInstance(tabElements[position]).also { updateListenersMap[position] = it }

    override fun getCount() = tabElements.size

    override fun getPageTitle(position: Int) = tabElements[position].name

    override fun getItemPosition(`object`: Any) = POSITION_NONE
}
