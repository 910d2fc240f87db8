/*
 * Landing list for the education section, built on MainActivity by giving it two homepage-id SQL
 * queries before the parent's creation runs. When launched with an "articleId" extra, it builds an
 * Article, opens CMEArticleActivity with it and closes itself. It also adds a search item that
 * opens education-mode search and a tracker item that opens CMETrackerActivity.
 */
package com.raltelor.android.activity.cme;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.raltelor.android.Constants;
import com.raltelor.android.R;
import com.raltelor.android.activity.rss.MainActivity;
import com.raltelor.android.appboy.AppboyEventsHandler;
import com.raltelor.android.parser.model.Article;
import com.raltelor.android.search.RaltelorSearchActivity;

/**
 * Activity that displays the CME landing page
 *
 *
 */
public class CMEMainActivity extends MainActivity {
    private static final String CME_QUERY = "SELECT specialtyURL FROM tblCMESpecialties where homepageID =?";
    private static final String CME_SPECIALITY_QUERY = "SELECT i.* FROM tblCMESpecialtiesFeatured i JOIN tblCMESpecialties n ON i.specialtyID = n.specialtyID where n.homepageID =?";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both queries are set before super.onCreate, so they are already in place while the
        // parent's creation runs.
        setQuery(CME_SPECIALITY_QUERY);
        setDefaultQuery(CME_QUERY);
        super.onCreate(savedInstanceState);
        mMenuAction = 4;
        findViewById(R.id.NewsTextView).setVisibility(View.GONE);
        // The deep-link path: when this extra is present, the landing page opens the article and
        // finishes at once.
        if (getIntent() != null && getIntent().getStringExtra("articleId") != null) {
            educationArticle(getIntent().getStringExtra("articleId"));
        }
    }
    /**
     * educationArticle method
     * @param mArticleId String
     */
    public void educationArticle(String mArticleId) {
        Article obj = new Article();
        obj.mLink = "http://www.articles.example/viewarticle/" + mArticleId;
        obj.mArticleId = mArticleId;
        Intent res = new Intent(this, CMEArticleActivity.class);
        res.putExtra("article", obj);
        res.putExtra("feedtype", "CME");
        res.putExtra("specialtyName", "Featured CME");
        startActivity(res);
        finish();
    }

    //Action Bar set up
    @Override
    protected void setupActionBar () {
        super.setupActionBar();
        // Unlike CMEArticleActivity, this does not check for a missing action bar.
        getSupportActionBar().setLogo(R.drawable.edu_logo);
    }
    @Override
    public void onResume() {
        super.onResume();
        // When isSessionValid is false, the daily event is not logged.
        if (!isSessionValid()){
            return ;
        }

        AppboyEventsHandler.logDailyEvent(this, "cmeViewed");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.cme_list,menu);
        MenuItem search = menu.findItem(R.id.action_search);
        if(search != null) {
            // Returns false, so the click is not consumed and still reaches onOptionsItemSelected,
            // where action_search also returns false.
            search.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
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
        intent.putExtra("com.raltelor.android.EXTRA_MODE", Constants.SEARCH_EDUCATION);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch(item.getItemId()) {
            // The tracker is handled here, search is reported as unhandled, and every other id
            // goes to MainActivity.
            case R.id.action_cme_tracker:
                handled = true;
                startActivity(new Intent(this, CMETrackerActivity.class));
                break;
            case R.id.action_search:
                handled = false;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    @Override
    public int getDefaultFilterSelectionViewId(){
        return R.id.education;
    }
}
