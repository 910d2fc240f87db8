/*
 * Binds a DividerLineItem to a row that shows one of two labelled containers, up or down, chosen
 * by the item's dragDown flag. The label joins the item's text and next section name, and pull
 * prompts get a lighter colour.
 */
package com.raltelor.android.contentviewer;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltelor.android.R;

/**
 * ViewHolder for divider item in the recycler view
 */
public class DividerViewHolder extends DataViewHolder {

    /**
     * These views are looked up once in the constructor and reused on each call to bindItem.
     */
    public TextView textViewUp;
    public TextView textViewDown;
    ImageView iconUp;
    ImageView iconDown;
    Context mContext;
    View dividerContainer;
    View dividerContainerUp;
    View dividerContainerDown;

    /**
     * The context is kept so that bindItem can resolve its colour resources.
     */
    public DividerViewHolder(View view, Context context) {
        super(view);

        mContext = context;
        textViewUp = (TextView) view.findViewById(R.id.textUp);
        textViewDown = (TextView) view.findViewById(R.id.textDown);
        iconUp = (ImageView) view.findViewById(R.id.iconUp);
        iconDown = (ImageView) view.findViewById(R.id.iconDown);
        dividerContainer = view.findViewById(R.id.dividerContainer);
        dividerContainerUp = view.findViewById(R.id.dividerContainerUp);
        dividerContainerDown = view.findViewById(R.id.dividerContainerDown);
    }


    public void bindItem(DividerLineItem item) {
        if (item != null) {
            // INVISIBLE hides the divider but keeps its space in the layout, unlike GONE.
            if (item.visible) {
                dividerContainer.setVisibility(View.VISIBLE);
            } else {
                dividerContainer.setVisibility(View.INVISIBLE);
            }

            // Text that contains "Pull to" gets the lighter tint; any other text stays black.
            int textColor = R.color.black;
            if(item.text.contains("Pull to")){
                textColor = R.color.black_tint;
            }

            if (item.dragDown) {
                // The label is the text and the next section joined by a space, so "Pull to view"
                // and "Dosing" give "Pull to view Dosing". Only the down container gets the item's
                // top margin.
                textViewDown.setText(item.text + " " + item.nextSection);
                textViewDown.setTextColor(ContextCompat.getColor(mContext, textColor));
                dividerContainerUp.setVisibility(View.GONE);
                dividerContainerDown.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setMargins(0, item.layoutMarginTop, 0, 0);
                dividerContainerDown.setLayoutParams(mLayoutParams);
            } else {
                // The up container gets the same label and colour but keeps the layout params it
                // was inflated with.
                textViewUp.setText(item.text + " " + item.nextSection);
                textViewUp.setTextColor(ContextCompat.getColor(mContext, textColor));
                dividerContainerUp.setVisibility(View.VISIBLE);
                dividerContainerDown.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String toString() {
        // Returns a fixed label, the same for every instance.
        return "dividerviewholder";
    }
}
