/*
 * LRU cache of drawables keyed by any object; since every entry counts as one, it holds at most
 * ten.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

public final class zak extends LruCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
