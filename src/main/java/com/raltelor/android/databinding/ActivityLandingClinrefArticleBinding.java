/*
 * Exposes the views of the clinical-reference article landing layout as typed final fields, and
 * creates the binding either by inflating that layout or by attaching to a view already inflated
 * from it. Every inflate and bind overload ends in a ViewDataBinding call keyed on
 * R.layout.activity_landing_clinref_article. The shorter overloads only add the default component
 * from DataBindingUtil before delegating. A subclass locates the views and passes them to the
 * constructor, which stores each one once.
 */
package com.raltelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;
import com.welrafen.wbmdcommons.customviews.OffSetScrollView;

public abstract class ActivityLandingClinrefArticleBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainerLayout;

  @NonNull
  public final ContentTextSettingsBinding contentSettingLayout;

  @NonNull
  public final ComposeView conversationAiComposeView;

  @NonNull
  public final RelativeLayout rootToc;

  @NonNull
  public final OffSetScrollView scrollView;

  @NonNull
  public final FrameLayout tocContainer;

  /**
   * Takes views already located by a subclass; _localFieldCount is how many observed fields the
   * binding tracks, and the superclass sizes its listener storage from it.
   */
  protected ActivityLandingClinrefArticleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout adContainerLayout,
      ContentTextSettingsBinding contentSettingLayout, ComposeView conversationAiComposeView,
      RelativeLayout rootToc, OffSetScrollView scrollView, FrameLayout tocContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainerLayout = adContainerLayout;
    this.contentSettingLayout = contentSettingLayout;
    this.conversationAiComposeView = conversationAiComposeView;
    this.rootToc = rootToc;
    this.scrollView = scrollView;
    this.tocContainer = tocContainer;
  }

  @NonNull
  public static ActivityLandingClinrefArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new root view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLandingClinrefArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLandingClinrefArticleBinding>inflateInternal(inflater, R.layout.activity_landing_clinref_article, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLandingClinrefArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached, because the overload below passes null and
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLandingClinrefArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLandingClinrefArticleBinding>inflateInternal(inflater, R.layout.activity_landing_clinref_article, null, false, component);
  }

  public static ActivityLandingClinrefArticleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLandingClinrefArticleBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityLandingClinrefArticleBinding)bind(component, view, R.layout.activity_landing_clinref_article);
  }
}
