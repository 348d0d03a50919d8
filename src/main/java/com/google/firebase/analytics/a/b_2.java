package com.google.firebase.analytics.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2 {
  private static volatile a_2 a;
  @VisibleForTesting
  private final AppMeasurement b;
  @VisibleForTesting
  final Map<String, Object> c;

  private b_2(AppMeasurement measurement) {
    Preconditions.checkNotNull(measurement);
    this.b = measurement;
    this.c = new ConcurrentHashMap<>();
  }

  @KeepForSdk
  public static a_2 a(FirebaseApp app, Context context, Subscriber subscriber) {
    Preconditions.checkNotNull(app);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    Preconditions.checkNotNull(context.getApplicationContext());
    if (a == null) {
      synchronized (b_2.class) {
        if (a == null) {
          Bundle bundle = new Bundle(1);
          if (app.isDefaultApp()) {
            // Forward later changes of the data collection setting to the measurement instance
            subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
              boolean dataCollectionEnabled = ((DataCollectionDefaultChange) event.getPayload()).enabled;
              synchronized (b_2.class) {
                ((b_2) a).b.zza(dataCollectionEnabled);
              }
            });
            bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
          }

          a = new b_2(AppMeasurement.zza(context, bundle));
        }
      }
    }

    return a;
  }

  @Override
  @KeepForSdk
  public void logEvent(String origin, String name, Bundle params) {
    if (params == null) {
      params = new Bundle();
    }

    if (com.google.firebase.analytics.connector.internal.b_2.a(origin)) {
      if (com.google.firebase.analytics.connector.internal.b_2.a(name, params)) {
        if (com.google.firebase.analytics.connector.internal.b_2.a(origin, name, params)) {
          this.b.logEventInternal(origin, name, params);
        }
      }
    }
  }

  @Override
  @KeepForSdk
  public void a(String origin, String name, Object value) {
    if (com.google.firebase.analytics.connector.internal.b_2.a(origin)) {
      if (com.google.firebase.analytics.connector.internal.b_2.a(origin, name)) {
        this.b.setUserPropertyInternal(origin, name, value);
      }
    }
  }
}
