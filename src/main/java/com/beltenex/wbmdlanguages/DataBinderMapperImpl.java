/*
 * Resolves data-binding classes for the one bound layout here, language_list_item. getDataBinder
 * turns a layout resource id into a local case number through INTERNAL_LAYOUT_ID_LOOKUP, checks
 * the root view's tag and builds LanguageListItemBindingImpl. getLayoutId goes the other way, from
 * tag string to resource id. convertBrIdToString names property keys from InnerBrLookup, and
 * collectDependencies hands back the base-adapters mapper as this mapper's one dependency.
 */
package com.beltenex.wbmdlanguages;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltenex.wbmdlanguages.databinding.LanguageListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and the ">
     * 0" tests below treat 0 as "not our layout".
     */
    private static final int LAYOUT_LANGUAGELISTITEM = 1;
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.language_list_item, LAYOUT_LANGUAGELISTITEM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unregistered id such as R.layout.fragment_languages yields 0, skips the block and
        // ends in null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_LANGUAGELISTITEM: {
                    // Only this exact tag is accepted: any other non-null tag throws
                    // IllegalArgumentException, while a null tag has already thrown
                    // RuntimeException above.
                    if ("layout/language_list_item_0".equals(tag)) {
                        return new LanguageListItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for language_list_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Variant for layouts with several root views. A null or empty array gives null. For a known
     * layout it checks only the first view's tag, and it still returns null because no case builds
     * a binding here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag maps to 0, the same value used for "no layout".
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any key other than 0 and 1.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "language_model");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/language_list_item_0", R.layout.language_list_item);
        }
    }
}
