/*
 * Shows the entries of a name map in a list and reports the tapped entry to the host listener,
 * together with the list type the list was built for. newInstance stores the listener, map and
 * type on the instance, and the arguments bundle carries the id to mark as selected. onCreateView
 * reads that id and hands all of these to RegistrationDataAdapter, whose getItem supplies the
 * entry passed back.
 */
package com.raltelor.android.registration.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.raltelor.android.R;
import com.raltelor.android.interfaces.IFragmentListener;
import com.raltelor.android.registration.RegistrationDataAdapter;

import java.util.Map;

/**
 * The sign-up pick list (tag 2004): lists a map's names, marks the selected id ("SELECTED" argument) and
 * hands the picked entry to the host. Written from its callers.
 */
public class SignUpListFragment extends Fragment {

    private IFragmentListener mFragmentListener;
    private Map<String, String> mData;
    /**
     * Passed back unchanged in each selection callback, so the host can tell which pick list
     * answered.
     */
    private int mListType;

    public static SignUpListFragment newInstance(IFragmentListener listener, Map<String, String> data, int listType,
                                                 Bundle arguments) {
        SignUpListFragment fragment = new SignUpListFragment();
        fragment.mFragmentListener = listener;
        fragment.mData = data;
        fragment.mListType = listType;
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up_list, container, false);
        ListView list = (ListView) rootView.findViewById(R.id.list);
        // With no arguments bundle or no "SELECTED" key, the adapter gets null and no entry is
        // marked.
        String selected = getArguments() != null ? getArguments().getString("SELECTED") : null;
        final RegistrationDataAdapter adapter = new RegistrationDataAdapter(getActivity(), mData, selected, mListType);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mFragmentListener != null) {
                    // The entry is read from the adapter at the tapped position, so it follows the
                    // adapter's row order. Without a listener the tap is dropped.
                    mFragmentListener.onListFragmentSelectedListener(mListType, adapter.getItem(position), position);
                }
            }
        });
        return rootView;
    }
}
