/*
 * Loads a slideshow manifest on a background thread and pages through its slides in a ViewPager.
 * onCreate fixes the orientation if asked and sets up an empty pager with the message view
 * showing. It then reads the manifest from a URL or a local file and parses its "slides" array.
 * The array is swapped into mSlides on the UI thread before the adapter is notified. SlidesAdapter
 * reads mSlides for both the count and the pages, so the pager stays empty until the swap, and a
 * failed load leaves only the error text.
 */
package com.raltelor.android.slideshow;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.raltelor.android.R;
import com.raltelor.android.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows a slideshow, one slide a page. The "slideshowUrl" extra is the address of its manifest (a file path in
 * the slide demo mode), a JSON object whose "slides" each name an "image", a "title" and a "caption"; the
 * "orientationLock" extra ("portrait" or "landscape") holds the screen in that orientation.
 * Written from its callers: the home carousel, the news list and article, the invitations viewer, and the
 * articles part's "slideshow:" links.
 */
public class SlideshowViewer extends BaseActivity {

    private ViewPager mPager;
    private TextView mMessage;
    /**
     * Starts empty, so getCount is 0 before the manifest arrives. It is replaced whole, and only
     * on the UI thread.
     */
    private JSONArray mSlides = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orientationLock = getIntent().getStringExtra("orientationLock");
        // Any other value, or no extra, leaves the orientation to the system. Calling
        // equalsIgnoreCase on the literal also handles a null extra.
        if ("portrait".equalsIgnoreCase(orientationLock)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("landscape".equalsIgnoreCase(orientationLock)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.slideshow_viewer);
        mPager = findViewById(R.id.slideshow_pager);
        mMessage = findViewById(R.id.slideshow_message);
        mPager.setAdapter(new SlidesAdapter());

        final String url = getIntent().getStringExtra("slideshowUrl");
        // Android does not allow network reads on the main thread, so the manifest is read on a
        // plain thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure, whether in reading, in JSON parsing or from a missing "slides"
                    // key, lands in the catch below.
                    final JSONArray slides = new JSONObject(read(url)).getJSONArray("slides");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // mSlides is set before notifyDataSetChanged, so the adapter's new
                            // count matches the data it pages.
                            mSlides = slides;
                            mMessage.setVisibility(View.GONE);
                            mPager.getAdapter().notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The message view stays visible with the error text, and the pager
                            // keeps no pages.
                            mMessage.setText(R.string.slideshow_error);
                        }
                    });
                }
            }
        }).start();
    }

    private static String read(String url) throws Exception {
        // An address containing "://" is opened as a URL, and anything else as a file path.
        // try-with-resources closes the stream either way.
        try (InputStream in = url.contains("://") ? new URL(url).openStream() : new FileInputStream(url)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8192-byte chunks until read reports no more data.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The whole body is decoded as UTF-8 at once, so a multi-byte character split across
            // two chunks is still read correctly.
            return out.toString("UTF-8");
        }
    }

    /** The slides of the manifest, each a page with its image, title and caption. */
    private class SlidesAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is built fresh from the slide at its position. optString gives an empty
            // string for a missing key, so an absent title, caption or image comes out blank.
            JSONObject slide = mSlides.optJSONObject(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.slideshow_slide, container, false);
            ((TextView) page.findViewById(R.id.slide_title)).setText(slide.optString("title"));
            TextView caption = page.findViewById(R.id.slide_caption);
            caption.setText(slide.optString("caption"));
            caption.setBackground(new BubbleCalloutDrawable(BubbleCalloutDrawable.Direction.TOP));
            Glide.with(page).load(slide.optString("image")).into((ImageView) page.findViewById(R.id.slide_image));
            // The page must be added to the container here and removed in destroyItem. The
            // returned view is also the key that isViewFromObject compares.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mSlides.length();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key, so an identity comparison matches it.
            return view == object;
        }
    }
}
