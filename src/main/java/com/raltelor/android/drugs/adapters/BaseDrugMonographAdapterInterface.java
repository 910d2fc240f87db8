package com.raltelor.android.drugs.adapters;

import com.raltelor.android.contentviewer.LineItem;

import java.util.List;

/** A monograph page's adapter: the rows it shows. Written from its callers. */
public interface BaseDrugMonographAdapterInterface {
    List<LineItem> getItems();
}
