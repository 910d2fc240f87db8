/*
 * Builds one scrollable page of a clinical reference section: each LineItem given to newInstance
 * is mapped to a view type and inflated, in list order, into a LinearLayout inside a
 * pull-to-refresh scroll view. Tables and figures are looked up by id in the shared
 * ClinicalReferenceContent, and images are loaded through the supplied ImageFetcher. Taps on text,
 * figures and calculator icons go back to the ILineItemClickListener. Pulling past the top or
 * bottom edge asks the IPagePullChangeListener to show the previous or next section; the pull
 * event handler records the direction that the later refresh callback reads. The page state is set
 * only in newInstance, so that factory must be used.
 */
package com.raltelor.android.contentviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.StickyScrollView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.R;
import com.raltelor.android.ads.DFPAdAction;
import com.raltelor.android.ads.OnAdListener;
import com.raltelor.android.contentviewer.model.RefreshPullDirection;
import com.raltelor.android.reference.ClinicalReferenceArticleActivity;
import com.raltelor.android.reference.interfaces.ILineItemClickListener;
import com.raltelor.android.reference.interfaces.IPagePullChangeListener;
import com.raltelor.android.reference.model.ClinicalReferenceContent;
import com.raltelor.android.reference.model.Figure;
import com.raltelor.android.reference.model.Para;
import com.raltelor.android.reference.model.Table;
import com.raltelor.android.reference.view.LocatableLinkMovementMethod;
import com.raltelor.android.util.PullToRefreshUtils;
import com.beltenex.imagelibrary.util.ImageFetcher;
import com.welrafen.wbmdcommons.utils.Extensions;

import java.util.ArrayList;

public class ContentSectionPageFragment extends Fragment {
    /**
     * View type codes returned by getItemViewType and matched in inflateViewByType;
     * VIEW_TYPE_DIVIDER has no branch of its own there, so divider items get the plain text layout
     * just as content does.
     */
    private static final int VIEW_TYPE_CONTENT = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_SUBHEADER = 2;
    private static final int VIEW_TYPE_TABLE = 3;
    private static final int VIEW_TYPE_FIGURE = 4;
    private static final int VIEW_TYPE_AD = 5;
    private static final int VIEW_TYPE_DIVIDER = 6;
    /**
     * Items rendered from top to bottom in onCreateView; when this is null the page shows no
     * content.
     */
    private ArrayList<LineItem> mContentItems;
    private ClinicalReferenceContent mClinicalReferenceContent;
    private String mPreviousSectionName;
    private String mNextSectionName;
    private ImageFetcher mImageFetcher;
    private ILineItemClickListener mLineItemClickListener;
    private PullToRefreshScrollView mScrollView;
    /**
     * Last pull direction seen by the pull event listener, compared with the RefreshPullDirection
     * constants when a refresh fires; it stays null until the first pull.
     */
    private String mRefreshPullDirection;
    private LinearLayout mContentWrapperView;
    private static final double SCREEN_DENSITY = 10.0;
    private IPagePullChangeListener mPagePullChangeListener;

    /**
     * Sets every field directly on the new instance; onCreateView reads them, so they must be in
     * place before the view is created.
     */
    public static ContentSectionPageFragment newInstance(ArrayList<LineItem> contentItems,
                                                         ClinicalReferenceContent clinicalReferenceContent,
                                                         String previousSectionName,
                                                         String nextSectionName,
                                                         ImageFetcher imageFetcher,
                                                         ILineItemClickListener onLineItemClickedListener,
                                                         IPagePullChangeListener pagePullChangeListener) {
        ContentSectionPageFragment fragment = new ContentSectionPageFragment();
        fragment.mContentItems = contentItems;
        fragment.mClinicalReferenceContent = clinicalReferenceContent;
        fragment.mPreviousSectionName = previousSectionName;
        fragment.mNextSectionName = nextSectionName;
        fragment.mImageFetcher = imageFetcher;
        fragment.mLineItemClickListener = onLineItemClickedListener;
        fragment.mPagePullChangeListener = pagePullChangeListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_section_detail_page, container, false);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scroll_view);

        // The allowed pull directions come from PullToRefreshUtils, which works them out from the
        // previous and next section names.
        mScrollView.setMode(PullToRefreshUtils.getPullToRefreshMode(mPreviousSectionName, mNextSectionName));

        ILoadingLayout footLayout = mScrollView.getFooterLayout();
        // The footer first gets generic wording; onPullEvent later replaces it with labels that
        // name the next section.
        if (footLayout != null && !Extensions.IsNullOrEmpty(mNextSectionName)) {
            footLayout.setPullLabel("Pull to view Next Section");
            footLayout.setRefreshingLabel("Loading Next Section");
            footLayout.setReleaseLabel("Release to view Next Section");
        }

        // The header text view sits inside the refreshable content and is found by id; when there
        // is no previous section it is hidden.
        TextView textView = (TextView) mScrollView.getRefreshableView().
                findViewById(R.id.pull_to_refresh_text);

        if (textView != null) {
            if (!Extensions.IsNullOrEmpty(mPreviousSectionName)) {
                textView.setText(String.format("Pull to view %s ", mPreviousSectionName));
            } else {
                //Hide PullToRefresh TextView
                textView.setVisibility(View.GONE);
            }
        }

        // Fires once a pull is released past its threshold. The view is hidden before the listener
        // switches sections, and onRefreshComplete then resets the refreshing state so the page
        // can be pulled again. If no direction was recorded, the listener is not called.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StickyScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StickyScrollView> refreshView) {
                if (refreshView != null) {
                    refreshView.setVisibility(View.GONE);

                    if(!Extensions.IsNullOrEmpty(mRefreshPullDirection)) {
                        if (mRefreshPullDirection.equals(RefreshPullDirection.PULL_FROM_TOP)) {
                            //Pull from top
                            mPagePullChangeListener.onPullFromTopRelease();
                        } else if (mRefreshPullDirection.equals(RefreshPullDirection.PULL_FROM_BOTTOM)) {
                            //Pull from bottom
                            mPagePullChangeListener.onPullFromBottomRelease();
                        }
                    }

                    refreshView.onRefreshComplete();
                }
            }
        });

        // Runs on each pull state change, before onRefresh, and stores the direction that
        // onRefresh reads. The labels are rewritten on every state so they name the section that
        // will load.
        mScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<StickyScrollView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<StickyScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                ImageView refreshImageView = (ImageView) refreshView.findViewById(R.id.pull_to_refresh_image);

                // The mode tells which edge is pulled: a mode that shows the footer means the
                // bottom edge, one that shows the header means the top edge.
                if (direction.showFooterLoadingLayout()) {
                    //Pull from Bottom
                    mRefreshPullDirection = RefreshPullDirection.PULL_FROM_BOTTOM;
                    LoadingLayout footLayout = refreshView.getFooterLayout();

                    if (footLayout != null) {
                        if (!Extensions.IsNullOrEmpty(mNextSectionName)) {
                            if (refreshImageView != null) {
                                refreshImageView.setVisibility(View.VISIBLE);
                            }

                            footLayout.setPullLabel(String.format("Pull to view %s", mNextSectionName));
                            footLayout.setRefreshingLabel(String.format("Loading %s", mNextSectionName));
                            footLayout.setReleaseLabel(String.format("Release to view %s", mNextSectionName));

                        } else {
                            // With no next section, the footer shows nothing at all.
                            footLayout.hideAllViews();
                        }
                    }

                } else if (direction.showHeaderLoadingLayout()) {
                    //Pull from Top
                    mRefreshPullDirection = RefreshPullDirection.PULL_FROM_TOP;
                    final TextView textView = (TextView) refreshView.findViewById(R.id.pull_to_refresh_text);

                    if (!Extensions.IsNullOrEmpty(mPreviousSectionName)) {
                        if (refreshImageView != null) {
                            refreshImageView.setVisibility(View.VISIBLE);
                        }
                        // Three states give three labels. With a previous section named Dosing,
                        // RELEASE_TO_REFRESH gives "Release to view Dosing ", REFRESHING gives
                        // "Loading Dosing ", and any other state gives "Pull to view Dosing ".
                        if (state == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
                            textView.setText(String.format("Release to view %s ", mPreviousSectionName));
                        } else if (state == PullToRefreshBase.State.REFRESHING) {
                            textView.setText(String.format("Loading %s ", mPreviousSectionName));
                        } else {
                            textView.setText(String.format("Pull to view %s ", mPreviousSectionName));
                        }
                    } else {
                        if (refreshImageView != null) {
                            refreshImageView.setVisibility(View.GONE);
                        }
                        textView.setVisibility(View.GONE);
                    }
                }

            }
        });

        mContentWrapperView = (LinearLayout) view.findViewById(R.id.content_wrapper);

        // Views are appended in list order, so the order of the items fixes their order on screen.
        if (mContentItems != null) {
            for (final LineItem item : mContentItems) {
                int viewType = getItemViewType(item);
                inflateViewByType(viewType, item);
            }
        }

        return view;
    }

    /**
     * Inflates the view for the given item type and adds it to the content wrapper
     */
    private void inflateViewByType(final int viewType, final LineItem item) {

        // v holds the view for the shared addView at the end; the header branch adds its own view
        // and leaves v null, so that view is not added twice.
        View v = null;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (viewType == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(R.layout.clinical_content_section_header_item, null);
            final TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setTextSize(14);
            // The "sticky" tag marks this header for the StickyScrollView that hosts it, and the
            // white background makes the header opaque.
            textView.setTag("sticky");
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#ffffff"));
            textView.setBackgroundDrawable(colorDrawable);
            textView.setText(item.text);
            if (view != null) {
                mContentWrapperView.addView(view);
            }
            // Width and padding are set after the view has been added; the match-parent width lets
            // the white background span the whole row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setPadding(25, 25, 0, 10);
            textView.setLayoutParams(params);
        } else if (viewType == VIEW_TYPE_SUBHEADER) {
            v = inflater.inflate(R.layout.clinical_content_section_footer_item, null);
            final TextView textView = v.findViewById(R.id.text);
            textView.setText(item.text);
            // A tap on a subheader reaches the same click listener as a content line and passes
            // the item itself.
            textView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mLineItemClickListener.onLineItemClicked(item);
                                            }
                                        }
            );

            TextView view = v.findViewById(R.id.textDetail);
            ImageView crossLinkIcon = v.findViewById(R.id.crossLinkIcon);
            // A movement method lets clickable spans in the text receive touches.
            textView.setMovementMethod(LocatableLinkMovementMethod.getInstance());
            setCrossLinkIcon(item, crossLinkIcon);
        } else if (viewType == VIEW_TYPE_TABLE) {

            v = inflater.inflate(R.layout.clinical_content_section_table_item, null);
            TableLayout tl = (TableLayout) v.findViewById(R.id.tableLayout1);
            ImageView view = (ImageView) v.findViewById(R.id.crossLinkIcon);
            TextView tvCaption = (TextView) v.findViewById(R.id.tableCaption);
            // getItemViewType only returns this type for a TableLineItem, so the cast holds. The
            // table found by id may be null, and addRowsToTableView then leaves the table empty.
            TableLineItem tableLineItem = (TableLineItem) item;
            Table table = mClinicalReferenceContent.tablesMap.get(tableLineItem.tableId);
            addRowsToTableView(tl, table, tvCaption);

        } else if (viewType == VIEW_TYPE_FIGURE) {
            v = inflater.inflate(R.layout.clinical_content_section_image_item, null);
            ImageView graphic = v.findViewById(R.id.graphic);

            graphic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLineItemClickListener.onLineItemClicked(item);
                }
            });

            TextView tvCaption = v.findViewById(R.id.caption);
            // The cast is backed by getItemViewType in the same way. A figure id missing from the
            // map gives null, and loadImage then leaves the graphic and the caption as inflated.
            FigureLineItem figureLineItem = (FigureLineItem) item;
            Figure figure = mClinicalReferenceContent.mediaGalleryMap.get(figureLineItem.figureId);

            loadImage(figure, graphic, tvCaption);
        } else if(viewType == VIEW_TYPE_AD) {
            // Ad items get an inline ad slot, which setUpAdContainer fills.
            v = inflater.inflate(R.layout.inline_ad_layout, null);
            setUpAdContainer(v);
        }else {
            // Content items, and any other type not matched above such as dividers, use the plain
            // text line layout.
            v = inflater.inflate(R.layout.clinical_text_line_item, null);
            final TextView textView = (TextView) v.findViewById(R.id.text);
            textView.setText(item.text);
            textView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mLineItemClickListener.onLineItemClicked(item);
                                            }
                                        }
            );

            TextView view = (TextView) v.findViewById(R.id.textDetail);
            ImageView crossLinkIcon = (ImageView) v.findViewById(R.id.crossLinkIcon);
            textView.setMovementMethod(LocatableLinkMovementMethod.getInstance());
            setCrossLinkIcon(item, crossLinkIcon);
        }

        // v is null only for headers, which were already added.
        if (v != null) {
            mContentWrapperView.addView(v);
        }
    }

    /**
     * Using DFP AdAction
     */
    private void setUpAdContainer(View adContainer){
        // A null container is ignored. Any earlier children of the ad slot are removed, so the new
        // ad view is the only one in it.
        if(adContainer != null) {
            LinearLayout adLayout = (LinearLayout) adContainer.findViewById(R.id.adlayout);
            adLayout.removeAllViews();

            final PublisherAdView adView = new PublisherAdView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            adView.setLayoutParams(lp);
            // The ad may be served in any of these sizes: several heights at a width of 300, or
            // the medium rectangle.
            adView.setAdSizes(DFPAdAction.ADSIZE_300x45,
                    DFPAdAction.ADSIZE_300x61,
                    DFPAdAction.ADSIZE_300x76,
                    DFPAdAction.ADSIZE_300x91,
                    DFPAdAction.ADSIZE_300x106,
                    DFPAdAction.ADSIZE_300x121,
                    DFPAdAction.ADSIZE_300x136,
                    DFPAdAction.ADSIZE_300x50,
                    AdSize.MEDIUM_RECTANGLE);

            adView.setAdUnitId("/0000000/AD_UNIT_ID_PLACEHOLDER");
            adLayout.addView(adView);

            DFPAdAction adAction = new DFPAdAction(getContext(), adLayout, adView, true);
            // The ad is requested only when the hosting context is the article activity that
            // implements OnAdListener. Otherwise the empty ad view stays in the layout.
            if(getContext() instanceof OnAdListener && getContext() instanceof ClinicalReferenceArticleActivity){
                ((ClinicalReferenceArticleActivity)getContext()).getAd(adAction);
            }
        }
    }

    /**
     * Helper method to load image from imagefetcher if available, otherwise shows a placeholder
     */
    private void loadImage(Figure figure, ImageView graphic, TextView tvCaption){
        // A null figure leaves the graphic and the caption untouched.
        if(figure != null) {
            if (figure.caption != null) {
                tvCaption.setText(figure.caption);
                tvCaption.setMovementMethod(LocatableLinkMovementMethod.getInstance());
            }

            int placeHolderResourceId;
            // A video gets a play icon as its placeholder; any other figure gets a photo icon.
            if (figure.isVideo()) {
                placeHolderResourceId = R.drawable.ic_play_circle_outline_black_48dp;
            } else {
                placeHolderResourceId = R.drawable.ic_insert_photo_black_48dp;
            }

            // The placeholder is decoded from the application's resources, not through this
            // fragment's context.
            final Bitmap placeholder = BitmapFactory.decodeResource(RaltelorApplication.get().getResources(), placeHolderResourceId);

            // The graphic gets a fixed 400 by 400 pixel size, with weight 9 inside its row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(400, 400);
            graphic.setPadding(0, 0, 10, 0);
            params.weight = 9.0F;
            graphic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            graphic.setLayoutParams(params);

            // An image is fetched only for image figures and only when a fetcher exists; videos,
            // and pages with no fetcher, get the greyed placeholder. An image figure with no
            // thumbnail href gets neither a fetch nor the placeholder bitmap.
            if (mImageFetcher != null && figure.isImage()){
                mImageFetcher.setPlaceHolderImage(placeholder);
                if(figure.thumbnail != null && figure.thumbnail.href != null) {
                    // The tag records which URL this view was asked to show.
                    graphic.setTag(figure.thumbnail.href);
                    mImageFetcher.loadImage(figure.thumbnail.href, graphic);
                }
            } else {
                graphic.setImageBitmap(placeholder);
                graphic.setColorFilter(Color.argb(255, 85, 85, 85)); //add a neutral color filter if the image doesnt load yet
            }
        }
    }

    /**
     * Clears the table, then builds one TableRow per row and one TextView cell per Para. The
     * caption is set only when the table and its rows are both non-null.
     */
    private void addRowsToTableView(TableLayout tl, Table table, TextView tvCaption) {
        tl.removeAllViews();
        if (table != null && table.rows != null) {

            int rowIndex = 0;
            for (ArrayList<Para> rowData : table.rows) {
                //add row
                TableRow row = new TableRow(RaltelorApplication.get());
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(params);
                for (Para columnPara : rowData) {
                    TextView tv = new TextView(RaltelorApplication.get());
                    tv.setTextColor(Color.BLACK);
                    // A width of 0 with weight 1 splits the row evenly, so three cells each get a
                    // third of its width.
                    tv.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1));
                    tv.setPadding(10, 5, 5, 5);
                    tv.setText(columnPara);
                    tv.setBackgroundDrawable(RaltelorApplication.get().getResources().getDrawable(R.drawable.tablerow_border));
                    tv.setMovementMethod(LocatableLinkMovementMethod.getInstance());
                    row.addView(tv);
                }
                // rowIndex counts from 0, so a headerRowIndex of 0 highlights the first row; a
                // value outside the range of rows highlights none.
                if(rowIndex == table.headerRowIndex) {
                    row.setBackgroundResource(R.color.native_article_table_divider_color);
                }

                rowIndex++;

                //add row to table
                tl.addView(row);
            }

            if (table.caption != null) {
                tvCaption.setText(table.caption);
                tvCaption.setMovementMethod(LocatableLinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * The icon is shown only when the item has a cross link. Only CALC links get the calculator
     * image and a click handler; any other link type shows the icon as the layout defines it.
     */
    private void setCrossLinkIcon(final LineItem item, ImageView crossLinkIcon) {
        CrossLink crossLink = item.crossLink;

        if (crossLinkIcon != null) {
            if (crossLink != null) {
                crossLinkIcon.setVisibility(View.VISIBLE);
                if (crossLink.type.equals(CrossLink.Type.CALC)) {
                    crossLinkIcon.setImageResource(R.drawable.calculator);
                    crossLinkIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLineItemClickListener.onLineItemClicked(item);
                        }
                    });
                }
            } else {
                crossLinkIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Class checks come before the flags, so a TableLineItem marked as a header still renders as a
     * table. An item marked as both header and subsection renders as a header.
     */
    private int getItemViewType(LineItem item) {
        return (item instanceof InlineAdLineItem) ? VIEW_TYPE_AD :
                   (item instanceof TableLineItem) ? VIEW_TYPE_TABLE :
                        (item instanceof FigureLineItem) ? VIEW_TYPE_FIGURE :
                                (item instanceof DividerLineItem) ? VIEW_TYPE_DIVIDER :
                                        item.isHeader ? VIEW_TYPE_HEADER :
                                                item.isSubsection ? VIEW_TYPE_SUBHEADER :
                                                        VIEW_TYPE_CONTENT;


    }

}
