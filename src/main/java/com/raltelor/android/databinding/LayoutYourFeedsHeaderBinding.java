/*
 * Abstract binding for the layout_your_feeds_header layout. It holds the divider and two text
 * views as final fields and keeps a bindable title that subclasses must store through setTitle.
 * Every inflate and bind factory ends in ViewDataBinding.inflateInternal or bind with the
 * layout_your_feeds_header resource id, using DataBindingUtil's default component when the caller
 * gives none.
 */
package com.raltelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;

public abstract class LayoutYourFeedsHeaderBinding extends ViewDataBinding {
    @NonNull
    public final View dividerLine;
    @NonNull
    public final TextView tvForYou;
    @NonNull
    public final TextView tvTitle;
    /**
     * Read by getTitle; only a subclass writes it, through setTitle.
     */
    @Bindable
    protected String mTitle;

    /**
     * The views arrive already looked up, so this constructor only stores them; _localFieldCount
     * tells the base class how many observable fields to track.
     */
    protected LayoutYourFeedsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           View dividerLine, TextView tvForYou, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerLine = dividerLine;
        this.tvForYou = tvForYou;
        this.tvTitle = tvTitle;
    }

    /**
     * The concrete class decides whether storing a title also schedules a rebind.
     */
    public abstract void setTitle(@Nullable String Title);

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    /**
     * When attachToRoot is false and root is non-null, root only supplies layout parameters and
     * the view is not added to it.
     */
    @NonNull
    public static LayoutYourFeedsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutYourFeedsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                       boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutYourFeedsHeaderBinding>inflateInternal(inflater, R.layout.layout_your_feeds_header,
                root, attachToRoot, component);
    }

    @NonNull
    public static LayoutYourFeedsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the view is detached and gets no
     * parent layout parameters.
     */
    @NonNull
    @Deprecated
    public static LayoutYourFeedsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayoutYourFeedsHeaderBinding>inflateInternal(inflater, R.layout.layout_your_feeds_header,
                null, false, component);
    }

    /**
     * Wraps a view that is already inflated instead of inflating a new one.
     */
    public static LayoutYourFeedsHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutYourFeedsHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a ViewDataBinding for this layout id, which is cast to this type.
        return (LayoutYourFeedsHeaderBinding)bind(component, view, R.layout.layout_your_feeds_header);
    }
}
