/*
 * Declares the binding for a topic filter row. It exposes the root `ConstraintLayout` and the tick
 * image, and holds one bindable `PodcastFilterTopic` whose setter is left to a subclass. The
 * static `inflate` and `bind` overloads resolve to the `podcast_filter_by_topics_item` layout
 * through `ViewDataBinding`, with the convenience forms filling in `DataBindingUtil`'s default
 * component.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic;

public abstract class PodcastFilterByTopicsItemBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ImageView tick;
    /**
     * Topic shown by the row; its selected flag and title drive the tick visibility and the label
     * during a rebind.
     */
    @Bindable
    protected PodcastFilterTopic mPodcastFilter;

    /**
     * The title label is not among these public fields; the subclass keeps it in a private field
     * of its own.
     */
    protected PodcastFilterByTopicsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.ImageView tick
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.tick = tick;
    }

    /**
     * Implementations store the topic, mark it dirty and request a rebind; nothing on screen
     * changes until pending bindings run.
     */
    public abstract void setPodcastFilter(@Nullable PodcastFilterTopic podcastFilter);

    @Nullable
    public PodcastFilterTopic getPodcastFilter() {
        return mPodcastFilter;
    }

    @NonNull
    public static PodcastFilterByTopicsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastFilterByTopicsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // `inflateInternal` inflates the filter row layout under `root`; with `attachToRoot` false
        // the parent is used only for layout parameters.
        return ViewDataBinding.<PodcastFilterByTopicsItemBinding>inflateInternal(inflater, R.layout.podcast_filter_by_topics_item, root, attachToRoot, component);
    }
    @NonNull
    public static PodcastFilterByTopicsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastFilterByTopicsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false leaves the new view detached and without parent layout
        // parameters.
        return ViewDataBinding.<PodcastFilterByTopicsItemBinding>inflateInternal(inflater, R.layout.podcast_filter_by_topics_item, null, false, component);
    }
    @NonNull
    public static PodcastFilterByTopicsItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastFilterByTopicsItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from `podcast_filter_by_topics_item`.
        return (PodcastFilterByTopicsItemBinding)bind(component, view, R.layout.podcast_filter_by_topics_item);
    }
}
