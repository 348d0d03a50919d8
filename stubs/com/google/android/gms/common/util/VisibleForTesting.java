package com.google.android.gms.common.util;

/** Stand-in for Play services' marker of members left visible for tests. */
public @interface VisibleForTesting {
}
