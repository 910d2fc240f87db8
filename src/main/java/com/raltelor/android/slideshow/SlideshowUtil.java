package com.raltelor.android.slideshow;

/**
 * Addresses of slideshows, as the links and feed items that open {@link SlideshowViewer} give them.
 */
public final class SlideshowUtil {

    private SlideshowUtil() {
    }

    /**
     * The slideshow's address in a "slideshow:" link, from the link's scheme-specific part: a leading "//" is
     * dropped, and an address without a scheme gets "http://", as the feed items' links do.
     */
    public static String getContentUrlFromSchemeSpecificPart(String schemeSpecificPart) {
        String url = schemeSpecificPart.startsWith("//") ? schemeSpecificPart.substring(2) : schemeSpecificPart;
        return url.contains("://") ? url : "http://" + url;
    }

    /**
     * What to append to a slideshow's address to ask for its manifest: "&responsetype=manifest" when the
     * address has a query, "?responsetype=manifest" otherwise.
     */
    public static String toAppend(String url) {
        return (url.contains("?") ? "&" : "?") + "responsetype=manifest";
    }
}
