package com.raltelor.android.consult.adapters;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltelor.android.R;
import com.raltelor.android.consult.interfaces.IImageSelectedListener;
import com.raltelor.android.consult.models.ConsultAsset;
import com.raltelor.android.util.StringUtil;
import com.beltenex.imagelibrary.util.ImageFetcher;
import com.beltenex.logging.Trace;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConsultImageViewPagerAdapter extends PagerAdapter {

	private static final String TAG = ConsultImageViewPagerAdapter.class
			.getSimpleName();

	private Context context;
	private LayoutInflater inflater;
	private List<ConsultAsset> pagerItems;
	private ImageFetcher mImageFetcher;
	private IImageSelectedListener mImageSelectedListener;

	public ConsultImageViewPagerAdapter(Context context,
			ImageFetcher imageFetcher, IImageSelectedListener imageSelectedListener) {
		this.context = context;
		mImageFetcher = imageFetcher;
		this.inflater = LayoutInflater.from(context);
		mImageSelectedListener = imageSelectedListener;
	}

	/**
	 * Set the image assets in the viewpager
	 * @param assets
	 */
	public void setItems(List<ConsultAsset> assets) {
		pagerItems = assets;
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.item_viewpager, null);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured when the page is built, so clicks report the page's
				// original index.
				mImageSelectedListener.onImageSelected(position);
			}
		});
		final ImageView image = (ImageView) view.findViewById(R.id.image);

		// clear out the image
		image.setImageDrawable(null);

		// position must be within pagerItems, so setItems must run first.
		final String url = pagerItems.get(position).getAssetUrl();
		// set the tag of the viewpager container to the first url of images
		container.setTag(pagerItems.get(0).getAssetUrl());

		// pre-fetch the size of the asset from the URL
		double[] assetDimensions = getSizeOfAsset(url);
		image.setTag(url);
		// scale the image view so the image fits on the screen
		scaleImageView(image, assetDimensions);
		// Loading is skipped without a fetcher or url, but the view is still sized, at 0x0 when no
		// size token was found.
		if (mImageFetcher != null && StringUtil.isNotEmpty(url)) {
			Trace.i(TAG, "Loading " + position + " image " + url
					+ " for image " + image.getId());
			// here we set the image fetcher to load the image for us
			mImageFetcher.loadImage(url, image);
		}
		container.addView(view);

		container.invalidate();
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list shows no pages.
		return pagerItems != null ? pagerItems.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The page key returned by instantiateItem is the view itself.
		return view.equals(obj);
	}

	/**
	 * Scales the image within the bounds of the layout
	 * 
	 * @param iv
	 * @param assetDimensions
	 */
	private void scaleImageView(ImageView iv, double[] assetDimensions) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		double screenDensity = metrics.density;
		// Scale the view by the screen density

		double imageNewWidth = assetDimensions[1];
		double imageNewHeight = assetDimensions[0];
		// 5dp padding on each side
		double screenWidth = ((display.getWidth() / screenDensity) - 10);
		// Widths are compared in dp against the screen width less 10dp. Example: 1080px at density
		// 3 gives 350dp, so an asset width of 700 scales by 0.5 and ends up 1050px wide. The
		// height scales by the same ratio, so the aspect ratio is kept.
		if (assetDimensions[1] > screenWidth) {
			double ratio = (double) screenWidth / (double) imageNewWidth;
			imageNewWidth = screenWidth * screenDensity;
			imageNewHeight = (double) imageNewHeight * ratio * screenDensity;

		} else {
			imageNewWidth = ((double) imageNewWidth) * screenDensity;
			imageNewHeight = ((double) imageNewHeight) * screenDensity;

		} 
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) imageNewWidth, (int) imageNewHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		iv.setLayoutParams(params);
	}

	/**
	 * Parses the size of the image from the url
	 *
	 * @param url
	 * @return
	 */
	private double[] getSizeOfAsset(String url) {
		// Both entries default to 0 when the url is empty, has no size token, or a number does not
		// fit in an int.
		double[] assetDimensions = new double[2];
		if (StringUtil.isNotEmpty(url)) {
			// For a url containing "size480x640x", group 0 is "size480x640x". Index 0 takes 480
			// (between "size" and the first x) and index 1 takes 640 (between the first and last
			// x).
			String regex = "size(\\d+)x(\\d+)x";
			Pattern p = Pattern.compile(regex);

			Matcher m = p.matcher(url);
			if (m.find()) {
				String match = m.group(0);
				if (StringUtil.isNotEmpty(match) && match.contains("size")) {
					try {
						assetDimensions[0] = Integer.parseInt(match.substring(
								4, match.indexOf("x")));
						assetDimensions[1] = Integer.parseInt(match.substring(
								match.indexOf("x") + 1, match.lastIndexOf("x")));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return assetDimensions;
	}

}
