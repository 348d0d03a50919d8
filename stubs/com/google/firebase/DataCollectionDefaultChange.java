package com.google.firebase;

/** Stand-in for Firebase's event that the data-collection setting changed. */
public class DataCollectionDefaultChange {
    public final boolean enabled;

    public DataCollectionDefaultChange(boolean enabled) {
        this.enabled = enabled;
    }
}
