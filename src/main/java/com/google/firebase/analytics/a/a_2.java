package com.google.firebase.analytics.a;

import android.os.Bundle;

/**
 * The analytics connector: hands events and user properties on to the measurement.
 */
public interface a_2 {
  void logEvent(String origin, String name, Bundle params);

  void a(String origin, String name, Object value);
}
