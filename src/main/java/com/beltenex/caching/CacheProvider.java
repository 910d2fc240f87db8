package com.beltenex.caching;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Keeps each entry in a file of its own under a folder (its expiry time, then its data). Written from
 * its callers.
 */
public class CacheProvider implements ICacheProvider {

    public static class Entry {
        public String key;
        public byte[] data;
        /** Milliseconds since the epoch after which the entry is stale. */
        public long ExpireTime;
    }

    private final File mDirectory;

    public CacheProvider(File directory) {
        mDirectory = directory;
        mDirectory.mkdirs();
    }

    private File fileFor(String key) {
        return new File(mDirectory, Integer.toHexString(key.hashCode()));
    }

    @Override
    public Entry get(String key, boolean allowExpired) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            Entry entry = new Entry();
            entry.key = key;
            entry.ExpireTime = in.readLong();
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            if (!allowExpired && entry.ExpireTime < System.currentTimeMillis()) {
                return null;
            }
            return entry;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void put(Entry entry) {
        if (entry == null || entry.key == null || entry.data == null) {
            return;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileFor(entry.key)))) {
            out.writeLong(entry.ExpireTime);
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (Exception e) {
            // a cache that cannot be written keeps nothing
        }
    }
}
