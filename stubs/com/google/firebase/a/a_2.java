package com.google.firebase.a;

/** Stand-in for a Firebase event published to subscribers. */
public class a_2 {
    private final Object payload;

    public a_2(Object payload) {
        this.payload = payload;
    }

    public Object a() {
        return payload;
    }
}
