/*
 * Feeds a ViewPager with carousel pages built from a list of Article objects, each either a story
 * page or an inline ad page. When there are two or more articles the pager is told it has
 * Integer.MAX_VALUE pages, and each position maps back to an article by modulo, so the carousel
 * loops. Pages removed by destroyItem go into a pool that instantiateItem draws from. Each
 * attached page is tagged with its article index so notifyDataSetChanged can later rewrite its
 * title and job code in place.
 */
package com.raltelor.android.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltelor.android.R;
import com.raltelor.android.parser.model.Article;
import com.raltelor.android.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that displays the carousel items on the home screen.
 */
public class HomeScreenCarouselAdapter<T> extends PagerAdapter {
    /**
     * Prefix of the tag put on each page view, followed by the article index; position 40003 with
     * four articles gives "convertView_3".
     */
    private static final String CONVERT_VIEW_TAG_PREFIX = "convertView_";
    /**
     * Cap used by the view holder when mapping a page position to an indicator dot; it does not
     * limit how many articles the adapter shows.
     */
    public static final int CAROUSEL_MAX_ITEMS = 10;
    /**
     * Held by reference, so the list passed in is the same object refreshList later clears;
     * package-visible so the view holder can read its size and items.
     */
    List<Article> mObjects;
    /**
     * Tags set on the title and job-code TextViews so notifyDataSetChanged can find them with
     * findViewWithTag.
     */
    private static final String TITLE_TEXTVIEW_TAG = "titletag";
    private static final String JC_TEXTVIEW_TAG = "jctag";
    private HomeScreenCarouselClickListener mItemClickListener;
    private IArticleHeaderChangeListener mHeaderChangeListener;
    /**
     * Pool of views taken off the pager, handed back out first-in first-out by instantiateItem.
     */
    private ArrayList<View> mRecycledViews;
    private Context mContext;
    /**
     * Last container given to instantiateItem; notifyDataSetChanged searches it for attached pages
     * and does nothing while it is still null.
     */
    private ViewGroup container = null;


    public HomeScreenCarouselAdapter(Context context, List<Article> objects, IArticleHeaderChangeListener headerChangeListener, HomeScreenCarouselClickListener itemClickListener) {
        mRecycledViews = new ArrayList<>();
        mContext = context;
        // A null list becomes an empty one, so the first size() calls in getCount and
        // instantiateItem do not fail.
        if (objects == null) {
            mObjects = new ArrayList<>();
        } else {
            mObjects = objects;
        }
        mHeaderChangeListener = headerChangeListener;
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int pos) {
        this.container = container;
        final int size = mObjects.size();
        // With no articles nothing is added, and the container itself is returned as the page key.
        if (size < 1) {
            return container;
        }
        // Maps the virtual pager position to an article, e.g. position 100007 with 5 articles
        // gives index 2.
        int trueIndex = pos % size;
        trueIndex = Math.abs(trueIndex);
        final int finalTrueIndex = trueIndex;
        final Article article = mObjects.get(trueIndex);
        boolean shouldCreateNewView = false;
        View convert = getRecycledView();
        // True when a pooled view exists; the next two checks keep it true only if that view's
        // layout matches the article kind, found by the ad root for ads and by image_full for
        // story pages. A pooled view of the wrong kind is not returned to the pool, and a fresh
        // one is inflated.
        shouldCreateNewView = convert != null;
        if (shouldCreateNewView && article.mIsInlineAD) {
            shouldCreateNewView = convert.findViewById(R.id.ad_root_layout) != null;
        }
        if (shouldCreateNewView && !article.mIsInlineAD) {
            shouldCreateNewView = convert.findViewById(R.id.image_full) != null;
        }
        if (!shouldCreateNewView) {
            if (!article.mIsInlineAD) {
                convert = View.inflate(mContext, R.layout.home_carousel_item, null);
            } else {
                convert = View.inflate(mContext, R.layout.home_carousel_ad, null);
            }
        }

        // Uses the index (pos % size) rather than the position, so notifyDataSetChanged, which
        // loops over indexes, can find the page.
        convert.setTag(CONVERT_VIEW_TAG_PREFIX + (pos % size));
        container.addView(convert);
        /*
         * Handling normal carousel item.
         */
        if (!article.mIsInlineAD) {
            final View v = convert;

            // Reports the article index, not the pager position.
            convert.setOnClickListener(view -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onCarouselPageClicked(finalTrueIndex);
                }
            });
            // For non-legacy articles with a conference tag the text is the tag, a space, then the
            // title; tag "Tag" and title "Trial" give "Tag Trial", with characters 0 to 3 green
            // and bold.
            SpannableString spannableString = new SpannableString((article.mLegacy ? "" : article.mConfTag + ((article.mConfTag.length() == 0) ? "" : " ")) + article.mTitle);

            if (!article.mLegacy && article.mConfTag.length() > 0) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#639a23")), 0, (article.mLegacy ? "" : article.mConfTag).length(), 0);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, (article.mLegacy ? "" : article.mConfTag).length(), 0);
                TextView title = (TextView) v.findViewById(R.id.title);
                title.setText(spannableString);
            } else {
                // Otherwise the title gets a trailing space, and when mCellType is 3 that last
                // character is covered by the ic_video_white image aligned to the baseline.
                spannableString = new SpannableString(article.mTitle + " ");
                if (article.mCellType == 3) {
                    spannableString.setSpan(new ImageSpan(mContext, R.drawable.ic_video_white, ImageSpan.ALIGN_BASELINE), spannableString.length() - 1, spannableString.length(),
                            0);
                }
                TextView title = (TextView) v.findViewById(R.id.title);
                title.setText(spannableString);
            }
            // notifyDataSetChanged looks up these tags; without them its in-place refresh finds
            // nothing.
            v.findViewById(R.id.title).setTag(TITLE_TEXTVIEW_TAG);
            v.findViewById(R.id.jobCode).setTag(JC_TEXTVIEW_TAG);
            TextView subTitle = (TextView) v.findViewById(R.id.subtitle);
            subTitle.setText(article.mPublication);
            // The job code is shown only when it has text, and is hidden explicitly otherwise
            // because a recycled view may still show the previous article's code.
            if (article.mJobCode != null && !article.mJobCode.isEmpty()) {
                ((TextView) v.findViewById(R.id.jobCode)).setText(article.mJobCode);
                v.findViewById(R.id.jobCode).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.jobCode).setVisibility(View.GONE);
            }
            //Carousel view
            CacheImageView background = (CacheImageView) v.findViewById(R.id.background);
            CacheImageView imageFull = (CacheImageView) v.findViewById(R.id.image_full);
            // Only one of the two image views is loaded; the other is reset because a pooled view
            // may still hold an earlier article's image.
            if (!article.mMustShowFullImage) {
                imageFull.reset();
                imageFull.setVisibility(View.GONE);
                background.configure(article.mArticleImage, R.drawable.placeholder_image, false);
            } else {
                background.reset();
                imageFull.setVisibility(View.VISIBLE);
                imageFull.configure(article.mArticleImage, R.drawable.placeholder_image, false);
            }
        } else {
            // Ad pages are bound through a new holder each time and get no click listener or title
            // tags.
            HomeScreenCarouselADViewHolder holder = new HomeScreenCarouselADViewHolder(convert);
            holder.onBind(article.adView);
        }

        return convert;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem; after removal it joins the pool
        // for reuse.
        View v = (View) object;
        container.removeView(v);
        recycleView(v);
    }

    @Override
    public int getCount() {
        // Two or more articles report Integer.MAX_VALUE pages so the pager can keep scrolling;
        // zero or one article reports the real count, so a single article does not loop.
        return mObjects.size() > 1 ? Integer.MAX_VALUE : mObjects.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view.equals(object);
    }

    private void recycleView(View v) {
        mRecycledViews.add(v);
    }

    private View getRecycledView() {
        if (mRecycledViews != null && mRecycledViews.size() > 0) {
            return mRecycledViews.remove(0);
        }
        return null;
    }

    /**
     * clear() empties the current list object in place before the new list replaces it. The header
     * listener is then pointed at the new first article, if there is one.
     */
    public void refreshList(List<Article> objects) {
        mObjects.clear();
        notifyDataSetChanged();
        mObjects = objects;
        notifyDataSetChanged();
        if (objects != null && objects.size() > 0 && mHeaderChangeListener != null) {
            mHeaderChangeListener.changeHeaderForArticle(objects.get(0));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // This rewrites only the title and job code of pages already attached; images are left
        // untouched.
        for (int i = 0; i < mObjects.size(); i++) {
            if (container != null) {
                // findViewWithTag returns the first match, so when several attached pages share an
                // index only one of them is refreshed.
                View v = container.findViewWithTag(CONVERT_VIEW_TAG_PREFIX + i);
                if (v != null && mObjects.size() > 0) {
                    TextView title = (TextView) v.findViewWithTag(TITLE_TEXTVIEW_TAG);
                    TextView jobCode = (TextView) v.findViewWithTag(JC_TEXTVIEW_TAG);
                    // i is already below size, so the modulo and abs leave it unchanged.
                    Article article = mObjects.get(Math.abs(i % mObjects.size()));
                    if (title != null) {
                        SpannableString spannableString = new SpannableString((article.mLegacy ? "" : article.mConfTag + ((article.mConfTag.length() == 0) ? "" : " ")) + article.mTitle);
                        if (!article.mLegacy && article.mConfTag.length() > 0) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#639a23")), 0, (article.mLegacy ? "" : article.mConfTag).length(), 0);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, (article.mLegacy ? "" : article.mConfTag).length(), 0);
                            title.setText(spannableString);
                        } else {
                            spannableString = new SpannableString(article.mTitle + " ");
                            if (article.mCellType == 3) {
                                // Same title rules as instantiateItem, except that this ImageSpan
                                // uses the default vertical alignment instead of baseline.
                                spannableString.setSpan(new ImageSpan(mContext, R.drawable.ic_video_white), spannableString.length() - 1, spannableString.length(),
                                        0);
                            }
                            title.setText(spannableString);
                        }
                        if (jobCode != null) {
                            if (article.mJobCode != null && !article.mJobCode.isEmpty()) {
                                jobCode.setText(article.mJobCode);
                                jobCode.setVisibility(View.VISIBLE);
                            } else {
                                jobCode.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
        // Lets ViewPager re-check its page count and item positions after the text rewrite.
        super.notifyDataSetChanged();
    }
}
