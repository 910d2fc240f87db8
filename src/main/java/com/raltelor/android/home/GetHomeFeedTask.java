package com.raltelor.android.home;

import android.content.Context;
import android.os.AsyncTask;

import com.raltelor.android.Constants;
import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.Settings;
import com.raltelor.android.helper.FileHelper;
import com.raltelor.android.parser.model.Article;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * GetHomeFeedTask - fetches the home articles feed from the server (or a local file in demo mode)
 * and reports the articles to the listener.
 */
public class GetHomeFeedTask extends AsyncTask<URL, String, List<Article>> {

    private Context mContext;
    private boolean mDemoMode = false;
    private IGetHomeFeedListener mListener;
    /**
     * The path of the feed file the articles came from, passed to the listener. It stays null when
     * no file was settled on.
     */
    private String mRotationTimeFilePath;

    public GetHomeFeedTask(Context context, IGetHomeFeedListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected List<Article> doInBackground(URL... urls) {
        try {
            // Demo mode reads the path stored under "SplashFeedUrl" and makes no network call.
            if (mDemoMode) {
                mRotationTimeFilePath = RaltelorApplication.get().getPreferences().getString("SplashFeedUrl", "");
                return FileHelper.getAllArticlesFromFileUsingJSON(RaltelorApplication.get().getPreferences().getString("SplashFeedUrl", ""), 7, 10);
            } else {

                //Query the server for the latest feed and save to a tmp file
                HttpURLConnection con = (HttpURLConnection) urls[0].openConnection();
                // 60000 ms is one minute without data before a read fails. Only the read timeout
                // is set.
                con.setReadTimeout(60000); // milliseconds
                // The stored cookie string is sent with the request, and it is empty when none is
                // saved.
                con.setRequestProperty("Cookie", Settings.singleton(mContext).getSetting("pref_cookie_string", ""));

                try {

                    String specialtyId = Settings.singleton(mContext).getSetting(Constants.getUserSpecialityIDKey(mContext), "");
                    // The cache file name depends on the user's specialty, so each specialty keeps
                    // its own copy.
                    String fileName = FileHelper.getFileName(7, specialtyId);

                    // Downloading to a "tmp_" file first keeps the last saved feed intact if the
                    // new download yields no articles.
                    String tmpFileName = "tmp_" + fileName;
                    FileHelper.saveToFile(con.getInputStream(), urls[0].toString(), tmpFileName);

                    //Now open up the tmp file and see if we have articles, if not, parse the old one if it exists
                    List<Article> result = FileHelper.getAllArticlesFromFileUsingJSON(FileHelper.getRssFilepath() + tmpFileName, 7, 10);

                    // An empty or unreadable download falls back to the previously saved feed,
                    // which may itself be missing.
                    if (result == null || result.isEmpty()) {
                        mRotationTimeFilePath = FileHelper.getRssFilepath() + fileName;
                        return FileHelper.getAllArticlesFromFileUsingJSON(FileHelper.getRssFilepath() + fileName, 7, 10);
                    } else {
                        //Replace the old feed file with the tmp file
                        if (FileHelper.moveFile(FileHelper.getRssFilepath() + tmpFileName, FileHelper.getRssFilepath() + fileName)) {
                            mRotationTimeFilePath = FileHelper.getRssFilepath() + fileName;
                            return result;
                        }
                        mRotationTimeFilePath = FileHelper.getRssFilepath() + tmpFileName;
                        return result;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String fallbackPath = FileHelper.getRssFilepath() + FileHelper.getFileName(7, Settings.singleton(mContext).getSetting(Constants.getUserSpecialityIDKey(mContext), ""));
                    List<Article> cached = FileHelper.getAllArticlesFromFileUsingJSON(fallbackPath, 7, 10);
                    mRotationTimeFilePath = fallbackPath;
                    return cached;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This is reached when the cached feed cannot be read either, and the listener then gets null.
        return null;
    }

    @Override
    protected void onPostExecute(List<Article> result) {
        // This runs on the UI thread. mListener must be non-null.
        mListener.onResultsObtained(result, mRotationTimeFilePath);
    }

}
