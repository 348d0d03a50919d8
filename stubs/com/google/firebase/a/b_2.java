package com.google.firebase.a;

/** Stand-in for the handler of a Firebase event. */
public interface b_2 {
    void a(a_2 event);
}
