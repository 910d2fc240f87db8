/*
 * News list screen built on MainActivity: it supplies two SQL queries, both bound to a homepageID,
 * before the base class is created. When started with an articleId extra, it opens that article at
 * once and closes itself. Its menu adds a search item that opens RaltelorSearchActivity in news
 * mode, and the action bar shows the news logo without a title.
 */
package com.raltelor.android.activity.rss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.raltelor.android.Constants;
import com.raltelor.android.R;
import com.raltelor.android.parser.model.Article;
import com.raltelor.android.search.RaltelorSearchActivity;

public class RSSMainActivity extends MainActivity {

    /**
     * Returns the industry rows whose specialty belongs to the bound homepageID. NEWS_QUERY
     * returns only the specialty URLs for that same id.
     */
    private static final String NEWS_SPECIALTY_QUERY = "SELECT i.* FROM tblNewsSpecialtiesIndustry i JOIN tblNewsSpecialties n ON i.specialtyID = n.specialtyID where n.homepageID =?";
    private static final String NEWS_QUERY = "SELECT specialtyURL FROM tblNewsSpecialties  where homepageID =?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both queries are set before super.onCreate, so they are in place while the base class is
        // created.
        setQuery(NEWS_SPECIALTY_QUERY);
        setDefaultQuery(NEWS_QUERY);

        super.onCreate(savedInstanceState);
        findViewById(R.id.NewsTextView).setVisibility(View.GONE);
        mMenuAction = 3;

        // With an articleId this screen only passes through, because newsArticle finishes it.
        if (getIntent() != null && getIntent().getStringExtra("articleId") != null)
            newsArticle(getIntent().getStringExtra("articleId"));
    }

    /**
     * Displays the News article in new activity 1. construct article object and
     * put in intent 2. start article activity
     *
     * @param articleId The article identifier
     */
    public void newsArticle(String articleId) {
        // For example, articleId 123 gives the link ending in viewarticle/123. The Article object
        // carries only this link. The extras mark it as a special NEWS article with a fixed
        // specialty name.
        String link = "https://www.raltelor.com/viewarticle/"
                + articleId;
        Article article = new Article();
        article.mLink = link;

        Intent intent = new Intent(RSSMainActivity.this, RSSArticleActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("feedtype", "NEWS");
        intent.putExtra("isSpecial", "1");
        intent.putExtra("specialtyName", "Information from IndustryPIMPIN");
        startActivity(intent);

        // Finishing here means Back from the article does not return to this list.
        finish();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setLogo(R.drawable.news_logo);
        // The mask turns on the logo and turns off the title, and leaves the other display options
        // unchanged.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO,
                ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        Handler handler = new Handler();
        // The focus request runs 100 ms after each resume.
        handler.postDelayed(new Runnable() {
            public void run() {
                // move the focus to the root view
                findViewById(R.id.root).requestFocus();
            }
        }, 100);
        if (!isSessionValid())
            return;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.news_list, menu);
        MenuItem dropdownItem = menu.findItem(R.id.action_search);
        if (dropdownItem != null) {
            dropdownItem
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Returning false lets the click still reach onOptionsItemSelected,
                            // which consumes action_search.
                            showSearchActionBar();
                            return false;
                        }
                    });
        }
        return true;
    }

    private void showSearchActionBar() {
        Intent intent = new Intent(this, RaltelorSearchActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra("com.raltelor.android.EXTRA_MODE", Constants.SEARCH_NEWS);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is handled by its own click listener.
        switch (item.getItemId()) {
            case R.id.action_search:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getDefaultFilterSelectionViewId() {
        return R.id.news;
    }
}
