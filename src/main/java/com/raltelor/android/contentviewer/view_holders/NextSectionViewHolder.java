package com.raltelor.android.contentviewer.view_holders;

import android.view.View;

import com.raltelor.android.contentviewer.DataViewHolder;

/** The last row of a section page: the next section's name, which opens it. Written from its callers. */
public class NextSectionViewHolder extends DataViewHolder {

    public NextSectionViewHolder(View view, DataListClickListener listener) {
        super(view, listener);
    }

    /** Shows the next section's name as given. */
    public void bindItemOrginal(CharSequence nextSectionName) {
        bindItem(nextSectionName);
    }
}
