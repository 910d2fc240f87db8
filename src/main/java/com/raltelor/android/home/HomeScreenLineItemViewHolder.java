/*
 * Binds one reference row, showing an icon, a title and an optional subtitle, and passes taps to
 * the data object's listener.
 */
package com.raltelor.android.home;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltelor.android.R;
import com.raltelor.android.util.StringUtil;

/**
 * Holder class to display data from {@link HomeReferenceLineDataObject}
 */
public class HomeScreenLineItemViewHolder extends RecyclerView.ViewHolder {

    private View mRootView;
    private ImageView mIconView;
    private TextView mtitleView;
    private TextView mSubtitleView;

    private boolean clicked;

    public HomeScreenLineItemViewHolder(View rootView) {
        super(rootView);
        mRootView = rootView;
        mIconView = (ImageView) rootView.findViewById(R.id.icon);
        mtitleView = (TextView) rootView.findViewById(R.id.title);
        mSubtitleView = (TextView) rootView.findViewById(R.id.subTitle);
    }

    public void onBind(final HomeReferenceLineDataObject data) {
        if (data != null) {
            try {
                // Any failure while setting the icon is swallowed so the title and subtitle still
                // bind.
                mIconView.setImageResource(data.mIcon);
            } catch (Throwable throwable) {
                //Failure to load the icon is ignored
            }
            mtitleView.setText(data.mTitle);
            // Null or empty subtitles are hidden so the row collapses to the title.
            if (StringUtil.isNullOrEmpty(data.mSubTitle)) {
                mSubtitleView.setVisibility(View.GONE);
            } else {
                mSubtitleView.setVisibility(View.VISIBLE);
                mSubtitleView.setText(data.mSubTitle);
            }
            mRootView.setOnClickListener(view -> {
                // Taps within 500 ms of an accepted tap are ignored; a delayed post on the row
                // view clears the flag.
                if (clicked) {
                    return;
                }
                clicked = true;
                mRootView.postDelayed(() -> clicked = false, 500);
                if (data.mClickListener != null) {
                    data.mClickListener.onClick();
                }
            });
        } else {
            //Hide!
            mRootView.setVisibility(View.GONE);
        }
    }
}
