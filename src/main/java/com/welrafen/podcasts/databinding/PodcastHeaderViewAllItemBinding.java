/*
 * Declares the binding for a header row with a "view all" link. It exposes the label, its
 * enclosing `RelativeLayout` and the link text view, and has no bindable variables. Callers
 * therefore set the text and attach click listeners on these fields themselves. The static
 * `inflate` and `bind` overloads resolve to `podcast_header_view_all_item` through
 * `ViewDataBinding`, with the convenience forms filling in the default component.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;

public abstract class PodcastHeaderViewAllItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView headerLabel;
    @NonNull
    public final android.widget.RelativeLayout podcastShowLabelLayout;
    @NonNull
    public final TextView viewAllLink;

    /**
     * The views must be passed in this order: the label, then its layout, then the link.
     */
    protected PodcastHeaderViewAllItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView headerLabel
        , android.widget.RelativeLayout podcastShowLabelLayout
        , TextView viewAllLink
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLabel = headerLabel;
        this.podcastShowLabelLayout = podcastShowLabelLayout;
        this.viewAllLink = viewAllLink;
    }

    @NonNull
    public static PodcastHeaderViewAllItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with `DataBindingUtil`'s default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastHeaderViewAllItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With `attachToRoot` false, `root` only supplies layout parameters and the returned root
        // view is not yet in the parent.
        return ViewDataBinding.<PodcastHeaderViewAllItemBinding>inflateInternal(inflater, R.layout.podcast_header_view_all_item, root, attachToRoot, component);
    }
    @NonNull
    public static PodcastHeaderViewAllItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastHeaderViewAllItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false leaves the view detached; this form suits code that adds the
        // view to a container later.
        return ViewDataBinding.<PodcastHeaderViewAllItemBinding>inflateInternal(inflater, R.layout.podcast_header_view_all_item, null, false, component);
    }
    @NonNull
    public static PodcastHeaderViewAllItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastHeaderViewAllItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view; the cast holds only if the view was inflated from
        // `podcast_header_view_all_item`.
        return (PodcastHeaderViewAllItemBinding)bind(component, view, R.layout.podcast_header_view_all_item);
    }
}
