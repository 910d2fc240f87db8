package com.raltelor.android.interfaces;

import android.os.Bundle;

import java.util.Map;

/**
 * The host of the sign-up steps: attaches a step or a pick list by its tag and takes the picked item.
 * Written from its callers.
 */
public interface IFragmentListener {

    void attachFragmentWithTag(int tag, Bundle args);

    <K, V> void attachListFragmentWithData(int fragmentTag, int listType, Map<K, V> data, Bundle args);

    void onListFragmentSelectedListener(int type, Object selectedItem, int position);
}
