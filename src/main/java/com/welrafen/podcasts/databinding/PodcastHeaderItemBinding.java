/*
 * Declares the binding for a section header row holding a single `TextView`. It has no bindable
 * variables, so callers set the header text directly on `tvHeader`. The static `inflate` and
 * `bind` overloads all resolve to the `podcast_header_item` layout through `ViewDataBinding`, with
 * the convenience forms filling in the default component.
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

public abstract class PodcastHeaderItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvHeader;

    /**
     * Only the header text view is passed in; the root view goes to the base class through
     * `_root`.
     */
    protected PodcastHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvHeader
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvHeader = tvHeader;
    }

    @NonNull
    public static PodcastHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with `DataBindingUtil`'s default component; the four-argument form is the
        // deprecated one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With `attachToRoot` false, `root` only supplies layout parameters and the caller adds
        // the view itself.
        return ViewDataBinding.<PodcastHeaderItemBinding>inflateInternal(inflater, R.layout.podcast_header_item, root, attachToRoot, component);
    }
    @NonNull
    public static PodcastHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false leaves the header view detached and without parent layout
        // parameters.
        return ViewDataBinding.<PodcastHeaderItemBinding>inflateInternal(inflater, R.layout.podcast_header_item, null, false, component);
    }
    @NonNull
    public static PodcastHeaderItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastHeaderItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from `podcast_header_item`.
        return (PodcastHeaderItemBinding)bind(component, view, R.layout.podcast_header_item);
    }
}
