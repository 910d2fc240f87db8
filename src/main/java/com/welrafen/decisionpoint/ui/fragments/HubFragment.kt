/*
 * Builds the hub screen from the bundled JSON catalogue: onViewCreated parses it with Gson, turns
 * each specialty into one DecisionPoint, and hands the rows to HubAdapter. Explore clicks go to
 * the hosting activity when it implements HubListener, and to a listener that does nothing
 * otherwise. A category click replaces the host's R.id.frame_container with
 * CategorySelectionFragment for that title and adds the step to the back stack, so Back returns to
 * the hub.
 */
package com.welrafen.decisionpoint.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.welrafen.decisionpoint.R
import com.welrafen.decisionpoint.domain.decisionpoints.DecisionPoint
import com.welrafen.decisionpoint.domain.interfaces.HubListener
import com.welrafen.decisionpoint.providers.AllDecisionPointProvider
import com.welrafen.decisionpoint.providers.responses.AllDecisionPointTypes
import com.welrafen.decisionpoint.ui.adapters.HubAdapter

/**
 * The decision guide hub: one row per specialty of the bundled catalogue, under R.id.toolbar.
 * "Explore" tells the hosting activity (a [HubListener]) to open the guide; the category button
 * opens [CategorySelectionFragment] for that specialty in the host's R.id.frame_container.
 */
class HubFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_hub, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.decisionpoint_hub_title)
        // The catalogue is parsed again each time the view is created, for example after returning
        // from the back stack.
        val catalogue = Gson().fromJson(AllDecisionPointProvider.getAllDpsJson(), AllDecisionPointTypes::class.java)
        // Only a specialty's first data entry becomes a row and later entries are ignored, while a
        // specialty whose data list is empty gets no row at all.
        val items = catalogue.decisionPoints.mapNotNull { decisionPoint ->
            decisionPoint.data.firstOrNull()?.let {
                DecisionPoint(decisionPoint.title, it.descriptiveText, it.clipArt, it.rootPath)
            }
        }
        // Any other host still gets working rows, and tapping Explore then does nothing.
        val listener = activity as? HubListener ?: object : HubListener {
            override fun onExploreClick(url: String, title: String) {}
        }
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            // parentFragmentManager is the manager holding this fragment, which is the activity's
            // supportFragmentManager when HubActivity adds it.
            adapter = HubAdapter(items, listener) { item ->
                parentFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, CategorySelectionFragment.newInstance(item.title))
                    .addToBackStack(null)
                    .commit()
            }
        }
    }
}
