/*
 * Validates analytics events and user properties against ConnectorRules before passing them to one
 * shared AppMeasurement instance. getInstance builds that instance lazily under double-checked
 * locking. For the default app it puts the current data-collection default into the construction
 * bundle and subscribes to later changes of that setting. logEvent and setUserProperty drop input
 * silently when any check fails.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.ConnectorRules;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
  /**
   * Volatile so that the unlocked first null check in getInstance sees either null or a fully
   * constructed instance.
   */
  private static volatile AnalyticsConnector singleton;
  @VisibleForTesting
  private final AppMeasurement appMeasurement;
  @VisibleForTesting
  final Map<String, Object> c;

  private AnalyticsConnectorImpl(AppMeasurement measurement) {
    Preconditions.checkNotNull(measurement);
    this.appMeasurement = measurement;
    this.c = new ConcurrentHashMap<>();
  }

  @KeepForSdk
  public static AnalyticsConnector getInstance(FirebaseApp app, Context context, Subscriber subscriber) {
    Preconditions.checkNotNull(app);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    Preconditions.checkNotNull(context.getApplicationContext());
    if (singleton == null) {
      synchronized (AnalyticsConnectorImpl.class) {
        // A second check under the lock stops two threads that both passed the first check from
        // each building an instance.
        if (singleton == null) {
          // Capacity one, since at most one key is ever put.
          Bundle bundle = new Bundle(1);
          if (app.isDefaultApp()) {
            // Forward later changes of the data collection setting to the measurement instance
            subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
              boolean dataCollectionEnabled = ((DataCollectionDefaultChange) event.getPayload()).enabled;
              // Taking the class lock means a change published from another thread while
              // getInstance still holds the lock waits until singleton has been assigned.
              synchronized (AnalyticsConnectorImpl.class) {
                ((AnalyticsConnectorImpl) singleton).appMeasurement.zza(dataCollectionEnabled);
              }
            });
            bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
          }

          singleton = new AnalyticsConnectorImpl(AppMeasurement.zza(context, bundle));
        }
      }
    }

    // Later calls return this first instance whatever app or context they pass.
    return singleton;
  }

  @Override
  @KeepForSdk
  public void logEvent(String origin, String name, Bundle params) {
    // A null bundle becomes an empty one, so the rule checks and the measurement call always get a
    // non-null bundle.
    if (params == null) {
      params = new Bundle();
    }

    // The checks run in order, and the first failing one ends the call with no error or return
    // value.
    if (ConnectorRules.isAllowedOrigin(origin)) {
      if (ConnectorRules.isValidEvent(name, params)) {
        if (ConnectorRules.areValidParams(origin, name, params)) {
          this.appMeasurement.logEventInternal(origin, name, params);
        }
      }
    }
  }

  @Override
  @KeepForSdk
  public void setUserProperty(String origin, String name, Object value) {
    // Only origin and name are checked; the value is passed through unchecked.
    if (ConnectorRules.isAllowedOrigin(origin)) {
      if (ConnectorRules.isValidUserProperty(origin, name)) {
        this.appMeasurement.setUserPropertyInternal(origin, name, value);
      }
    }
  }
}
