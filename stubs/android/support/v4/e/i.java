package android.support.v4.e;

import android.util.LruCache;

/**
 * Stand-in for the support library's LRU cache under its shrunk name; the platform's
 * {@link LruCache} does the work.
 */
public class i<K, V> extends LruCache<K, V> {
    public i(int maxSize) {
        super(maxSize);
    }
}
