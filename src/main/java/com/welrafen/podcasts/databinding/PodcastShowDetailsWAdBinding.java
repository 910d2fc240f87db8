/*
 * Declares the views of the podcast_show_details_w_ad layout together with two bound values: the
 * PodcastShowRow being shown and a subscribed flag. Each value has a getter here and an abstract
 * setter left to a subclass. The inflate and bind factories all pass
 * R.layout.podcast_show_details_w_ad to ViewDataBinding and return the subclass for that layout.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.welrafen.podcasts.R;
import com.welrafen.podcasts.database.PodcastShowRow;

public abstract class PodcastShowDetailsWAdBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout adContainerLayout;

    @NonNull
    public final TextView btnSubscribe;

    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View gradientBar;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final ImageView playLatest;

    @NonNull
    public final TextView podcastShowAuthor;

    @NonNull
    public final TextView podcastShowDescription;

    /**
     * A Material ShapeableImageView rather than a plain ImageView, so code using this field has
     * the Material shape API available.
     */
    @NonNull
    public final ShapeableImageView podcastShowImage;

    @NonNull
    public final TextView podcastShowTitle;

    @Bindable
    protected PodcastShowRow mPodcastShow;

    /**
     * A boxed Boolean, so it can be null as well as true or false. Unboxing it without a null
     * check would throw.
     */
    @Bindable
    protected Boolean mIsSubscribed;

    /**
     * Views must arrive in field order. Several TextView parameters are adjacent, so a swap would
     * compile but wire the wrong view.
     */
    protected PodcastShowDetailsWAdBinding(Object _bindingComponent, View _root,
        int _localFieldCount, FrameLayout adContainerLayout, TextView btnSubscribe,
        View gradientBar, TextView headerTitle, ImageView playLatest, TextView podcastShowAuthor,
        TextView podcastShowDescription, ShapeableImageView podcastShowImage,
        TextView podcastShowTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainerLayout = adContainerLayout;
        this.btnSubscribe = btnSubscribe;
        this.gradientBar = gradientBar;
        this.headerTitle = headerTitle;
        this.playLatest = playLatest;
        this.podcastShowAuthor = podcastShowAuthor;
        this.podcastShowDescription = podcastShowDescription;
        this.podcastShowImage = podcastShowImage;
        this.podcastShowTitle = podcastShowTitle;
    }

    public abstract void setPodcastShow(@Nullable PodcastShowRow podcastShow);

    @Nullable
    public PodcastShowRow getPodcastShow() {
        return mPodcastShow;
    }

    /**
     * Implemented by the subclass. As with setPodcastShow, the value may be null.
     */
    public abstract void setIsSubscribed(@Nullable Boolean isSubscribed);

    @Nullable
    public Boolean getIsSubscribed() {
        return mIsSubscribed;
    }

    @NonNull
    public static PodcastShowDetailsWAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component. The overloads taking a component explicitly
        // are marked deprecated.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PodcastShowDetailsWAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<PodcastShowDetailsWAdBinding>inflateInternal(inflater, R.layout.podcast_show_details_w_ad, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PodcastShowDetailsWAdBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a parent itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PodcastShowDetailsWAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<PodcastShowDetailsWAdBinding>inflateInternal(inflater, R.layout.podcast_show_details_w_ad, null, false, bindingComponent);
    }

    /**
     * For a view already inflated from podcast_show_details_w_ad. The cast in the overload below
     * relies on that.
     */
    public static PodcastShowDetailsWAdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PodcastShowDetailsWAdBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (PodcastShowDetailsWAdBinding)bind(bindingComponent, view, R.layout.podcast_show_details_w_ad);
    }
}
