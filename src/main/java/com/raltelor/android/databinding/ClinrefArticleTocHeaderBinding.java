/*
 * Exposes the views of the clinical-reference article table-of-contents header as typed final
 * fields: text rows with their labels and containers, plus a contributors image. It declares no
 * bindable variables, so callers fill the views directly after creating the binding. The inflate
 * overloads inflate R.layout.clinref_article_toc_header. The bind overloads attach to a view
 * already inflated from that layout. Overloads without a component argument use DataBindingUtil's
 * default component.
 */
package com.raltelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;

public abstract class ClinrefArticleTocHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView articleName;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView authorLabel;

  @NonNull
  public final LinearLayout authorLayout;

  @NonNull
  public final TextView chiefEditor;

  @NonNull
  public final TextView chiefLabel;

  @NonNull
  public final LinearLayout chiefLayout;

  @NonNull
  public final TextView dateUpdated;

  @NonNull
  public final ImageView openContributors;

  @NonNull
  public final RelativeLayout tocRootLayout;

  @NonNull
  public final TextView updateLabel;

  @NonNull
  public final LinearLayout updateLayout;

  /**
   * Stores the twelve views in the order given; a subclass supplies them from its mapped view
   * array.
   */
  protected ClinrefArticleTocHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView articleName, TextView author, TextView authorLabel,
      LinearLayout authorLayout, TextView chiefEditor, TextView chiefLabel, LinearLayout chiefLayout,
      TextView dateUpdated, ImageView openContributors, RelativeLayout tocRootLayout,
      TextView updateLabel, LinearLayout updateLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleName = articleName;
    this.author = author;
    this.authorLabel = authorLabel;
    this.authorLayout = authorLayout;
    this.chiefEditor = chiefEditor;
    this.chiefLabel = chiefLabel;
    this.chiefLayout = chiefLayout;
    this.dateUpdated = dateUpdated;
    this.openContributors = openContributors;
    this.tocRootLayout = tocRootLayout;
    this.updateLabel = updateLabel;
    this.updateLayout = updateLayout;
  }

  @NonNull
  public static ClinrefArticleTocHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClinrefArticleTocHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the header layout under root and returns its binding; with attachToRoot false the
    // caller adds the header itself.
    return ViewDataBinding.<ClinrefArticleTocHeaderBinding>inflateInternal(inflater, R.layout.clinref_article_toc_header, root, attachToRoot, component);
  }

  @NonNull
  public static ClinrefArticleTocHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClinrefArticleTocHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the view detached, so no parent's layout parameters are
    // applied.
    return ViewDataBinding.<ClinrefArticleTocHeaderBinding>inflateInternal(inflater, R.layout.clinref_article_toc_header, null, false, component);
  }

  public static ClinrefArticleTocHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ClinrefArticleTocHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from clinref_article_toc_header.
    return (ClinrefArticleTocHeaderBinding)bind(component, view, R.layout.clinref_article_toc_header);
  }
}
