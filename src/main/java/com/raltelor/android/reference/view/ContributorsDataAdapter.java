/*
 * Turns a list of contributors into line items for a content section. Each contributor with a type
 * label and an author gives a header line, followed by its paragraph line when one is present. The
 * constructor and updateItems both rebuild mItems from getItems.
 */
package com.raltelor.android.reference.view;

import com.raltelor.android.contentviewer.ContentSectionDataAdapter;
import com.raltelor.android.contentviewer.LineItem;
import com.raltelor.android.reference.model.Contributor;
import com.raltelor.android.util.StringUtil;

import java.util.ArrayList;

/**
 * Adapter that returns contributor type labels and notes as content section line items
 */

public class ContributorsDataAdapter extends ContentSectionDataAdapter {

    ArrayList<Contributor> mContributors;

    public ContributorsDataAdapter(ArrayList<Contributor> contributors) {
        mContributors = contributors;
        mItems = getItems();
    }

    @Override
    public ArrayList<LineItem> getItems() {
        ArrayList<LineItem> data = new ArrayList<>();
        if (mContributors != null && mContributors.size() > 0) {
            mItems = new ArrayList<>();
            for (Contributor contributor : mContributors) {
                // Both lines of one contributor share the header's position as their index; for
                // example, two complete contributors give indexes 0, 0, 2, 2.
                int index = 0;
                // A contributor missing either a label or an author adds no lines at all.
                if (StringUtil.isNotEmpty(contributor.typeLabel) && !StringUtil.isNullOrEmpty(contributor.author)) {
                    index = data.size();
                    data.add(new LineItem(null, contributor.typeLabel, index, true, false, false));
                    if (contributor.contributorPara != null) {
                        data.add(new LineItem(null, contributor.contributorPara, index, false, false, true));
                    }
                }
            }
        }
        return data;
    }

    public void updateItems(ArrayList<Contributor> contributors) {
        mContributors = contributors;
        mItems = getItems();
    }
}
