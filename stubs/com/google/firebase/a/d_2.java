package com.google.firebase.a;

import java.util.concurrent.Executor;

/** Stand-in for Firebase's event subscriber, which the Firebase runtime hands in. */
public interface d_2 {
    void a(Class<?> type, Executor executor, b_2 handler);
}
