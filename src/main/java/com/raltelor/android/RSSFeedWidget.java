package com.raltelor.android;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;

import com.raltelor.android.activity.rss.RSSArticleActivity;
import com.raltelor.android.db.DatabaseHelper;
import com.raltelor.android.parser.RSSHandler;
import com.raltelor.android.parser.model.Article;
import com.raltelor.android.Settings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Widget showing the title of an article picked from the news feed.
 */
public class RSSFeedWidget extends AppWidgetProvider
{

    private List<Article> articles;

    private Context mContext;
    private RemoteViews updateViews;

    /**
     * Only the enabled broadcast starts loading a feed; pick and update broadcasts are ignored.
     * The context is kept so the background task can refresh the widget when it finishes.
     */
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        mContext = context;
        if (AppWidgetManager.ACTION_APPWIDGET_PICK.equals(action))
        {

        } else
        {
            if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action))
            {
                //After widget is installed. A widget can be installed only once
                setFeed(context);

            } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action))
            {
                // nothing to do on update
            }
        }


    }

    /**
     * Returns null when no article id is stored under "randonmFeedID" or the article list does
     * not hold that id. Otherwise the stored id
     * indexes the article list that updateText assigns, so that list must be set before this runs.
     */
    public RemoteViews buildUpdate(Context context, String message)
    {
        RemoteViews updateViews;
        updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        //read the article id of the last selected news feed
        int articleID = Integer.parseInt(Settings.singleton(context).getSetting("randonmFeedID", "-1"));
        if (articleID == -1 || articles == null || articleID >= articles.size())
        {
            //no item to display
            return null;
        } else    //display the news title on the latest news feed
            updateViews.setTextViewText(R.id.rssMessage, message);

        //create an intent whenever user clicks on the widget. It should start the rss article activity
        Intent intent = new Intent(context, RSSArticleActivity.class);
        intent.putExtra("article", articles.get(articleID));
        intent.putExtra("feedtype", "NEWS");

        // Request code 0 with FLAG_UPDATE_CURRENT makes each rebuild replace the extras of the
        // same pending intent instead of creating another. From Android 12 it must say whether it is mutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        updateViews.setOnClickPendingIntent(R.id.rssMessage, pendingIntent);

        return updateViews;
    }

    /**
     * Looks up the feed URL for the specialty linked to the stored home page id and starts the
     * download. With no matching row or an empty URL, the widget is updated with no articles
     * straight away.
     */
    private void setFeed(Context context)
    {
        String SQL = "SELECT i.* FROM tblNewsSpecialtiesInternal i JOIN tblNewsSpecialties n ON i.specialtyID = n.specialtyID where n.homepageID =?";
        String url = null;
        Cursor cursor = null;

        DatabaseHelper dbHelper = null;
        try
        {
            dbHelper = new DatabaseHelper(context);
            cursor = dbHelper.getDatabase().rawQuery(SQL, new String[]{Settings.singleton(context).getSetting("homePageID", "")});
            if (cursor.moveToFirst())
            {
                url = cursor.getString(cursor.getColumnIndex("specialtyURL"));
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Cursor and helper are closed whatever the query outcome; a failure while closing is
            // only logged.
            try
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                if (dbHelper != null)
                {
                    dbHelper.close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (url == null || url.equals(""))
        {
            //there is nothing to display
            updateText(context, null);
        } else
        {
            try
            {
                // The network read and parsing run off the main thread; the result comes back
                // through onPostExecute.
                new GetNewsTask().execute(new URL(url));
            } catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Downloads and parses the feed. Any failure yields null instead of an exception, and
     * updateText treats null as an empty feed.
     */
    public class GetNewsTask extends AsyncTask<URL, String, List<Article>>
    {

        @Override
        protected List<Article> doInBackground(URL... params)
        {
            List<Article> rssArticles = null;
            HttpURLConnection httpConnection = null;
            try
            {
                httpConnection = (HttpURLConnection) params[0]
                        .openConnection();
                // 60000 ms is a one-minute read timeout; no connect timeout is set here.
                httpConnection.setReadTimeout(60000);
                SAXParserFactory spf = SAXParserFactory.newInstance();
                try
                {
                    // External entities are turned off so the parsed feed cannot pull in outside
                    // files or URLs.
                    spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception e)
                {
                    // parser does not support these features; keep its defaults
                }
                try
                {
                    SAXParser sp = spf.newSAXParser();
                    RSSHandler rh = new RSSHandler();
                    sp.parse(httpConnection.getInputStream(), rh);
                    rssArticles = rh.getArticles();
                } catch (Exception e)
                {
                    Log.e("GetNewsTask", e.getMessage(), e);
                }
            } catch (IOException e)
            {
                Log.e("GetNewsTask", e.getMessage(), e);
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                if (httpConnection != null)
                {
                    httpConnection.disconnect();
                }
            }

            return rssArticles;
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(List<Article> result)
        {
            // Runs on the main thread, where the widget views may be updated.
            updateText(mContext, result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);

        }
    }


    /**
     * Stores the fetched list, advances the stored article id and pushes the new title to the
     * widget. Returns the shown title, or an empty string when there is nothing to show.
     */
    public String updateText(Context context, List<Article> result)
    {
        articles = result;

        int articleID;
        String selectedTitle = "";
        //read the article id of the last selected news feed
        int selectedArticleID = Integer.parseInt(Settings.singleton(context).getSetting("randonmFeedID", "-1"));
        if (result == null || result.size() == 0)
        {
            //no item to display
            updateViews = buildUpdate(context, selectedTitle);
            ComponentName thisWidget = new ComponentName(context,
                    RSSFeedWidget.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(thisWidget, updateViews);
            return selectedTitle;
        }
        //pick the article based on the current selected id
        if (selectedArticleID == -1)
        {
            //randomly select an article number
            articleID = selectRandomNumber(result.size());
        } else
            articleID = incrementID(selectedArticleID, result.size());

        // The index is saved before buildUpdate, which reads it back from settings to pick the
        // clicked article.
        Settings.singleton(context).saveSetting("randonmFeedID", String.valueOf(articleID));
        selectedTitle = result.get(articleID).getTitle();

        // Build the widget update
        updateViews = buildUpdate(context, selectedTitle);

        ComponentName thisWidget = new ComponentName(context,
                RSSFeedWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, updateViews);
        return selectedTitle;

    }

    /**
     * Cycles through the list: with size 5, id 3 gives 4 and id 4 wraps to 0. An id left over from
     * a longer list also wraps to 0.
     */
    private int incrementID(int articleID, int size)
    {
        if ((articleID + 1) >= size)
            return 0;
        else
            return articleID + 1;
    }

    /**
     * For size 1 returns 0. Otherwise nextInt(size - 1) gives 0 to size - 2, so with size 5 the
     * result is 0 to 3.
     */
    private int selectRandomNumber(int size)
    {
        int n;
        if (size == 1)
            n = 0;
        else
        {
            Random generator = new Random();
            n = generator.nextInt(size - 1);
        }
        return n;
    }

}
