package com.google.firebase.events;

/** Stand-in for the handler of a Firebase event. */
public interface EventHandler {
    void handle(Event event);
}
