/*
 * Holds the home carousel's state without any logic: its articles, whether and how often it
 * rotates, the current speciality name, and flags for the loading spinner and for nulling the
 * adapter. Each field keeps its Java default (false, 0 or null) until its setter is called.
 */
package com.raltelor.android.home;

import com.raltelor.android.parser.model.Article;

import java.util.List;

public class HomeCarouselDataObject {

    private boolean shouldCarouselRotate;
    private long rotationInterval;
    private boolean isSetAdapterNull;
    private List<Article> articles;
    private String currentSpecialityName;
    private boolean isShowLoadingSpinner;

    public List<Article> getArticles() {
        return articles;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public boolean isShouldCarouselRotate() {
        return shouldCarouselRotate;
    }

    public void setShouldCarouselRotate(boolean shouldCarouselRotate) {
        this.shouldCarouselRotate = shouldCarouselRotate;
    }

    public long getRotationInterval() {
        return rotationInterval;
    }

    public void setRotationInterval(long rotationInterval) {
        this.rotationInterval = rotationInterval;
    }

    public String getCurrentSpecialityName() {
        return currentSpecialityName;
    }

    public void setCurrentSpecialityName(String currentSpecialityName) {
        this.currentSpecialityName = currentSpecialityName;
    }

    public boolean isShowLoadingSpinner() {
        return isShowLoadingSpinner;
    }

    public void setShowLoadingSpinner(boolean shouldShow) {
        isShowLoadingSpinner = shouldShow;
    }

    /**
     * These accessors are named differently from the field isSetAdapterNull, but they read and
     * write that same flag.
     */
    public boolean isAdapterNull() {
        return isSetAdapterNull;
    }

    public void setAdapterNull(boolean setAdapterNull) {
        isSetAdapterNull = setAdapterNull;
    }
}
