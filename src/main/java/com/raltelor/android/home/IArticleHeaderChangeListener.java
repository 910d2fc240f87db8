package com.raltelor.android.home;

import com.raltelor.android.parser.model.Article;

/**
 * Interface to have the header of an article changed.
 */

public interface IArticleHeaderChangeListener {
    /**
     * Implementations update the displayed header to match the given article.
     */
    public void changeHeaderForArticle(Article article);
}
