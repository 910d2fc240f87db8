package com.raltelor.android.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;

import com.raltelor.android.R;

/**
 * The search action's view of the older screens: a search view with a filter button ({@code R.id.bttn_filter})
 * that the screen wires to its search filter list. Written from its callers.
 */
public class FilterableSearchView extends SearchView {

    public FilterableSearchView(Context context) {
        super(context);
        ImageButton filter = new ImageButton(context);
        filter.setId(R.id.bttn_filter);
        filter.setImageResource(R.drawable.icon_gradiant_filter);
        filter.setBackgroundColor(Color.TRANSPARENT);
        addView(filter);
    }
}
