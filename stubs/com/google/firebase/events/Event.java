package com.google.firebase.events;

/** Stand-in for a Firebase event published to subscribers. */
public class Event {
    private final Object payload;

    /**
     * Firebase's Event constructor also takes the payload type.
     */
    public Event(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
