/*
 * Shows one list of the signed-in user's saved drugs, news, clinical procedure and condition
 * articles, and calculators, and lets the user open or delete entries. In the list, each group
 * starts with a String header row. onResume rebuilds savedList from CacheManager and content
 * provider queries and records a count per section in dataSavedSize; setAdapter then wraps that
 * same list in SavedNewsListAdapter. The adapter tags each row's delete button with the row's list
 * position and a type letter, and deleteButtonPressed parses that tag to pick the matching delete
 * method. Each delete updates the database, drops the list item and decrements its section count;
 * headers of emptied sections are then removed and the adapter is rebuilt so the positions in the
 * tags match the list again.
 */
package com.raltelor.android.activity.saved;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.raltelor.android.BI.omniture.OmnitureManager;
import com.raltelor.android.R;
import com.raltelor.android.activity.calc.CalcArticleActivity;
import com.raltelor.android.activity.calc.model.CalcArticle;
import com.raltelor.android.activity.rss.RSSArticleActivity;
import com.raltelor.android.appboy.AppboyEventsHandler;
import com.raltelor.android.base.NavigableBaseActivity;
import com.raltelor.android.cache.Cache;
import com.raltelor.android.cache.CacheManager;
import com.raltelor.android.cache.DrugCache;
import com.raltelor.android.drugs.DrugMonographMainActivity;
import com.raltelor.android.parser.model.Article;
import com.raltelor.android.reference.ClinicalReferenceArticleActivity;
import com.raltelor.android.reference.model.ClinicalReferenceArticle;
import com.raltelor.android.util.LogUtil;
import com.beltenex.wbmdproffesionalauthentication.providers.AccountProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity will show the saved drugs, news, clinical reference articles and calculators
 */
public class SavedMainActivity extends NavigableBaseActivity {
    /**
     * Log tag passed to LogUtil in getCalcArticles.
     */
    private String TAG = "SavedMainActivity";
    // Hold data for displaying the saved articles.
    private List<Object> savedList;
    // hold data for displaying a Diseases and Condition articles.
    private List<ClinicalReferenceArticle> crConditionsList;

    // hold Values for the amount of data saved for each section.
    private int[] dataSavedSize;
    // Hold the value for the click on Toggle Save Button item.
    private boolean isDeletePressed = false;

    /**
     * Loading of the list is left to onResume, so the saved items are re-read every time the
     * screen returns to the foreground, not just on creation; here only the layout, title,
     * page-view id in mPvid and the savedViewed event are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_layout);
        mMenuAction = 11;
        setTitle(getResources().getString(R.string.saved));
        mPvid = OmnitureManager.get().trackPageView(SavedMainActivity.this, "other", "saved", "view", null, null, null);
        AppboyEventsHandler.logDailyEvent(this, "savedViewed");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The early return keeps a finishing activity from querying data or building an adapter.
        if (!AccountProvider.isUserLoggedIn(this)) {
            finish();
            return;
        }
        // Slots in dataSavedSize are 0 drugs, 1 news, 2 procedures, 3 conditions, 4 calculators,
        // the same indexes removeHeader switches on.
        dataSavedSize = new int[]{0, 0, 0, 0, 0};
        //init array lists.
        savedList = new ArrayList<>();
        // Must be created before getArticles runs, because getArticles fills this list as a side
        // effect while returning only the type-1 articles.
        crConditionsList = new ArrayList<>();
        //Load the saved items of each section:
        //drugs.
        List<DrugCache> drugs = getSavedDrugs();
        //News.
        List<Cache> rssFeed = getRSSFeed();
        //Clinical Reference Articles.
        List<ClinicalReferenceArticle> crArticles = getArticles();
        List<CalcArticle> calc = getCalcArticles();

        // Each non-empty section adds its header String and then its items. With 2 drugs, 1
        // procedure and 1 calculator the list is [drugHeader, d1, d2, procHeader, p1, calcHeader,
        // c1] and the counts are {2, 0, 1, 0, 1}.
        if (drugs != null && drugs.size() > 0) {
            savedList.add(getResources().getString(R.string.drugs_otcs_and_herbals_text_view));
            savedList.addAll(drugs);
            dataSavedSize[0] = drugs.size();
        }
        if (rssFeed != null && rssFeed.size() > 0) {
            savedList.add(getResources().getString(R.string.text_view_saved_news_title));
            savedList.addAll(rssFeed);
            dataSavedSize[1] = rssFeed.size();
        }
        if (crArticles != null && crArticles.size() > 0) {
            savedList.add(getResources().getString(R.string.clinical_procedures_text_view));
            savedList.addAll(crArticles);
            dataSavedSize[2] = crArticles.size();
        }
        // crConditionsList is only filled by the getArticles call above, so this block has to stay
        // after that call.
        if (crConditionsList != null && crConditionsList.size() > 0) {
            savedList.add(getResources().getString(R.string.diseases_and_conditions_text_view));
            savedList.addAll(crConditionsList);
            dataSavedSize[3] = crConditionsList.size();
        }
        if (calc != null && calc.size() > 0) {
            savedList.add(getResources().getString(R.string.calculators));
            savedList.addAll(calc);
            dataSavedSize[4] = calc.size();
        }
        setAdapter();
    }

    /**
     * Items of type 1 go into the returned list and all other types into crConditionsList. On any
     * exception the rows read so far are kept and returned, and the finally block always closes
     * the cursor.
     */
    private List<ClinicalReferenceArticle> getArticles() {
        List<ClinicalReferenceArticle> articleList = new ArrayList<>();
        Cursor cr = null;
        try {
            // The projection is null and values are read by column index, so columns 1 to 4 of the
            // provider must hold uniqueId, title, articleId and type in that order.
            cr = getContentResolver().query(ClinicalReferenceArticle.ClinicalReferenceArticles.CONTENT_URI, null, "isSaved=?", new String[]{(1) + ""}, null);
            if (cr != null) {
                while (cr.moveToNext()) {
                    ClinicalReferenceArticle item = new ClinicalReferenceArticle();
                    item.setUniqueId(cr.getInt(1));
                    item.setTitle(cr.getString(2));
                    item.setSaved(true);
                    item.setArticleId(cr.getInt(3));
                    item.setType(cr.getInt(4));
                    if (item.getType() == 1) {
                        articleList.add(item);
                    } else {
                        crConditionsList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return articleList;
    }

    /**
     * Every saved calculator row becomes a CalcArticle, read by column index: 1 title, 2 calcId, 3
     * type. An exception stops reading and returns what was collected.
     */
    public List<CalcArticle> getCalcArticles() {
        List<CalcArticle> articleList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(CalcArticle.CalcArticles.CONTENT_URI, null, "isSaved=?", new String[]{(1) + ""}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CalcArticle item = new CalcArticle();
                    // Logs at error level through LogUtil with a format string; both lines use the
                    // same message text although they print different columns.
                    LogUtil.e(TAG, "getCalcArticles cr.c.getString(1) = %s", cursor.getString(1));
                    LogUtil.e(TAG, "getCalcArticles cr.c.getString(1) = %s", cursor.getString(2));
                    item.setTitle(cursor.getString(1));
                    LogUtil.e(TAG, "getCalcArticles cr.setTitle = %s", item.getTitle());
                    item.setSaved(true);
                    item.setCalcId(cursor.getString(2));
                    item.setType(cursor.getInt(3));
                    articleList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return articleList;
    }

    /**
     * Query for the saved drugs
     *
     * @return a list of drugcaches
     */
    private List<DrugCache> getSavedDrugs() {
        // A null or empty result makes onResume leave out the drug section and its header.
        CacheManager cacheManager = new CacheManager(this);
        return cacheManager.getSavedDrugCache();
    }

    /**
     * Delete a drug monograph from the saved database entries
     */
    private void deleteDrugFromDB(int id) {
        try {
            // Rows are matched on contentId. A failure is only printed, and deleteDrug still
            // removes the item from the list afterwards.
            getContentResolver().delete(DrugCache.DrugCaches.CONTENT_URI, "contentId= ? ", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These entries form the news section in onResume.
     */
    private List<Cache> getRSSFeed() {
        CacheManager cacheManager = new CacheManager(this);
        return cacheManager.getSavedCache();
    }

    /**
     * The tag is "position|letter", as built in getView. For example, "6|calc" gives position 6
     * and type 3, so deleteCalc(6) runs. A tag without "|" or with a non-numeric position throws,
     * and the catch leaves the list unchanged.
     */
    public void deleteButtonPressed(View v) {
        try {
            int position = 0;
            int type;
            String tag = v.getTag().toString();
            String title = tag.substring(0, tag.indexOf("|"));
            //parse position of item in array list to be deleted
            position = Integer.parseInt(tag.substring(0, tag.indexOf("|")));
            String typeText = tag.substring(tag.indexOf("|") + 1, tag.length());
            // These type numbers are not the dataSavedSize indexes: news is 0 here but 1 there.
            // Unknown text gives -1, so nothing is deleted, but headers and the adapter are still
            // refreshed below.
            switch (typeText) {
                case "n":
                    type = 0;
                    break;
                case "d":
                    type = 1;
                    break;
                case "c":
                    type = 2;
                    break;
                case "calc":
                    type = 3;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                    deleteNews(position);
                    break;
                case 1:
                    deleteDrug(position);
                    break;
                case 2:
                    deleteCRArticle(position);
                    break;
                case 3:
                    deleteCalc(position);
                    break;
            }
            // Sections whose count has reached zero lose their header. Sections that were empty
            // from the start have no header, so removeHeader finds -1 and does nothing. From the
            // example above, deleting "4|c" sets count 2 to 0 and leaves [dH, d1, d2, procHeader,
            // cH, c1]; this loop then removes procHeader.
            for (int i = 0; i < dataSavedSize.length; i++) {
                if (dataSavedSize[i] <= 0) {
                    removeHeader(i);
                }
            }
            // The rebuild is needed because removals shift positions, and the positions are stored
            // inside the row tags.
            setAdapter();
            setEmptyView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * indexOf matches by String equality, and saved items are not Strings, so only header rows can
     * match. The range check skips the remove when the header is absent.
     */
    private void removeHeader(int position) {
        int indexToRemove = -1;
        switch (position) {
            case 0:
                indexToRemove = savedList.indexOf(getResources().getString(R.string.drugs_otcs_and_herbals_text_view));
                break;
            case 1:
                indexToRemove = savedList.indexOf(getResources().getString(R.string.text_view_saved_news_title));
                break;
            case 2:
                indexToRemove = savedList.indexOf(getResources().getString(R.string.clinical_procedures_text_view));
                break;
            case 3:
                indexToRemove = savedList.indexOf(getResources().getString(R.string.diseases_and_conditions_text_view));
                break;
            case 4:
                indexToRemove = savedList.indexOf(getResources().getString(R.string.calculators));
                break;
        }
        if (indexToRemove != -1 && savedList.size() > indexToRemove) {
            savedList.remove(indexToRemove);
        }
    }

    /**
     * Type 1 decrements the procedures count and any other type decrements the conditions count,
     * mirroring the split in getArticles. The database delete is keyed on articleId, not on
     * uniqueId.
     */
    private void deleteCRArticle(int position) {
        int aId = ((ClinicalReferenceArticle) savedList.get(position)).getArticleId();
        if (((ClinicalReferenceArticle) savedList.get(position)).getType() == 1) {
            --dataSavedSize[2];
        } else {
            --dataSavedSize[3];
        }
        deleteCRArticleFromDB(aId);
        //remove the item from the list and refresh the adapter
        savedList.remove(position);
        setAdapter();
    }

    private void deleteCRArticleFromDB(int id) {
        try {
            getContentResolver().delete(ClinicalReferenceArticle.ClinicalReferenceArticles.CONTENT_URI, "articleId= ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove from the list, the database and decrease the count so we able to show the empty screen.
     *
     * @param position Position of a list item
     */
    private void deleteDrug(int position) {
        // The row at position must be a DrugCache; any other object throws a ClassCastException,
        // which deleteButtonPressed catches. The database delete runs before the list removal.
        DrugCache cache = (DrugCache) savedList.get(position);
        int id = cache.getContentId();
        deleteDrugFromDB(id);
        //remove the item from the list and refresh the adapter
        savedList.remove(position);
        --dataSavedSize[0];
        setEmptyView();
        setAdapter();
    }

    /**
     * invalidateOptionsMenu makes onPrepareOptionsMenu choose the toggle icon again from the new
     * list size.
     */
    private void setEmptyView() {
        ListView lv = (ListView) findViewById(android.R.id.list);
        lv.setEmptyView(findViewById(android.R.id.empty));
        invalidateOptionsMenu();
    }

    /**
     * Remove from the list, the database and decrease the count so we able to show the empty screen.
     *
     * @param position Position of a list item
     */
    private void deleteNews(int position) {
        // News entries are identified by URL rather than by an id.
        Cache cache = (Cache) savedList.get(position);
        String url = cache.getUrl();
        deleteNewsFromDB(url);
        //update list in adapter after deleting this item
        savedList.remove(position);
        --dataSavedSize[1];
        setEmptyView();
        setAdapter();
    }

    private void deleteCalc(int position) {
        // The calculator is removed from the database by its calcId before it leaves the list.
        CalcArticle calc = (CalcArticle) savedList.get(position);
        String calcId = calc.getCalcId();
        deleteCalcArticleFromDB(calcId);
        savedList.remove(position);
        --dataSavedSize[4];
        setEmptyView();
        setAdapter();
    }

    private void deleteCalcArticleFromDB(String calcId) {
        try {
            // The trimmed calcId is used as the LIKE pattern with no wildcards added.
            getContentResolver().delete(CalcArticle.CalcArticles.CONTENT_URI, "calcId like  ?", new String[]{String.valueOf(calcId.trim())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The news row is not deleted; only isSaved is set to 0 on rows whose url equals the trimmed
     * URL.
     */
    private void deleteNewsFromDB(String url) {
        int value = 0;
        ContentValues val = new ContentValues();
        val.put("isSaved", value);
        CacheManager cacheManager = new CacheManager(this);
        String[] selectionArgs = new String[]{url.trim()};
        cacheManager.updateCache(val, "url = ?", selectionArgs);
    }

    /**
     * A saved list item was clicked.
     * Open the correct article view.
     *
     * @param position Position of the List item
     */
    public void onSavedListItemClicked(int position) {
        // Header Strings match none of the branches below, so clicking them does nothing;
        // isEnabled also disables those rows.
        Object item = savedList.get(position);
        if (item instanceof DrugCache) {
            DrugCache cache = (DrugCache) item;
            Intent intent = new Intent(this, DrugMonographMainActivity.class);
            intent.putExtra("drugContentId", cache.getContentId());
            intent.putExtra("drugName", cache.getDrugName());
            startActivity(intent);

        } else if (item instanceof Cache) {
            Cache cache = (Cache) item;
            Article article = new Article();
            article.mLink = cache.getUrl().trim();
            article.mTitle = cache.getTitle();
            article.setDate(cache.getTime());
            Intent intent = new Intent(this, RSSArticleActivity.class);
            intent.putExtra("feedtype", "NEWS");
            intent.putExtra("feedurl", cache.getUrl());
            intent.putExtra("isSpecial", "1");
            intent.putExtra("article", article);
            intent.putExtra("wapp.chnl", "other");
            intent.putExtra("wapp.mlink", "news");
            // An empty date picks the "Information from Industry" specialty label, and any other
            // date picks "Medical News".
            if (article.getDate().equals("")) {
                intent.putExtra("specialtyName", "Information from Industry");
            } else {
                intent.putExtra("specialtyName", "Medical News");
            }

            startActivity(intent);
        } else if (item instanceof ClinicalReferenceArticle) {
            ClinicalReferenceArticle article = (ClinicalReferenceArticle) item;
            Intent intent = new Intent(this, ClinicalReferenceArticleActivity.class);
            intent.putExtra("article", article);
            startActivity(intent);
        } else if (item instanceof CalcArticle) {
            CalcArticle article = (CalcArticle) item;
            Intent intent = new Intent(this, CalcArticleActivity.class);
            intent.putExtra("article", article);
            startActivity(intent);
        }
    }

    /**
     * Method will set the list adapter, and assign it to a listView.
     */
    public void setAdapter() {
        // A new adapter is built over the same savedList on every call, so getView reads the
        // current isDeletePressed value and positions when it runs.
        SavedNewsListAdapter adapter = new SavedNewsListAdapter(this.savedList);
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(android.R.id.empty));
        // The empty view is also made visible explicitly when the list has no rows.
        if (listView.getCount() == 0) {
            findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Custom adapter for the saved items and their section headers.
     */
    class SavedNewsListAdapter extends ArrayAdapter<Object> {

        /**
         * Constructor for the saved items adapter.
         *
         * @param objects List of saved items and section headers
         */
        SavedNewsListAdapter(List<Object> objects) {
            // The layout resource id is 0 because getView inflates its own row layouts.
            super(SavedMainActivity.this, 0, objects);
        }

        /**
         * Method will get the object on the list, given a position.
         *
         * @param position
         * @return object on a certain position.
         */
        @Override
        public Object getItem(int position) {
            // Reads the savedList field directly instead of the ArrayAdapter's storage. The two
            // refer to the same list because the constructor received this.savedList, and onResume
            // builds a new adapter after replacing the field.
            return savedList.get(position);
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled, so they are not clickable.
            return !(savedList.get(position) instanceof String);
        }

        /**
         * Method will inflate the views we want to display in a listview by their position
         */
        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // convertView is never reused; each call inflates a new row. rowLayout is 0 for saved
            // items and 1 for headers, and tag is the position plus the type letter that
            // deleteButtonPressed parses.
            View rowView;
            NewsViewHolder holder;
            Object item = getItem(position);
            int rowLayout = 0;
            String title = "";
            String tag = "";
            if (item instanceof Cache) {
                rowLayout = 0;
                tag = position + "|n";
                Cache cache = (Cache) getItem(position);
                if (cache != null) {
                    title = cache.getTitle();
                }
            } else if (item instanceof DrugCache) {
                rowLayout = 0;
                tag = position + "|d";
                DrugCache cache = (DrugCache) getItem(position);
                if (cache != null) {
                    title = cache.getDrugName();
                }
            } else if (item instanceof ClinicalReferenceArticle) {
                rowLayout = 0;
                tag = position + "|c";
                ClinicalReferenceArticle article = (ClinicalReferenceArticle) getItem(position);
                if (article != null) {
                    title = article.getTitle();
                }
            } else if (item instanceof CalcArticle) {
                rowLayout = 0;
                tag = position + "|calc";
                CalcArticle cache = (CalcArticle) getItem(position);
                if (cache != null) {
                    title = cache.getTitle();
                }
            } else if (item instanceof String) {
                rowLayout = 1;
                if (position == 0) {
                    title = item.toString();
                } else {
                    title = item.toString();
                }
            }
            // Headers use the single text row; saved items use the row with a date and a delete
            // button.
            if (rowLayout != 0) {
                rowView = getLayoutInflater().inflate(R.layout.single_textview_header_row, parent, false);
            } else {
                rowView = getLayoutInflater().inflate(R.layout.saved_row_arrow, parent, false);
            }

            holder = new NewsViewHolder();
            holder.position = position;
            holder.title = ((TextView) rowView.findViewById(R.id.rowTitle));
            holder.title.setText(title);
            holder.deleteButton = (ImageButton) rowView.findViewById(R.id.deleteButton);
            // Only news rows show the Cache time as a date. The delete button carries the parse
            // tag, and it is shown only while delete mode is on.
            if (rowLayout == 0) {
                if (item instanceof Cache) {
                    rowView.findViewById(R.id.rowDate).setVisibility(View.VISIBLE);
                    ((TextView) rowView.findViewById(R.id.rowDate)).setText(((Cache) item).getTime());
                } else {
                    rowView.findViewById(R.id.rowDate).setVisibility(View.GONE);
                }
                holder.deleteButton.setTag(tag);
                if (isDeletePressed) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
                // The listener reads the holder from the row's tag, which is set below before the
                // row is returned and so before any click can happen.
                rowView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NewsViewHolder holderItem = (NewsViewHolder) v.getTag();
                        onSavedListItemClicked(holderItem.position);

                    }
                });
            } else {
                // Header rows never show a delete button, even in delete mode.
                holder.deleteButton.setVisibility(View.GONE);
            }
            rowView.setTag(holder);
            return rowView;
        }

        /**
         * position is what the row click handler passes to onSavedListItemClicked.
         */
        class NewsViewHolder {
            public int position;
            public TextView title;
            ImageButton deleteButton;
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The drawer indicator is turned off so the home-as-up arrow set in setupActionBar is
        // shown instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getMenuInflater().inflate(R.menu.saved, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // More than one element means at least one header and one item, since every non-empty
        // section adds both.
        if (savedList != null && savedList.size() > 1) {
            menu.findItem(R.id.action_saved_toggle).setIcon(R.drawable.ic_action_discard);
        } else {
            menu.findItem(R.id.action_saved_toggle).setIcon(R.drawable.action_save_full);
        }
        return true;
    }

    /**
     * Different items on the menu click handling
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_saved_toggle:
                // Rebuilding the adapter makes getView show or hide each delete button according
                // to the new flag.
                isDeletePressed = !isDeletePressed;
                setAdapter();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
