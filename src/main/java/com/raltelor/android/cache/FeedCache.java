package com.raltelor.android.cache;

import android.net.Uri;

/**
 * The contract of the older feed cache's content provider (rows by "feedUrl" and "type"). Written
 * from its caller (the old home, which deletes a feed's cached rows); no provider of this build
 * answers the address, so such a delete changes nothing.
 */
public class FeedCache {

    public static final class FeedCaches {
        public static final Uri CONTENT_URI = Uri.parse("content://com.raltelor.android.feedcache/feedcaches");
    }
}
