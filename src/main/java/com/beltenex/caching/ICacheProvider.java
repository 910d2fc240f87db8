package com.beltenex.caching;

/**
 * A store of byte entries by key, each with its expiry time. Written from its callers.
 */
public interface ICacheProvider {

    /** The entry under key, or null; an expired entry only when allowExpired is true. */
    CacheProvider.Entry get(String key, boolean allowExpired);

    void put(CacheProvider.Entry entry);
}
