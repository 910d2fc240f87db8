/*
 * Builds a grid from a Table model inside a list item view. The constructor finds the table
 * layout, a cross-link icon and a caption view once, and bindTable rebuilds the grid from scratch
 * on every call. Each entry of table.rows becomes a TableRow holding one equal-width TextView per
 * Para cell. The row at headerRowIndex gets a distinct background. Cells and caption use
 * LocatableLinkMovementMethod so that links inside their text respond to taps.
 */
package com.raltelor.android.contentviewer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.R;
import com.raltelor.android.reference.model.Para;
import com.raltelor.android.reference.model.Table;
import com.raltelor.android.reference.view.LocatableLinkMovementMethod;

import java.util.ArrayList;

public class TableDataViewHolder extends DataViewHolder implements View.OnClickListener {

    public final TableLayout tl;
    public final ImageView crossLinkIcon;
    public final TextView tvCaption;

    DataListClickListener mListener;

    /**
     * Construct a new {@link DataViewHolder} for the given data
     * list item view.
     *
     * @param view     The root view of the data list item in which
     *                 to display the data.
     * @param listener The listener that will receive events for this view holder, if any.
     */
    public TableDataViewHolder(View view, DataListClickListener listener) {
        super(view);
        this.mListener = listener;
        this.tl = (TableLayout)view.findViewById(R.id.tableLayout1);
        this.crossLinkIcon = (ImageView) view.findViewById(R.id.crossLinkIcon);
        this.tvCaption = (TextView) view.findViewById(R.id.tableCaption);
    }

    /**
     * Fills the table layout with the rows and caption of the given table
     */
    public void bindTable(Table table) {
        // Clearing rows and caption first means a holder bound again never keeps rows or a caption
        // from its previous table, including when the new table is null.
        this.tl.removeAllViews();
        this.tvCaption.setText(null);
        // A null table or null row list leaves an empty grid and no caption.
        if (table == null || table.rows == null) {
            return;
        }

        // Cell views are created with the application context, not the context of the item view.
        Context context = RaltelorApplication.get();
        int index = 0;
        for (ArrayList<Para> rowValues : table.rows) {
            TableRow row = new TableRow(context);
            row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            for (Para columnValue : rowValues) {
                TextView tv = new TextView(context);
                tv.setTextColor(Color.BLACK);
                // A width of 0 with weight 1.0 splits the row evenly, so a row with 4 cells gives
                // each a quarter of the width whatever its text length.
                tv.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
                tv.setPadding(10, 5, 5, 5);
                tv.setText(columnValue);                
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tablerow_border));
                tv.setMovementMethod(LocatableLinkMovementMethod.getInstance());
                row.addView(tv);
            }
            // index counts rows from 0, so with headerRowIndex 0 only the first row is tinted; a
            // value outside the row range tints none.
            if (index == table.headerRowIndex) {
            	row.setBackgroundResource(R.color.native_article_table_divider_color);
            }
            index++;
            this.tl.addView(row);
        }

        // With a null caption the caption view stays empty from the reset at the top.
        if (table.caption != null) {
            tvCaption.setText(table.caption);
            tvCaption.setMovementMethod(LocatableLinkMovementMethod.getInstance());
        }
    }

    @Override
    public String toString() {
        return "tableviewholder";
    }
}
