package com.google.android.gms.measurement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the analytics service: what it is given is logged under the tag "AppMeasurement";
 * nothing is sent anywhere.
 */
public class AppMeasurement {
    private static final String TAG = "AppMeasurement";

    private AppMeasurement() {
    }

    public static AppMeasurement zza(Context context, Bundle options) {
        Log.i(TAG, "started with " + options);
        return new AppMeasurement();
    }

    public void zza(boolean dataCollectionEnabled) {
        Log.i(TAG, "data collection enabled: " + dataCollectionEnabled);
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        Log.i(TAG, "event " + origin + " " + name + " " + params);
    }

    public void setUserPropertyInternal(String origin, String name, Object value) {
        Log.i(TAG, "user property " + origin + " " + name + "=" + value);
    }
}
