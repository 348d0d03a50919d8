package com.google.firebase;

/** Stand-in for Firebase's event that the data-collection setting changed. */
public class a_2 {
    public final boolean a;

    public a_2(boolean enabled) {
        a = enabled;
    }
}
