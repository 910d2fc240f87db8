/*
 * Declares the views of the podcast_show_all_item layout and the PodcastShowRow they show. The
 * inflate and bind factories all end in ViewDataBinding calls with R.layout.podcast_show_all_item
 * and return the concrete subclass for that layout. A caller then sets the show through
 * setPodcastShow.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;
import com.welrafen.podcasts.database.PodcastShowRow;

public abstract class PodcastShowAllItemBinding extends ViewDataBinding {
    /**
     * The five views are set once in the constructor; rootLayout is the layout's own root view.
     */
    @NonNull
    public final ImageView rightArrowIcon;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView showAllImage;

    @NonNull
    public final TextView showAllPublisher;

    @NonNull
    public final TextView showAllTitle;

    /**
     * The show currently bound. Null is allowed and is returned unchanged by getPodcastShow.
     */
    @Bindable
    protected PodcastShowRow mPodcastShow;

    /**
     * Views must be passed in field order. Two ImageView and two TextView parameters sit side by
     * side, so a swap would compile but bind the wrong view.
     */
    protected PodcastShowAllItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView rightArrowIcon, RelativeLayout rootLayout, ImageView showAllImage,
        TextView showAllPublisher, TextView showAllTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rightArrowIcon = rightArrowIcon;
        this.rootLayout = rootLayout;
        this.showAllImage = showAllImage;
        this.showAllPublisher = showAllPublisher;
        this.showAllTitle = showAllTitle;
    }

    public abstract void setPodcastShow(@Nullable PodcastShowRow podcastShow);

    @Nullable
    public PodcastShowRow getPodcastShow() {
        return mPodcastShow;
    }

    /**
     * Uses DataBindingUtil's default binding component. The overload taking a component explicitly
     * is marked deprecated.
     */
    @NonNull
    public static PodcastShowAllItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PodcastShowAllItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<PodcastShowAllItemBinding>inflateInternal(inflater, R.layout.podcast_show_all_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PodcastShowAllItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, leaving the new root unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PodcastShowAllItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<PodcastShowAllItemBinding>inflateInternal(inflater, R.layout.podcast_show_all_item, null, false, bindingComponent);
    }

    /**
     * Binds a view already inflated from podcast_show_all_item. The cast in the overload below
     * relies on that.
     */
    public static PodcastShowAllItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PodcastShowAllItemBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (PodcastShowAllItemBinding)bind(bindingComponent, view, R.layout.podcast_show_all_item);
    }
}
