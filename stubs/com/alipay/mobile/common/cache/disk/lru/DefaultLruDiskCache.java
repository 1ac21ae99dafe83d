// Stand-in for the mPaaS cache SDK (com.alipay.mobile.common.cache, not served by any registry): a disk
// cache of byte arrays in the app's cache directory, least recently used entries evicted past the size limit.
package com.alipay.mobile.common.cache.disk.lru;

import android.content.Context;

import com.alipay.mobile.common.cache.disk.CacheException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entries are keyed by (owner, key). An entry put with eTime &gt; 0 is stale eTime ms after its time.
 * The index lives in memory; the files hold the values.
 */
public class DefaultLruDiskCache {
    private static final long MAX_SIZE = 32L * 1024 * 1024;
    private static DefaultLruDiskCache sInstance;

    private static class Entry {
        String owner;
        String group;
        String key;
        File file;
        long time;
        long eTime;
        String tag;
    }

    private final File mDirectory;
    private final LinkedHashMap<String, Entry> mEntries = new LinkedHashMap<>(16, 0.75f, true);
    private long mSize;

    private DefaultLruDiskCache(File directory) {
        mDirectory = directory;
    }

    public static synchronized DefaultLruDiskCache getInstance() {
        if (sInstance == null) {
            File base;
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                base = app.getCacheDir();
            } catch (Exception e) {
                base = new File(System.getProperty("java.io.tmpdir"));
            }
            sInstance = new DefaultLruDiskCache(new File(base, "lru_disk_cache"));
        }
        return sInstance;
    }

    public synchronized void open() {
        mDirectory.mkdirs();
    }

    public synchronized void close() {
    }

    public String getDirectory() {
        return mDirectory.getAbsolutePath();
    }

    public synchronized long getSize() {
        return mSize;
    }

    public long getMaxsize() {
        return MAX_SIZE;
    }

    private static String id(String owner, String key) {
        return owner + "\u0000" + key;
    }

    public synchronized byte[] get(String owner, String key) throws CacheException {
        Entry entry = mEntries.get(id(owner, key));
        if (entry == null) {
            return null;
        }
        if (entry.eTime > 0 && System.currentTimeMillis() > entry.time + entry.eTime) {
            drop(id(owner, key));
            return null;
        }
        byte[] data = new byte[(int) entry.file.length()];
        try (FileInputStream in = new FileInputStream(entry.file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            throw new CacheException("read " + key, e);
        }
        return data;
    }

    public synchronized void put(String owner, String group, String key, byte[] value, long time, long eTime, String tag) {
        String id = id(owner, key);
        drop(id);
        if (value == null) {
            return;
        }
        mDirectory.mkdirs();
        Entry entry = new Entry();
        entry.owner = owner;
        entry.group = group;
        entry.key = key;
        entry.time = time;
        entry.eTime = eTime;
        entry.tag = tag;
        entry.file = new File(mDirectory, Integer.toHexString(id.hashCode()) + "_" + System.nanoTime());
        try (FileOutputStream out = new FileOutputStream(entry.file)) {
            out.write(value);
        } catch (IOException e) {
            entry.file.delete();
            return;
        }
        mEntries.put(id, entry);
        mSize += value.length;
        Iterator<Map.Entry<String, Entry>> it = mEntries.entrySet().iterator();
        while (mSize > MAX_SIZE && it.hasNext()) {
            Entry eldest = it.next().getValue();
            it.remove();
            mSize -= eldest.file.length();
            eldest.file.delete();
        }
    }

    public synchronized void remove(String key) {
        Iterator<Map.Entry<String, Entry>> it = mEntries.entrySet().iterator();
        while (it.hasNext()) {
            Entry entry = it.next().getValue();
            if (key != null && key.equals(entry.key)) {
                it.remove();
                mSize -= entry.file.length();
                entry.file.delete();
            }
        }
    }

    public synchronized void removeByGroup(String group) {
        Iterator<Map.Entry<String, Entry>> it = mEntries.entrySet().iterator();
        while (it.hasNext()) {
            Entry entry = it.next().getValue();
            if (group == null ? entry.group == null : group.equals(entry.group)) {
                it.remove();
                mSize -= entry.file.length();
                entry.file.delete();
            }
        }
    }

    private void drop(String id) {
        Entry old = mEntries.remove(id);
        if (old != null) {
            mSize -= old.file.length();
            old.file.delete();
        }
    }
}
