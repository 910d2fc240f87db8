package com.raltelor.android.contentviewer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltelor.android.R;

/**
 * A content row: its text (R.id.text), an optional detail under it (R.id.text_detail) and the cross-link
 * arrow (R.id.crossLinkIcon); a tap reports the row's position to the listener. Written from its callers.
 */
public class DataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Receives the position of the tapped row. */
    public interface DataListClickListener {
        void onClick(int position);
    }

    public final TextView textView;
    public final TextView textViewDetail;
    public final View crossLinkIcon;
    private final DataListClickListener mListener;

    public DataViewHolder(View view) {
        this(view, null);
    }

    public DataViewHolder(View view, DataListClickListener listener) {
        super(view);
        mListener = listener;
        textView = view.findViewById(R.id.text);
        textViewDetail = view.findViewById(R.id.text_detail);
        crossLinkIcon = view.findViewById(R.id.crossLinkIcon);
        if (listener != null) {
            view.setOnClickListener(this);
            if (textView != null) {
                textView.setOnClickListener(this);
            }
        }
    }

    /** Reports the tapped row's position to the listener. */
    @Override
    public void onClick(View v) {
        if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            mListener.onClick(getBindingAdapterPosition());
        }
    }

    /** Shows the row's text, and the arrow when it links to other content. */
    public void bindItem(LineItem item) {
        bindItem(item.text);
        if (crossLinkIcon != null) {
            crossLinkIcon.setVisibility(item.crossLink != null ? View.VISIBLE : View.GONE);
        }
    }

    public void bindItem(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** Shows the text as given (with its spans). */
    public void bindItemTextOriginal(CharSequence text) {
        bindItem(text);
    }

    /** Lets the user select the row's text (set again each time the row is attached). */
    public void enableTextSelection() {
        if (textView != null) {
            textView.setTextIsSelectable(false);
            textView.setTextIsSelectable(true);
        }
    }
}
