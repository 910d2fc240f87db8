/*
 * Shows a vertical list of drug class entries in a RecyclerView, using an adapter handed in from
 * outside, and reports a page view to two analytics helpers when analytics data arrives in the
 * arguments. Callers create it with newInstance. setDataAdapter has to run before onCreateView,
 * because setUpRecyclerView attaches whatever adapter is held at that moment.
 */
package com.raltelor.android.contentviewer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper;
import com.raltelor.android.R;
import com.raltelor.android.solraren.SolraRenManager;
import com.raltelor.android.contentviewer.ContentSectionDataAdapter;

import java.util.HashMap;

/**
 * Fragment showing the list for the drug classes page
 */
public class DrugClassesFragment extends Fragment {


    /**
     * Argument key for an int content id, which becomes the page name as the id plus "-header";
     * for example, 42 gives "42-header".
     */
    public static String KEY_CONTENT_ID = "KEY_CONTENT_ID";
    /**
     * Argument key for a HashMap of analytics data; without it, no page view is sent.
     */
    public static String KEY_OMNITURE_CONTENT_DATA = "KEY_OMNITURE_CONTENT_DATA";

    View rootView;

    RecyclerView mRecyclerView;
    ContentSectionDataAdapter mDataAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_drug_classes, container, false);
        setUpRecyclerView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both analytics calls are skipped if the bundle is missing, the entry is absent or it is
        // not a HashMap.
        if (getArguments() != null && getArguments().getSerializable(KEY_OMNITURE_CONTENT_DATA) != null && getArguments()
                .getSerializable(KEY_OMNITURE_CONTENT_DATA) instanceof HashMap) {

            HashMap omnitureData = (HashMap) getArguments().getSerializable(KEY_OMNITURE_CONTENT_DATA);

            RaltelorOmnitureHelper mRaltelorOmnitureHelper = new RaltelorOmnitureHelper();
            // getInt returns 0 when no id was stored, which gives "0-header".
            mRaltelorOmnitureHelper.sendPageViewCall("reference and tools", "drug", "view", getArguments().getInt
                    (KEY_CONTENT_ID)
                    + "-header", null, (HashMap<String, String>) omnitureData, "");
            SolraRenManager.sendScreenView(SolraRenManager.getCustomVariablesWithLeadSpecialtyAndConcept("Drug", omnitureData));
        }

    }

    private void setUpRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.drug_classes_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Attaches the adapter held now, which is null if setDataAdapter has not yet been called.
        mRecyclerView.setAdapter(mDataAdapter);
    }

    /**
     * dataAdapter must not be null, since it is configured right away.
     */
    public void setDataAdapter(ContentSectionDataAdapter dataAdapter) {
        mDataAdapter = dataAdapter;
        mDataAdapter.setTextSelectable(false);
        mDataAdapter.setShowArrow(true);
    }
    
    public static DrugClassesFragment newInstance(Bundle args) {
    	DrugClassesFragment drugClassesFrargment = new DrugClassesFragment();
    	drugClassesFrargment.setArguments(args);
    	return drugClassesFrargment;
    }
}
