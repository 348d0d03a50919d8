package com.google.firebase.events;

import java.util.concurrent.Executor;

/** Stand-in for Firebase's event subscriber, which the Firebase runtime hands in. */
public interface Subscriber {
    void subscribe(Class<?> type, Executor executor, EventHandler handler);
}
