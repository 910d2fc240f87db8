package com.welrafen.omniture;

/** A page view call; its name is the page (or the pages joined by "/"). */
public class PageView extends OmnitureCall {

    private PageView(PageViewBuilder builder) {
        super(builder);
    }

    public String getPageName() {
        Object page = getDataMap().get("wapp.pagename");
        return page == null ? "" : (String) page;
    }

    public static class PageViewBuilder extends OmnitureCall.Builder<PageViewBuilder> {
        public PageView build() {
            return new PageView(this);
        }
    }
}
