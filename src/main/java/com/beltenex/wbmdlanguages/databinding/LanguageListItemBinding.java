/*
 * Abstract binding for the language_list_item layout. It keeps the logo image view, the rowTitle
 * text view and the bound LanguageModel, and leaves setLanguageModel to a concrete subclass. The
 * inflate overloads create the layout through ViewDataBinding.inflateInternal. The bind overloads
 * wrap a view that is already inflated. The short forms pass DataBindingUtil's default component.
 */
package com.beltenex.wbmdlanguages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltenex.wbmdlanguages.R;
import com.beltenex.wbmdlanguages.models.LanguageModel;

public abstract class LanguageListItemBinding extends ViewDataBinding {
    public final ImageView logo;
    public final TextView rowTitle;
    @Bindable
    protected LanguageModel mLanguageModel;

    /**
     * The views arrive already looked up, so the final fields never need to search the hierarchy
     * again.
     */
    protected LanguageListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView logo, TextView rowTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logo = logo;
        this.rowTitle = rowTitle;
    }

    public abstract void setLanguageModel(@Nullable LanguageModel languageModel);

    @Nullable
    public LanguageModel getLanguageModel() {
        return mLanguageModel;
    }

    @NonNull
    public static LanguageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LanguageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters; when it is true, the
        // inflated view is also added to root.
        return ViewDataBinding.<LanguageListItemBinding>inflateInternal(inflater, R.layout.language_list_item, root,
                attachToRoot, component);
    }

    @NonNull
    public static LanguageListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LanguageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root view gets no layout parameters from a container and is
        // not attached to one.
        return ViewDataBinding.<LanguageListItemBinding>inflateInternal(inflater, R.layout.language_list_item, null,
                false, component);
    }

    public static LanguageListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LanguageListItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds when the mapper returns a LanguageListItemBindingImpl, which
        // DataBinderMapperImpl does only when the view's tag is exactly
        // "layout/language_list_item_0".
        return (LanguageListItemBinding)bind(component, view, R.layout.language_list_item);
    }
}
