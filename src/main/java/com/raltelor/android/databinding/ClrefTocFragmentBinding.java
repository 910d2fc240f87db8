/*
 * Gives typed access to the table-of-contents fragment layout's section list and progress bar. The
 * binding is made either by inflating clref_toc_fragment or by binding a view that is already
 * inflated. Each overload without a component argument passes DataBindingUtil's default component
 * to its deprecated counterpart, which does the work through ViewDataBinding.
 */
package com.raltelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;

/**
 * Binding for clref_toc_fragment (the data-binding compiler's class, absent from the first commit): a list of
 * sections and its progress bar. It declares no variables.
 */
public abstract class ClrefTocFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView articleSections;

  @NonNull
  public final ProgressBar progress;

  /**
   * The subclass supplies the view arguments from the slots it fills by looking up the layout's
   * ids.
   */
  protected ClrefTocFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView articleSections,
      ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleSections = articleSections;
    this.progress = progress;
  }

  @NonNull
  public static ClrefTocFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClrefTocFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout against root and attaches the result only when
    // attachToRoot is true.
    return ViewDataBinding.<ClrefTocFragmentBinding>inflateInternal(inflater, R.layout.clref_toc_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ClrefTocFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClrefTocFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view takes no layout parameters from a container and is
    // not attached to one.
    return ViewDataBinding.<ClrefTocFragmentBinding>inflateInternal(inflater, R.layout.clref_toc_fragment, null, false, component);
  }

  public static ClrefTocFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ClrefTocFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a clref_toc_fragment layout, because the layout
    // id passed here decides which binding is returned.
    return (ClrefTocFragmentBinding)bind(component, view, R.layout.clref_toc_fragment);
  }
}
