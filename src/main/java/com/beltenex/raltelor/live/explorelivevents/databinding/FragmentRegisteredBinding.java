/*
 * Declares the binding for the registered-event layout. It holds public references to eleven
 * views, four @Bindable variables kept in protected fields, and static factories that either
 * inflate R.layout.fragment_registered or bind a view already inflated from it. Subclasses supply
 * the setters, which decide how a change to each variable reaches the views. The getters here just
 * return the stored fields.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.R;
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent;
import com.beltenex.raltelor.live.explorelivevents.ui.views.EventView;

public abstract class FragmentRegisteredBinding extends ViewDataBinding {

    @NonNull
    public final TextView addToCalendarLabel;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final TextView date1;

    @NonNull
    public final TextView date2;

    @NonNull
    public final TextView eventTitle;

    @NonNull
    public final EventView eventView;

    @NonNull
    public final Button joinEventButton;

    @NonNull
    public final ProgressBar loader;

    @NonNull
    public final ImageView registeredIcon;

    @NonNull
    public final TextView registeredLabel;

    @Bindable
    protected Context mContext;

    @Bindable
    protected LiveEvent mEvent;

    /**
     * Held as observable wrappers, so a later set() inside a wrapper can be observed, not only a
     * new wrapper passed to the setter.
     */
    @Bindable
    protected ObservableField<Boolean> mDisplayLoader;

    @Bindable
    protected ObservableField<Boolean> mShouldHideBranding;

    /**
     * The subclass passes its count of observed local fields and each view it resolved from the
     * layout. These view references are final for the binding's lifetime.
     */
    protected FragmentRegisteredBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView addToCalendarLabel, ImageView closeIcon, ConstraintLayout content,
        TextView date1, TextView date2, TextView eventTitle, EventView eventView,
        Button joinEventButton, ProgressBar loader, ImageView registeredIcon,
        TextView registeredLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addToCalendarLabel = addToCalendarLabel;
        this.closeIcon = closeIcon;
        this.content = content;
        this.date1 = date1;
        this.date2 = date2;
        this.eventTitle = eventTitle;
        this.eventView = eventView;
        this.joinEventButton = joinEventButton;
        this.loader = loader;
        this.registeredIcon = registeredIcon;
        this.registeredLabel = registeredLabel;
    }

    /**
     * Abstract so the implementation can mark its dirty state and schedule a rebind along with
     * storing the value.
     */
    public abstract void setEvent(@Nullable LiveEvent event);

    @Nullable
    public LiveEvent getEvent() {
        return mEvent;
    }

    public abstract void setContext(@Nullable Context context);

    @Nullable
    public Context getContext() {
        return mContext;
    }

    public abstract void setShouldHideBranding(@Nullable ObservableField<Boolean> shouldHideBranding);

    @Nullable
    public ObservableField<Boolean> getShouldHideBranding() {
        return mShouldHideBranding;
    }

    public abstract void setDisplayLoader(@Nullable ObservableField<Boolean> displayLoader);

    @Nullable
    public ObservableField<Boolean> getDisplayLoader() {
        return mDisplayLoader;
    }

    /**
     * Uses the default DataBindingComponent. With attachToRoot false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static FragmentRegisteredBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated variant that takes an explicit component. It casts the result of inflateInternal
     * for fragment_registered.
     */
    @Deprecated
    @NonNull
    public static FragmentRegisteredBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        return (FragmentRegisteredBinding)ViewDataBinding.<FragmentRegisteredBinding>inflateInternal(inflater, R.layout.fragment_registered, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself.
     */
    @Deprecated
    @NonNull
    public static FragmentRegisteredBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        return (FragmentRegisteredBinding)ViewDataBinding.<FragmentRegisteredBinding>inflateInternal(inflater, R.layout.fragment_registered, null, false, bindingComponent);
    }

    /**
     * For a view already inflated from fragment_registered. The layout id is passed so the view is
     * bound as that layout.
     */
    @NonNull
    public static FragmentRegisteredBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentRegisteredBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        return (FragmentRegisteredBinding)bind(bindingComponent, view, R.layout.fragment_registered);
    }
}
