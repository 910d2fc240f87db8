/*
 * Concrete binding for a saved-podcast row that copies a PodcastEpisodeRow into the row's views.
 * Calling setPodcastEpisode, or setVariable with id 28, stores the episode, sets dirty bit 0x1 and
 * requests a rebind. Later, executeBindings takes and clears the dirty bits under the lock. It
 * then reads the episode's show name, description, title, publish date and downloaded state and
 * pushes them through binding adapters. Bit 0x2 stands for a full refresh set by invalidateAll,
 * and either bit triggers the same writes.
 */
package com.raltelor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;
import com.welrafen.podcasts.database.PodcastEpisodeRow;

public class AdapterSavedPodcastItemBindingImpl extends AdapterSavedPodcastItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are no included layouts. The root and the five views written by expressions fill slots
    // 0 to 5, and the id table below fills slots 6 to 13.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.chanel_layout, 6);
    sViewsWithIds.put(R.id.title_layout, 7);
    sViewsWithIds.put(R.id.content_image, 8);
    sViewsWithIds.put(R.id.content_play, 9);
    sViewsWithIds.put(R.id.download_progress_layout, 10);
    sViewsWithIds.put(R.id.download_progress_bar, 11);
    sViewsWithIds.put(R.id.separator, 12);
    sViewsWithIds.put(R.id.delete_podcast_saved, 13);
  }
  // views
  @NonNull
  private final RelativeLayout mboundView0;

  public AdapterSavedPodcastItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 14 slots hold the root, the five views written by expressions and the eight views found
    // only by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private AdapterSavedPodcastItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields: the episode is a plain variable rather than an observable, so no field
    // listeners are registered.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ProgressBar) bindings[11]
        , (android.widget.RelativeLayout) bindings[10]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.view.View) bindings[12]
        , (android.widget.LinearLayout) bindings[7]
        );
    // mapBindings found these views by their layout tags; the tags are cleared once the views have
    // been located.
    this.contentDescription.setTag(null);
    this.episodeDownload.setTag(null);
    this.episodeTitle.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.pubDay.setTag(null);
    this.savedPocastChanel.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 28 is the variable id of podcastEpisode
    if (28 == variableId) {
      setPodcastEpisode((com.welrafen.podcasts.database.PodcastEpisodeRow) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPodcastEpisode(@Nullable PodcastEpisodeRow PodcastEpisode) {
    this.mPodcastEpisode = PodcastEpisode;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Property listeners of this binding are notified under id 28 before the rebind is queued.
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.welrafen.podcasts.database.PodcastEpisodeRow podcastEpisode = mPodcastEpisode;

    java.lang.String podcastEpisodeShowName = null;
    java.lang.String podcastEpisodeDescription = null;
    boolean podcastEpisodeIsDownloaded = false;
    java.lang.String podcastEpisodeTitle = null;
    java.lang.String podcastEpisodePublishDate = null;

    // Bit 0x1 (new episode) and bit 0x2 (full refresh) both pass the mask 0x3. For example, after
    // setPodcastEpisode dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so the reads run. A pass with no
    // bits set skips all reads and writes.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null episode the locals keep null and false, so the texts get null and the
        // download view receives false.
        if (podcastEpisode != null) {
          // read podcastEpisode.showName
          podcastEpisodeShowName = podcastEpisode.getShowName();
          // read podcastEpisode.isDownloaded
          podcastEpisodeIsDownloaded = podcastEpisode.isDownloaded();
          // read podcastEpisode.description
          podcastEpisodeDescription = podcastEpisode.getDescription();
          // read podcastEpisode.title
          podcastEpisodeTitle = podcastEpisode.getTitle();
          // read podcastEpisode.publishDate
          podcastEpisodePublishDate = podcastEpisode.getPublishDate();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // The description goes through the HTML text adapter and the downloaded flag through the
      // icon adapter. The title, date and show name go through the standard TextView adapter.
      com.welrafen.podcasts.util.PodcastBindingAdaptersKt.setHtmlText(this.contentDescription, podcastEpisodeDescription);
      com.raltelor.android.activity.saved.viewholder.SavedPodcastArticleViewHolderKt.setDownloadedIcon(this.episodeDownload, podcastEpisodeIsDownloaded);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeTitle, podcastEpisodeTitle);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pubDay, podcastEpisodePublishDate);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.savedPocastChanel, podcastEpisodeShowName);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): podcastEpisode
      flag 1 (0x2L): null
    flag mapping end*/
}
