/*
 * Binds the home-screen carousel row. It sizes the pager area and shows a loading, error or
 * carousel state depending on the HomeCarouselDataObject. For each new article list it builds a
 * HomeScreenCarouselAdapter, jumps to a far-out position so the carousel loops both ways, and
 * attaches a page listener. Each page selection updates the dot indicator and the crossfading
 * header label, fires the impression pings once per position, and restarts the timed auto-advance.
 * The page is kept in a static field shared by every holder, so a rebuilt adapter resumes at the
 * stored position.
 */
package com.raltelor.android.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.CP.FireCPAsyncTask;
import com.raltelor.android.R;
import com.raltelor.android.parser.model.Article;
import com.raltelor.android.util.StringUtil;
import com.raltelor.android.util.Util;
import com.raltelor.android.view.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder class to display data from {@link com.raltelor.android.home.HomeCarouselDataObject}.
 */
public class HomeScreenCarouselViewHolder extends RecyclerView.ViewHolder implements IArticleHeaderChangeListener {

    /**
     * Reposts itself after every run, so the timer keeps ticking until stopRotation; while
     * HomeScreenMainFragment.mShouldCarouselRotate is false, a tick skips the page change.
     */
    private final Runnable mRotateCarouselRunnable = new Runnable() {
        @Override
        public void run() {
            if (HomeScreenMainFragment.mShouldCarouselRotate) {
                // Moving one page triggers onPageSelected, whose startRotation call removes and
                // reposts this runnable, so only one copy stays queued.
                mCarousel.setCurrentItem(mCarousel.getCurrentItem() + 1, true);
            }
            startRotation();
        }
    };
    private Context mContext;
    private ViewPager mCarousel;
    private TextView mLabel;
    private HomeScreenCarouselAdapter<Article> mAdapter;
    private View mErrorLayout;
    private TextView mErrorMessage;
    private View mLoadingFeed;
    /**
     * Static, so every holder instance reads and writes the same value; it holds the virtual pager
     * position, not an article index.
     */
    public static int mCurrentCarouselPage = 0;
    private HomeErrorRetryClickListener mRetryClickListener;
    /**
     * URL of the last impression ping; a page whose URL matches it sends no Omniture event.
     */
    private String previousDestURL = "";
    /**
     * Milliseconds between auto-advances; onBind replaces this default with the data object's
     * interval.
     */
    private long mDefaultRotationTime = 5000;
    private PageIndicator mIndicator;
    private View mCarouselContainer;
    private TextView mFadeOutLabel;
    private List<Article> mCurrentArticles;
    private String mCurrentSpecialtyName;
    private Animation mAnimationFadeIn;
    private Animation mAnimationFadeOut;
    /**
     * Last pager position pinged, so re-selecting the same position sends nothing; -1 forces a
     * ping after the article list changes.
     */
    private int mBIPingedTo = -1;
    /**
     * Kept so a rebind can remove the old listener before adding a new one, which prevents
     * duplicate callbacks.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public HomeScreenCarouselViewHolder(View rootView, Context context, HomeErrorRetryClickListener retryClickListener) {
        super(rootView);
        mContext = context;
        mLabel = (TextView) rootView.findViewById(R.id.label);
        mCarousel = (ViewPager) rootView.findViewById(R.id.carousel);
        mErrorLayout = rootView.findViewById(R.id.error_layout);
        mErrorMessage = (TextView) rootView.findViewById(R.id.error_message);
        mLoadingFeed = rootView.findViewById(R.id.loading_carousel);
        mIndicator = (PageIndicator) rootView.findViewById(R.id.indicator);
        mCarouselContainer = rootView.findViewById(R.id.carousel_container);
        mFadeOutLabel = (TextView) rootView.findViewById(R.id.label_fade_out);

        mAnimationFadeIn = new AlphaAnimation(0.0f, 1.0f);
        mAnimationFadeOut = new AlphaAnimation(1.0f, 0.0f);
        // Only the fade-out gets a 500 ms duration; it is used for the outgoing header text.
        mAnimationFadeOut.setDuration(500);

        mRetryClickListener = retryClickListener;
        View retry = rootView.findViewById(R.id.retryConnection);
        if (retry != null) {
            retry.setOnClickListener(view -> {
                mRetryClickListener.onRetryCLicked();
            });
        }
    }

    public void onBind(HomeCarouselDataObject carouselDataObject, HomeScreenCarouselClickListener clickListener) {
        // The height follows the display width at a 1 : 1.3 ratio; a width of 1080 gives 830 after
        // truncation.
        mCarouselContainer.getLayoutParams().height = (int) (Util.getDisplayWidth(mContext) / 1.3);
        mCarouselContainer.requestLayout();
        // States are checked in order: the spinner flag, then a missing adapter (which also
        // detaches the current one), then a null or empty list, which shows a network or service
        // message depending on connectivity.
        if (carouselDataObject.isShowLoadingSpinner()) {
            showLoading();
        } else if (carouselDataObject.isAdapterNull()) {
            mCarousel.setAdapter(null);
            showLoading();
        } else if (carouselDataObject.getArticles() == null || carouselDataObject.getArticles().size() == 0) {
            if (!Util.isOnline(mContext)) {
                showErrorMessage(mContext.getString(R.string.no_network));
            } else {
                showErrorMessage(mContext.getString(R.string.service_unavailable));
            }
        } else {
            showCarousel();
            // Any pending auto-advance is cancelled before settings change; it is restarted at the
            // end if rotation is enabled.
            stopRotation();
            mDefaultRotationTime = carouselDataObject.getRotationInterval();
            final boolean shouldCarouselRotate = carouselDataObject.isShouldCarouselRotate();
            mCurrentSpecialtyName = carouselDataObject.getCurrentSpecialityName();
            // The fade-out label is visible only while its animation runs.
            mAnimationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFadeOutLabel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFadeOutLabel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Compared by reference: rebinding with the same list object keeps the adapter and the
            // current page, while a new list object rebuilds everything.
            if (mCurrentArticles != carouselDataObject.getArticles()) {
                mBIPingedTo = -1;

                mCurrentArticles = carouselDataObject.getArticles();
                mAdapter = new HomeScreenCarouselAdapter<>(mContext, carouselDataObject.getArticles(), this, clickListener);
                mCarousel.setAdapter(mAdapter);
                if (carouselDataObject.getArticles() != null && carouselDataObject.getArticles().size() > 0) {
                    // Header for the restored page; a stored page of 100007 with 5 articles shows
                    // article 2.
                    changeHeaderForArticle(carouselDataObject.getArticles().get(mCurrentCarouselPage % mAdapter.mObjects.size()));
                }
                // Restores the shared page position on the new adapter.
                mCarousel.setCurrentItem(mCurrentCarouselPage);
                if (mPageChangeListener != null) {
                    mCarousel.removeOnPageChangeListener(mPageChangeListener);
                }
                mCarousel.addOnPageChangeListener(mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        if (mAdapter.mObjects.size() < 1) {
                            return;
                        }
                        mCurrentCarouselPage = position;
                        // The indicator dot wraps at the article count capped at
                        // CAROUSEL_MAX_ITEMS, but the article index below wraps at the full count;
                        // 12 articles at position 240013 select dot 3 but article 1.
                        int selectedPage = position % (mAdapter.mObjects.size() <= HomeScreenCarouselAdapter.CAROUSEL_MAX_ITEMS ? mAdapter.mObjects.size() : HomeScreenCarouselAdapter.CAROUSEL_MAX_ITEMS);
                        mIndicator.setSelectedPage(selectedPage);
                        // Reads the pager's current item rather than the callback position.
                        int trueIndex = mCarousel.getCurrentItem() % mAdapter.mObjects.size();
                        if (mAdapter.mObjects != null && mAdapter.mObjects.size() > trueIndex) {
                            changeHeaderForArticle(mAdapter.mObjects.get(trueIndex));
                        }
                        // The ping itself is skipped if this same position was the last one
                        // pinged.
                        fireCarouselBIPing(position);
                        // shouldCarouselRotate is the value captured from the bind that created
                        // this listener.
                        if (shouldCarouselRotate) {
                            startRotation();
                        }
                    }
                });
                //Making carousel artificially infinite
                int itemPosition = mCarousel.getCurrentItem();
                // Jumps 20000 cycles ahead while keeping the same article, so the user can also
                // swipe backwards; 5 articles at item 2 move to 100002, which is still article 2.
                int large_number_to_relative = (mCurrentArticles.size()) * 20000;
                if (itemPosition < large_number_to_relative) {
                    if (large_number_to_relative > 1) {
                        mCurrentCarouselPage = large_number_to_relative + mCarousel.getCurrentItem() % mCurrentArticles.size();
                        mCarousel.setCurrentItem(mCurrentCarouselPage);
                        // Rewrites the text of pages attached by the jump and lets the pager
                        // re-check its pages.
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // The dot count is the full article count, while selection in onPageSelected wraps
                // at CAROUSEL_MAX_ITEMS.
                mIndicator.setTotalPages(mAdapter.mObjects.size());
                if (mIndicator.getTotalPages() > 0) {
                    mIndicator.setSelectedPage((mCurrentCarouselPage) % (mAdapter.mObjects.size()));
                }
            }
            // Runs on every carousel bind, even when the list is unchanged.
            if (shouldCarouselRotate) {
                startRotation();
            }

        }
    }

    /**
     * Sets the carousel header label for the given article
     */
    @Override
    public void changeHeaderForArticle(Article article) {
        // Picks the header from the first rule that applies, in this order: the article's own
        // header title, the "today" header type, an mCellType of 1 to 4 (publication name), an
        // inline ad, and finally the specialty string for the current specialty.
        SpannableStringBuilder carouselHeaderText = new SpannableStringBuilder("");
        if (!article.mCarouselHeaderTitle.isEmpty()) {
            carouselHeaderText.append(article.mCarouselHeaderTitle);
            // 13 dip text size, applied to the whole header.
            carouselHeaderText.setSpan(new AbsoluteSizeSpan(13, true), 0, carouselHeaderText.length(), 0);
            // set header color if present
            try {
                if (StringUtil.isNotEmpty(article.mCarouselHeaderColor)) {
                    int iColor;
                    // Colors are accepted with or without a leading #; a value Color.parseColor
                    // rejects is logged, and the header keeps its default color.
                    if (article.mCarouselHeaderColor.startsWith("#")) {
                        iColor = Color.parseColor(article.mCarouselHeaderColor);
                    } else {
                        iColor = Color.parseColor("#" + article.mCarouselHeaderColor);
                    }
                    carouselHeaderText.setSpan(new ForegroundColorSpan(iColor), 0, carouselHeaderText.length(), 0);
                }
            } catch (IllegalArgumentException iae) {
                Log.w("Carousel", "Bad color value passed");
            }
        } else if (article.mCarouselHeaderType.equalsIgnoreCase("today")) {
            carouselHeaderText.append("Raltelor Today - Top News from across Medicine");
            // Bold covers only the words before the dash.
            carouselHeaderText.setSpan(new StyleSpan(Typeface.BOLD), 0, "Raltelor Today".length(), 0);
            carouselHeaderText.setSpan(new AbsoluteSizeSpan(13, true), 0, carouselHeaderText.length(), 0);
        } else if (article.mCellType == 1 || article.mCellType == 2 || article.mCellType == 4 || article.mCellType == 3) {
            carouselHeaderText.append(article.mPublication);
        } else if (article.mIsInlineAD) {
            carouselHeaderText.append("Information from Industry");
            carouselHeaderText.setSpan(new AbsoluteSizeSpan(13, true), 0, carouselHeaderText.length(), 0);

        } else if (mContext != null) {
            String personalizedHeaderText = mContext.getString(R.string.specialty_news, mCurrentSpecialtyName);
            // A null specialty name formats as the text "null", so such a header is left empty.
            if (!personalizedHeaderText.contains("null")) {
                carouselHeaderText.append(personalizedHeaderText);
                carouselHeaderText.setSpan(new ForegroundColorSpan(Color.parseColor("#005982")), 0, personalizedHeaderText.length(), 0);
            }
        }
        // Crossfade: the old text is copied to the overlay label, which fades out over 500 ms
        // while the new text fades in on the main label.
        mFadeOutLabel.setText(mLabel.getText());
        mFadeOutLabel.startAnimation(mAnimationFadeOut);
        mLabel.setText(carouselHeaderText);
        mLabel.startAnimation(mAnimationFadeIn);
    }

    private void fireCarouselBIPing(int position) {
        // Runs once per new position; mBIPingedTo is updated before the empty-list check.
        if (mContext != null && mBIPingedTo != position) {
            mBIPingedTo = position;

            Log.d("Carousel BI ping fired", mCarousel.getCurrentItem() + "");
            if (mAdapter.mObjects.size() < 1) {
                return;
            }
            int trueIndex = position % mAdapter.mObjects.size();
            String url = mAdapter.mObjects.get(trueIndex).mLink.trim();
            url = "app-msp_ad-spl_" + (!url.startsWith("http://") && !url.startsWith("https://") ? "http://" + url : url);
            Article selArticle = mAdapter.mObjects.get(trueIndex);

            //Fire BI ping for carousel impression if destination differs from the previous one
            if (previousDestURL == null || !previousDestURL.equals(url)) {
                Map<String, Object> bundle = new HashMap<String, Object>();
                bundle.put("wapp.desurl", url);
                // The module position is the 1-based article index, suffixed with -p when
                // mCellType is 1 to 4; index 2 with type 3 sends "3-p".
                if (selArticle.mCellType == 2 || selArticle.mCellType == 3 || selArticle.mCellType == 4 || selArticle.mCellType == 1) {
                    OmnitureManager.get().trackModule(mContext, "other", "splashcrsl-imp", (trueIndex + 1) + "-p", bundle);
                } else {
                    OmnitureManager.get().trackModule(mContext, "other", "splashcrsl-imp", (trueIndex + 1) + "", bundle);
                }
            }

            //fire CP ping
            FireCPAsyncTask cpImpression = new FireCPAsyncTask(mContext, "mscpmobileapp.splash.carousel");
            // Unlike the Omniture event, the CP impression is sent for every new position, even
            // when the URL repeats.
            List<Article> articles = new ArrayList<>();
            articles.add(selArticle);
            cpImpression.setArticleArray(articles);
            cpImpression.execute();
            // Recorded after both pings so the next position is compared against this page.
            previousDestURL = url;
        }
    }

    private void startRotation() {
        // Removing first keeps at most one pending runnable, however often this is called.
        stopRotation();
        mCarousel.postDelayed(mRotateCarouselRunnable, mDefaultRotationTime);
    }

    private void stopRotation() {
        mCarousel.removeCallbacks(mRotateCarouselRunnable);
    }

    /**
     * Each show method sets the visibility of the pager, indicator, spinner and error layout so
     * that only one state is visible.
     */
    private void showErrorMessage(String message) {
        mCarousel.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        mLoadingFeed.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorMessage.setText(message);
    }

    private void showLoading() {
        mCarousel.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        mLoadingFeed.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showCarousel() {
        mErrorLayout.setVisibility(View.GONE);
        mLoadingFeed.setVisibility(View.GONE);
        mCarousel.setVisibility(View.VISIBLE);
        mIndicator.setVisibility(View.VISIBLE);
    }
}
