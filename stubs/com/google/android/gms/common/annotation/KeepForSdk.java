package com.google.android.gms.common.annotation;

/** Stand-in for Play services' marker of members that its SDKs call. */
public @interface KeepForSdk {
}
