/*
 * Abstract binding for profile_bio_item. It holds seven views as final fields: the card container,
 * four text views, the consult row and its progress bar. It also keeps a bindable ProfileBioItem
 * that subclasses store through setProfileData. The inflate overloads inflate the profile_bio_item
 * resource through ViewDataBinding.inflateInternal, and the bind overloads wrap an existing view
 * through the base bind. Each substitutes DataBindingUtil's default component when none is passed.
 */
package com.raltelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;
import com.raltelor.android.profile.model.ProfileBioItem;
import com.welrafen.wbmdcommons.customviews.CustomFontTextView;

public abstract class ProfileBioItemBinding extends ViewDataBinding {
    @NonNull
    public final CardView rootContainer;
    @NonNull
    public final CustomFontTextView textInitials;
    @NonNull
    public final TextView textLocation;
    @NonNull
    public final TextView textName;
    @NonNull
    public final TextView textProfession;
    @NonNull
    public final LinearLayout viewConsult;
    @NonNull
    public final ProgressBar viewConsultLoading;
    /**
     * Backs getProfileData; only subclasses write it, in setProfileData.
     */
    @Bindable
    protected ProfileBioItem mProfileData;

    /**
     * Each view is stored once here, so a subclass must pass them in exactly this parameter order.
     */
    protected ProfileBioItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    CardView rootContainer, CustomFontTextView textInitials, TextView textLocation,
                                    TextView textName, TextView textProfession, LinearLayout viewConsult,
                                    ProgressBar viewConsultLoading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
        this.textInitials = textInitials;
        this.textLocation = textLocation;
        this.textName = textName;
        this.textProfession = textProfession;
        this.viewConsult = viewConsult;
        this.viewConsultLoading = viewConsultLoading;
    }

    /**
     * The concrete class decides how the item's values reach the views.
     */
    public abstract void setProfileData(@Nullable ProfileBioItem ProfileData);

    @Nullable
    public ProfileBioItem getProfileData() {
        return mProfileData;
    }

    /**
     * With attachToRoot false, a non-null root only supplies layout parameters.
     */
    @NonNull
    public static ProfileBioItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ProfileBioItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ProfileBioItemBinding>inflateInternal(inflater, R.layout.profile_bio_item, root,
                attachToRoot, component);
    }

    @NonNull
    public static ProfileBioItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A null parent and attachToRoot false give a detached view with no parent layout parameters.
     */
    @NonNull
    @Deprecated
    public static ProfileBioItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ProfileBioItemBinding>inflateInternal(inflater, R.layout.profile_bio_item, null,
                false, component);
    }

    /**
     * Wraps a view that is already inflated rather than creating one.
     */
    public static ProfileBioItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProfileBioItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the ViewDataBinding returned for the profile_bio_item id to this type.
        return (ProfileBioItemBinding)bind(component, view, R.layout.profile_bio_item);
    }
}
