package com.raltelor.android.home;

import com.raltelor.android.parser.model.Article;

import java.util.List;

/**
 * Interface to receive the home feed results.
 */

public interface IGetHomeFeedListener {
    /**
     * Receives the fetched articles along with a status string from the feed request.
     */
    public void onResultsObtained(List<Article> articles, String status);
}
