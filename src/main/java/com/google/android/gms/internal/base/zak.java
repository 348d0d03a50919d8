package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;
import android.support.v4.e.i;

public final class zak extends i<Object, Drawable> {
    public zak() {
        super(10);
    }
}
