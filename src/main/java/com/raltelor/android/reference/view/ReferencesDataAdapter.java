/*
 * Turns an ordered map of references into line items, one per entry in the map's insertion order,
 * each carrying the reference paragraph. The constructor and updateItems rebuild mItems from
 * getItems, which returns an empty list for a null or empty map.
 */
package com.raltelor.android.reference.view;

import android.content.Context;

import com.raltelor.android.contentviewer.ContentSectionDataAdapter;
import com.raltelor.android.contentviewer.CrossLink;
import com.raltelor.android.contentviewer.LineItem;
import com.raltelor.android.reference.model.ReferenceItem;
import com.raltelor.android.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Adapter that returns references as content section line items, linked where an href is present
 */

public class ReferencesDataAdapter extends ContentSectionDataAdapter {

    LinkedHashMap<String, ReferenceItem> mReferences;

    public ReferencesDataAdapter(Context context, LinkedHashMap<String, ReferenceItem> references) {
        mReferences = references;
        mItems = getItems();
    }

    @Override
    public ArrayList<LineItem> getItems() {
        ArrayList<LineItem> data = new ArrayList<>();
        if (mReferences != null && mReferences.size() > 0) {
            mItems = new ArrayList<>(mReferences.size());
            for (String key : mReferences.keySet()) {
                ReferenceItem ref = mReferences.get(key);
                CrossLink crossLink;
                // A non-empty href becomes a type A cross-link so the line can be tapped;
                // otherwise the line carries no link.
                if (StringUtil.isNotEmpty(ref.href)) {
                    crossLink = new CrossLink(CrossLink.Type.A, ref.href);
                } else {
                    crossLink = null;
                }
                // Every reference line uses index 0, unlike contributor lines, whose index follows
                // their position in the list.
                data.add(new LineItem(crossLink, ref.para, 0, false, false, true));
            }
        }
        return data;
    }

    public void updateItems(LinkedHashMap<String, ReferenceItem> references) {
        mReferences = references;
        mItems = getItems();
    }
}
